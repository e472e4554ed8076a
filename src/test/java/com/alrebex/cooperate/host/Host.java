package com.alrebex.cooperate.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.stubserver.Store;
import com.alrebex.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host under Robolectric: starts the replacement server on this machine, points the app's server
 * setting at it, launches the launcher activity from the manifest as Android would, and then plays a user's
 * steps (type, tap, choose a row, back, wait) while keeping the activity stack: activities the app starts are
 * created, finished ones are destroyed and their results handed back. After each step it can print the screen.
 */
public class Host {
    public final StubServer server;
    public final Context app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private String lastToast;

    private Host(StubServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /** Starts the server (seed file or the default one) and points the app's server setting at it. */
    public static Host start(String seedFile) throws Exception {
        Host h = new Host(new StubServer(Store.seeded(seedFile)).start(0));
        h.app.getSharedPreferences("object_store", Context.MODE_PRIVATE).edit()
                .putString("beta_network", "6").putString("custom_url", h.server.baseUrl()).commit();
        Class.forName("com.alrebex.cooperate.common.ServerConfig").getMethod("refreshServerUrl").invoke(null);
        return h;
    }

    /** Launches the manifest's launcher activity, as a tap on the app's icon does. */
    public Host launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(i, -1);
        settle();
        return this;
    }

    /** Logs in from the login screen as a user would. */
    public Host login(String name, String password) {
        type("username", name);
        type("psw", password);
        return tap("commit");
    }

    public void stop() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        server.stop();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Intents the app sent outside itself (camera, browser, installer...), oldest first. */
    public List<Intent> externalIntents() {
        return external;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        Activity top = current();
        if (top != null) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (!c.get().isFinishing()) c.windowFocusChanged(true);
        stack.add(c);
        requests.add(requestCode >= 0 ? intent : null);
        if (top != null) stack.get(stack.size() - 2).stop();
    }

    /** Runs the main looper, with the clock, until the app and the server are quiet; follows started and finished activities. */
    public Host settle() {
        long quietMs = 0;
        for (int n = 0; n < 600 && quietMs < 400; n++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || server.busy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            busy |= followActivities();
            quietMs = busy ? 0 : quietMs + 50;
            try {
                Thread.sleep(busy ? 20 : 50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return this;
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = current();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        if (top != null) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) started.add(0, r);
            while (shadowOf(top).getNextStartedActivity() != null) { }
        }
        for (ShadowActivity.IntentForResult r : started) {
            ComponentName c = r.intent.getComponent();
            if (c == null || !c.getPackageName().equals(app.getPackageName())) {
                external.add(r.intent);
                continue;
            }
            open(r.intent, r.requestCode);
            changed = true;
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Intent request = requests.remove(requests.size() - 1);
            done.pause().stop().destroy();
            changed = true;
            if (stack.isEmpty()) break;
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            if (request != null) {
                ShadowActivity d = shadowOf(done.get());
                shadowOf(back.get()).receiveResult(request, d.getResultCode(), d.getResultIntent());
            }
            back.restart().resume().windowFocusChanged(true);
        }
        return changed;
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no such id: " + name);
        return id;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The view trees a user sees, topmost first: a pop-up, a dialog, the activity. */
    private List<View> roots() {
        List<View> r = new ArrayList<>();
        if (popup() != null) r.add(popup().getContentView());
        if (dialog() != null) r.add(dialog().getWindow().getDecorView());
        if (current() != null) r.add(current().getWindow().getDecorView());
        return r;
    }

    /** The shown view with this id name, in the topmost window that has one. */
    public View view(String idName) {
        int id = id(idName);
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view " + idName + " on " + describe());
    }

    public Host type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return settle();
    }

    public Host tap(String idName) {
        View v = view(idName);
        if (!v.performClick() && v.getParent() instanceof View) ((View) v.getParent()).performClick();
        return settle();
    }

    /** Taps the shown view whose text is this text (the first found, topmost window first), or its clickable parent. */
    public Host tapText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else v.performClick();
                return settle();
            }
        }
        throw new IllegalStateException("no text \"" + text + "\" on " + describe());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Chooses row index (0-based) of a list or recycler view. */
    public Host row(String listIdName, int index) {
        View v = view(listIdName);
        if (v instanceof AdapterView) {
            shadowOf((AdapterView<?>) v).populateItems();
            AdapterView<?> list = (AdapterView<?>) v;
            int pos = index + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
            View child = list.getChildAt(pos - list.getFirstVisiblePosition());
            list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index);
            if (h == null) throw new IllegalStateException("no row " + index + " in " + listIdName);
            h.itemView.performClick();
        } else {
            throw new IllegalStateException(listIdName + " is not a list");
        }
        return settle();
    }

    public Host back() {
        if (popup() != null) popup().dismiss();
        else if (dialog() != null) dialog().onBackPressed();
        else current().onBackPressed();
        return settle();
    }

    /** The toast shown since the last call, or null. */
    public String newToast() {
        String t = ShadowToast.getTextOfLatestToast();
        if (t == null || t.equals(lastToast)) return null;
        lastToast = t;
        return t;
    }

    /** All shown texts, topmost window first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) collect(root, out, "");
        return out;
    }

    private void collect(View v, List<String> out, String pad) {
        if (!v.isShown()) return;
        String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String hint = v instanceof EditText && ((EditText) v).getHint() != null ? " (" + ((EditText) v).getHint() + ")" : "";
            String check = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            if ((t != null && t.length() > 0) || !hint.isEmpty() || name != null) {
                out.add(pad + check + (name != null ? "#" + name + " " : "") + (t == null ? "" : t.toString().replace('\n', ' ')) + hint);
            }
        } else if (v instanceof AdapterView && name != null) {
            out.add(pad + "#" + name + " list, " + ((AdapterView<?>) v).getCount() + " rows");
        } else if (v instanceof RecyclerView && name != null && ((RecyclerView) v).getAdapter() != null) {
            out.add(pad + "#" + name + " list, " + ((RecyclerView) v).getAdapter().getItemCount() + " rows");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, pad);
        }
    }

    private String describe() {
        return current() == null ? "(no screen)" : current().getClass().getSimpleName();
    }

    /** The current screen as text: activity, open dialog or pop-up, new toast, shown texts. */
    public String screen() {
        StringBuilder b = new StringBuilder("== screen: ").append(describe());
        if (popup() != null) b.append(" + pop-up");
        if (dialog() != null) b.append(" + dialog ").append(dialog().getClass().getSimpleName());
        b.append('\n');
        String toast = newToast();
        if (toast != null) b.append("toast: ").append(toast).append('\n');
        for (String t : texts()) b.append("  ").append(t).append('\n');
        return b.toString();
    }

    /** Plays one step line: type ID TEXT | tap ID | tapText TEXT | row ID N | back | wait [MS] | launch | offline | screen. */
    public void step(String line) throws InterruptedException {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "tap": tap(p[1]); break;
            case "tapText": tapText(line.trim().substring(8).trim()); break;
            case "row": row(p[1], Integer.parseInt(p[2])); break;
            case "back": back(); break;
            case "wait":
                if (p.length > 1) {
                    long ms = Long.parseLong(p[1]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                    Thread.sleep(Math.min(ms, 2000));
                }
                settle();
                break;
            case "launch": launch(); break;
            case "offline": shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); break;
            case "screen": break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }
}
