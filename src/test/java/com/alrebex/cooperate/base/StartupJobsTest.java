/*
 * With the host's app running, expects a push registration id, then after one second CrashHandler
 * as the default handler. A worker thread's uncaught exception must leave a crash log holding it,
 * kill the process and leave no screen.
 */
package com.alrebex.cooperate.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.host.JobTest;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The application's start sets up push and the SDKs; in a test build an uncaught exception is logged to a file and ends the app. */
public class StartupJobsTest extends JobTest {

    @Test
    public void startUpSdksAndCrashLog() throws Exception {
        assertFalse(JPushInterface.getRegistrationID(host.app).isEmpty());
        host.step("wait 1000");
        assertEquals(CrashHandler.class, Thread.getDefaultUncaughtExceptionHandler().getClass());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("同步线程异常 J9");
            }
        });
        worker.start();
        // The wait is capped at ten seconds, so a hanging handler cannot stall the test.
        worker.join(10000);
        File log = null;
        // Keeps the last log file whose text holds the thrown exception; if none does, log stays
        // null.
        for (File f : new File(StoragePaths.rootDir, "log").listFiles()) {
            if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: 同步线程异常 J9")) log = f;
        }
        // The name must be crash_, then fourteen digits, then .log.
        assertTrue(log.getName().matches("crash_\\d{14}\\.log"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(host.settle().current());
    }
}
