package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;

import org.junit.Test;

/** The start: launcher -> login screen -> a seeded user logs in -> the main screen's worktable with its tiles. */
public class StartTest extends JobTest {

    @Test
    public void launcherLeadsThroughLoginToWorktable() {
        assertEquals(LoginActivity.class, host.current().getClass());
        host.login("13800000001", "Abc@1234");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_worktable_tv 工作函"));
    }
}
