/*
 * Drives the login screen of the app through the JobTest host and its stub HTTP server. The tests
 * cover start-up routing, checks on credentials and the captcha, the choice of server address, and
 * the end of an idle session. count puts a counting wrapper on one server route, so a test can
 * assert how many requests the app sent after a chosen point. text reads the current text of a
 * TextView by its id.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.stubserver.Store;
import com.alrebex.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;

/** Start and auto-login, log in, the server address, the idle logout. */
public class LoginJobsTest extends JobTest {

    /**
     * Returns a one-element array instead of an int because the lambda may only capture
     * effectively final locals; the caller reads the count after later calls. The previous handler
     * is captured first and always called, so responses are unchanged. Only requests made after
     * this call are counted.
     */
    private int[] count(String path) {
        final int[] n = {0};
        final StubServer.Handler h = host.server.route(path);
        host.server.on(path, r -> {
            n[0]++;
            return h.handle(r);
        });
        return n;
    }

    /**
     * The cast throws ClassCastException when the view with this id is not a TextView.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Nothing saved -> login; saved -> the launcher logs in again; offline -> main screen without a check. */
    @Test
    public void launcherLogsInWithSavedCredentials() throws Exception {
        assertEquals(LoginActivity.class, host.current().getClass());
        host.login("13800000002", "Abc@1234");
        assertEquals(MainActivity.class, host.current().getClass());
        // Counting starts after the explicit login, so the expected 1 after the relaunch means the
        // launcher itself sent exactly one login request with the saved credentials.
        int[] logins = count("/m3/app/login.do");
        host.launch();
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, logins[0]);
        // Offline, the relaunch still reaches MainActivity while the count stays at 1, so no login
        // request was sent.
        host.step("offline");
        host.launch();
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, logins[0]);
    }

    /** Empty fields refused, the server's message for a wrong password, the captcha after three. */
    @Test
    public void wrongPasswordsBringTheCaptcha() throws Exception {
        host.tap("commit");
        assertEquals("请输入用户名", host.newToast());
        host.type("username", "13800000001").step("wait 1100");
        host.tap("commit");
        assertEquals("请输入密码", host.newToast());
        host.type("psw", "Wrong@123");
        // Each of the three wrong submissions is preceded by a 1100 ms wait step; the prompt for
        // the captcha comes only after the third.
        for (int i = 0; i < 3; i++) {
            host.step("wait 1100");
            host.tap("commit");
        }
        assertEquals("用户名或密码错误，请输入验证码", host.newToast());
        assertTrue(host.view("activity_login_inputcode_panel").isShown());
        assertNotNull(((ImageView) host.view("activity_login_inputcode_iv")).getDrawable());
        // Once the captcha panel is shown, a correct password alone is not accepted: an empty
        // captcha is refused first, then a wrong one ("0000"), and the screen stays on login.
        host.type("psw", "Abc@1234").step("wait 1100");
        host.tap("commit");
        assertEquals("验证码不能为空", host.newToast());
        host.type("activity_login_inputcode_et", "0000").step("wait 1100");
        host.tap("commit");
        assertEquals("验证码错误，请重新输入", host.newToast());
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** The environments fill the address; an empty custom address is refused; a typed one is used. */
    @Test
    public void theTypedServerAddressIsUsed() throws Exception {
        // The test environment fills the field with a fixed URL; the custom-address option fills
        // in the base URL of the host's own stub server.
        host.tap("btnSwitchNetWork").tapText("测试环境");
        assertEquals("http://test.cooperate.example", text("et_address"));
        host.tap("btnSwitchNetWork").tapText("自定义地址");
        assertEquals(host.server.baseUrl(), text("et_address"));
        host.type("et_address", "").step("wait 1100");
        host.login("13800000004", "Abc@1234");
        assertEquals("请输入地址", host.newToast());
        // A second stub server with its own store; the finally block stops it even when an
        // assertion fails.
        StubServer other = new StubServer(Store.seeded(null)).start(0);
        try {
            host.type("et_address", other.baseUrl()).step("wait 1100");
            host.tap("commit");
            assertEquals(MainActivity.class, host.current().getClass());
            // The saved token is known only to the second server's store, which shows that login
            // went to the typed address and not to the default server.
            assertNotNull(other.store.userByToken(SpMgr.getToken()));
            assertEquals(null, host.server.store.userByToken(SpMgr.getToken()));
        } finally {
            other.stop();
        }
    }

    /** A day without a touch shows the expiry dialog; its button clears the password and opens the login. */
    @Test
    public void aDayWithoutTouchEndsTheSession() {
        host.login("13800000004", "Abc@1234");
        // Robolectric's main looper is advanced by 23 hours and then by one more, so the expiry
        // dialog appears between 23 and 24 hours after login without any touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        host.settle();
        assertFalse(host.texts().contains("#tv_message 当前登录已失效，请重新登录"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        host.settle();
        assertTrue(host.texts().contains("#tv_message 当前登录已失效，请重新登录"));
        host.tapText("确定");
        assertEquals(LoginActivity.class, host.current().getClass());
        // Confirming the dialog clears the saved password to an empty string but leaves the
        // username filled in the login form.
        assertEquals("", SpMgr.getLoginPsw());
        assertEquals("13800000004", text("username"));
    }
}
