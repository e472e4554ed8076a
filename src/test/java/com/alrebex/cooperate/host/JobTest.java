package com.alrebex.cooperate.host;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.alrebex.cooperate.adapter.WorkTableAdapter;
import com.alrebex.cooperate.ui.LoginActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job test: each test starts the replacement server and launches the app against it, as a user finds it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String PW = "Abc@1234";
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = Host.start(null);
        seed();
        host.launch();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Puts the class's own rows into the server's store before the app starts. */
    protected void seed() throws Exception {
    }

    /** The user logs in on this phone (first) or on another one; the main screen settles. */
    protected Host in(String mobile) throws Exception {
        if (!(host.current() instanceof LoginActivity)) host.otherPhone();
        return host.login(mobile, PW).settle();
    }

    /** Logs in (on another phone when asked), lets the main screen's calls run and opens worktable tile number tile. */
    protected void open(String mobile, boolean otherPhone, int tile) throws Exception {
        if (otherPhone) host.otherPhone();
        host.login(mobile, PW);
        host.step("wait 1000");
        host.row("fragment_worktable_gridview", tile);
    }

    /** Another user's device sends a call: as it reaches the server, with that user's session; the reply's id. */
    protected String submit(String mobile, String path, String param) throws Exception {
        String token = host.server.store.login(host.server.store.find("users", "zmobileno", mobile));
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"info\":{\"token\":\"" + token + "\"},\"param\":" + param + "}").getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            String reply = s.useDelimiter("\\A").next();
            assertTrue(reply, reply.contains("\"success\":true"));
            return reply.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        }
    }

    /** The shown texts as one string. */
    protected String shown() {
        return host.texts().toString();
    }

    /** Asserts that this line is shown. */
    protected void shows(String line) {
        assertTrue(shown(), host.texts().contains(line));
    }

    /** The worktable's tile with this title. */
    protected WorkTableAdapter.WorkTableItem tileItem(String title) {
        for (WorkTableAdapter.WorkTableItem t : tiles()) {
            if (t != null && title.equals(t.getTitle())) return t;
        }
        throw new AssertionError("no tile " + title);
    }

    /** Taps the worktable's tile with this title. */
    protected Host tile(String title) {
        return host.row("fragment_worktable_gridview", tiles().indexOf(tileItem(title)));
    }

    private List<WorkTableAdapter.WorkTableItem> tiles() {
        return ((WorkTableAdapter) ((GridView) host.view("fragment_worktable_gridview")).getAdapter()).getItems();
    }
}
