/*
 * Calls HttpMgr.loginNew against the stub server that Host starts, and checks both what reaches
 * the server and what the app's callback gets back. A wrapper replaces the login route's handler,
 * records each request's info and pd objects, and hands the request on to the handler it replaced,
 * so the stored reply still comes back. The callback turns each outcome into one string in
 * results. The test reads those strings in call order once host.settle() has let the asynchronous
 * call finish.
 */
package com.alrebex.cooperate.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.Host;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpMgr's login call: the request reaches the server with the device info and the hashed password; the reply is parsed. */
@RunWith(RobolectricTestRunner.class)
public class LoginCallTest {
    private Host host;
    private final List<String> results = new ArrayList<>();
    /**
     * Each outcome is kept as "ok <code> <body>" or "fail <code> <msg>", so one string shows which
     * branch ran, the code and the text.
     */
    private final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
        @Override
        public void httpSucc(String body, int code) {
            results.add("ok " + code + " " + body);
        }

        @Override
        public void httpfalse(String msg, int code) {
            results.add("fail " + code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Host.start(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void loginCarriesDeviceInfoAndParsesTheReply() throws Exception {
        final List<JsonObject> seen = new ArrayList<>();
        // The current handler is fetched before on() replaces it, so the wrapper can still
        // delegate to it.
        final StubServer.Handler login = host.server.route("/m3/app/login.do");
        host.server.on("/m3/app/login.do", req -> {
            seen.add(req.info());
            seen.add(req.pd());
            return login.handle(req);
        });

        HttpMgr.loginNew("13800000001", "Abc@1234", "", callback, 7);
        // The login runs asynchronously, so results stays empty until settle has let the reply
        // arrive.
        host.settle();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok 1025 "));
        JSONObject reply = new JSONObject(results.get(0).substring("ok 1025 ".length()));
        assertEquals("张建国", reply.getJSONObject("data").getJSONObject("loginData").getJSONObject("loginInfo").getString("zname"));
        assertTrue(seen.get(0).get("sysVersion").getAsString().startsWith("Android"));
        assertTrue(seen.get(0).has("appVersion"));
        // The password field holds 32 characters, not the 8 typed, so the plain text is not what
        // is sent.
        assertEquals(32, seen.get(1).get("password").getAsString().length());

        // A wrong password returns the same code 1025, but through httpfalse, so the second entry
        // starts with "fail".
        HttpMgr.loginNew("13800000001", "wrong", "", callback, 7);
        host.settle();
        assertTrue(results.get(1), results.get(1).startsWith("fail 1025 "));
    }
}
