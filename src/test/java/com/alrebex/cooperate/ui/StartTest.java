package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher -> login screen -> a seeded user logs in -> the main screen's worktable with its tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(null).launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launcherLeadsThroughLoginToWorktable() {
        assertEquals(LoginActivity.class, host.current().getClass());
        host.login("13800000001", "Abc@1234");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_worktable_tv 工作函"));
    }
}
