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

    /** Starts the server (seed file or the default one), points the app's server setting at it; the device has its SD card. */
    public static Host start(String seedFile) throws Exception {
        Host h = new Host(new StubServer(Store.seeded(seedFile)).start(0));
        h.app.getSharedPreferences("object_store", Context.MODE_PRIVATE).edit()
                .putString("beta_network", "6").putString("custom_url", h.server.baseUrl()).commit();
        Class.forName("com.alrebex.cooperate.common.ServerConfig").getMethod("refreshServerUrl").invoke(null);
        // Addresses that the app works out from the server setting once, at their class's first use, follow this server as in a new process.
        com.alrebex.cooperate.common.AppConfig.SignConfig.electronicUrl = com.alrebex.cooperate.common.api.ApiUrls.electronicUrl();
        com.alrebex.cooperate.common.AppConfig.ShggH5Urls.url = com.alrebex.cooperate.common.ServerConfig.currentServerUrl;
        com.alrebex.cooperate.common.AppConfig.CcpM3Urls.url = com.alrebex.cooperate.common.ServerConfig.currentServerUrl;
        // Screens of earlier tests that were never closed (built outside a host) stay on the app's event bus and in its list of
        // screens (statics), and would hear this test's events: a new process has none.
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        org.greenrobot.eventbus.EventBus bus = (org.greenrobot.eventbus.EventBus) f.get(null);
        if (bus != null) {
            f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object s : new ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) bus.unregister(s);
            bus.removeAllStickyEvents();
        }
        f = com.alrebex.cooperate.util.AppManager.class.getDeclaredField("activities");
        f.setAccessible(true);
        ((List<?>) f.get(com.alrebex.cooperate.util.AppManager.getInstance())).clear();
        // The task manager (a singleton) keeps the ids deleted in this process and closes a screen opened on one; each test's
        // server numbers its rows afresh, so an id an earlier test deleted would close this test's screen: a new process has none.
        f = com.alrebex.common.database.greendao.manager.impl.TaskManager.class.getDeclaredField("deleteIds");
        f.setAccessible(true);
        f.set(com.alrebex.common.database.greendao.manager.impl.TaskManager.getInstance(), "xx");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The device's media scanner (MediaStore.scanFile, asked when a file: URI goes to the camera): it answers with the file's URI.
        android.content.ContentProvider media = new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
                android.os.Bundle b = new android.os.Bundle();
                if (arg != null) b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
                return b;
            }
            @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(android.net.Uri u) { return null; }
            @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        };
        android.content.pm.ProviderInfo mediaInfo = new android.content.pm.ProviderInfo();
        mediaInfo.authority = "media";
        media.attachInfo(h.app, mediaInfo);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        // Robolectric restarts the clock for each test while the app's statics (e.g. the last click time) stay in the
        // JVM: the clock goes on from where the previous run stopped, as a device's would.
        long behind = clockAtStop + 60000 - android.os.SystemClock.uptimeMillis();
        if (behind > 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
        // Likewise the app's folders (StoragePaths, made at first use) stay: every test gets the storage they lie in,
        // so that the app's own file provider finds them; the files earlier tests left there go, as on a fresh device.
        java.io.File root = new java.io.File(com.alrebex.cooperate.common.StoragePaths.rootDir);
        if (root.getPath().endsWith("Android/data/" + h.app.getPackageName())) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(root.getParentFile().getParentFile().getParentFile().toPath());
            deleteFiles(root.getParentFile().getParentFile().getParentFile());
        }
        // And the app's databases, which its helpers (statics) keep open from the first test on, start empty.
        emptyDatabases();
        return h;
    }

    private static void deleteFiles(java.io.File dir) {
        java.io.File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) deleteFiles(files[i]);
            else files[i].delete();
        }
    }

    /** Empties every table of the databases the app has open, as a new install has them. */
    @SuppressWarnings("unchecked")
    private static void emptyDatabases() throws Exception {
        java.lang.reflect.Method open = android.database.sqlite.SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        open.setAccessible(true);
        for (android.database.sqlite.SQLiteDatabase db : (List<android.database.sqlite.SQLiteDatabase>) open.invoke(null)) {
            if (!db.isOpen() || db.isReadOnly()) continue;
            List<String> tables = new ArrayList<>();
            try (android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null)) {
                while (c.moveToNext()) tables.add(c.getString(0));
            }
            for (String t : tables) db.execSQL("DELETE FROM \"" + t + "\"");
        }
    }

    /** The latest time the device's clock showed in this JVM. */
    private static long clockAtStop;

    /** Launches the manifest's launcher activity, as a tap on the app's icon does. */
    public Host launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(i, -1);
        settle();
        return this;
    }

    /** The app on another user's phone against the same server: its screens and services close, its stores (preferences, the
     *  push service's settings among them, databases, the files in its storage, the HTTP client's cookies) start empty but for
     *  the server setting, the camera module has no user yet, it is launched. */
    public Host otherPhone() throws Exception {
        while (!stack.isEmpty()) {
            requests.remove(requests.size() - 1);
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        // The first phone's running services are not on the other one (the upload service keeps the ids it was last given).
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> c : services.values()) c.destroy();
        services.clear();
        String[] prefs = new java.io.File(app.getDataDir(), "shared_prefs").list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            if (prefs[i].endsWith(".xml")) app.getSharedPreferences(prefs[i].substring(0, prefs[i].length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
        }
        emptyDatabases();
        // The files the first user's app wrote in its storage go too: photos, downloads, the album's database (each main screen opens it anew).
        deleteFiles(new java.io.File(com.alrebex.cooperate.common.StoragePaths.rootDir));
        // The HTTP client's cookie store also holds the first user's cookies (the session) in memory: a new one, as at the app's start.
        com.lzy.okhttputils.OkHttpUtils.getInstance()
                .setCookieStore(new com.lzy.okhttputils.cookie.store.PersistentCookieStore());
        // The camera module keeps the user of its first photo dialog (phone, token) until a logout: the other phone has none yet.
        com.alrebex.sdk.camera.config.AccountManager.setConfig(null);
        app.getSharedPreferences("object_store", Context.MODE_PRIVATE).edit()
                .putString("beta_network", "6").putString("custom_url", server.baseUrl()).commit();
        Class.forName("com.alrebex.cooperate.common.ServerConfig").getMethod("refreshServerUrl").invoke(null);
        return launch();
    }

    /** Logs in from the login screen as a user would. */
    public Host login(String name, String password) {
        type("username", name);
        type("psw", password);
        return tap("commit");
    }

    public void stop() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> c : services.values()) c.destroy();
        server.stop();
        clockAtStop = Math.max(clockAtStop, android.os.SystemClock.uptimeMillis());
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
        // FLAG_ACTIVITY_CLEAR_TOP: an instance of the class in the stack and the screens above it are closed first.
        for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < stack.size(); i++) {
            if (stack.get(i).get().getClass() != cls) continue;
            while (stack.size() > i) {
                requests.remove(requests.size() - 1);
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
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
            busy |= followActivities() | animate() | poolsWork();
            quietMs = busy ? 0 : quietMs + 50;
            try {
                Thread.sleep(busy ? 20 : 50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        clockAtStop = Math.max(clockAtStop, android.os.SystemClock.uptimeMillis());
        return this;
    }

    /** True while the app's thread pools run or hold a task, work that the main looper doesn't show: ThreadPoolManager (files
     *  handed over by the file selector, uploads) and ThreadPools (replies stored off the main looper, e.g. the to-do bills). */
    private static boolean poolsWork() {
        try {
            java.lang.reflect.Field f = com.alrebex.cooperate.http.util.ThreadPoolManager.class.getDeclaredField("executor");
            f.setAccessible(true);
            List<Object> executors = new ArrayList<>();
            executors.add(f.get(null));
            f = com.alrebex.cooperate.executor.TaskExecutor.class.getDeclaredField("executor");
            f.setAccessible(true);
            for (String name : new String[]{"normalPool", "fastPool", "netPool"}) {
                java.lang.reflect.Field p = com.alrebex.cooperate.executor.ThreadPools.class.getDeclaredField(name);
                p.setAccessible(true);
                Object pool = p.get(null);
                if (pool != null) executors.add(f.get(pool));
            }
            for (Object o : executors) {
                java.util.concurrent.ThreadPoolExecutor e = (java.util.concurrent.ThreadPoolExecutor) o;
                if (e != null && (e.getActiveCount() > 0 || !e.getQueue().isEmpty())) return true;
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves what a drawn frame would move (a drawer, a scroller: View.computeScroll); true while a view still moves. */
    private boolean animate() {
        if (current() == null) return false;
        View root = current().getWindow().getDecorView();
        long before = positions(root, false);
        return positions(root, true) != before;
    }

    private static long positions(View v, boolean scroll) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        if (scroll) v.computeScroll();
        long sum = 31L * v.getLeft() + v.getTop();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sum = sum * 31 + positions(((ViewGroup) v).getChildAt(i), scroll);
        }
        return sum;
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = current();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // One list for the activities started by a screen, a receiver or the application context.
        ShadowApplication starts = shadowOf(RuntimeEnvironment.getApplication());
        for (ShadowActivity.IntentForResult r; (r = starts.getNextStartedActivityForResult()) != null; ) started.add(0, r);
        while (starts.getNextStartedActivity() != null) { }
        for (Intent s; (s = starts.getNextStartedService()) != null; changed = true) service(s);
        for (ShadowActivity.IntentForResult r : started) {
            ComponentName c = r.intent.getComponent();
            if (c == null || !c.getPackageName().equals(app.getPackageName())) {
                external.add(r.intent);
                System.out.println("[device] sent outside the app: " + r.intent + (r.intent.getData() != null ? " " + r.intent.getData() : ""));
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
        // The device's running tasks (ActivityManager.getRunningTasks): the app's stack, while it has one.
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            android.app.ActivityManager.RunningTaskInfo t = new android.app.ActivityManager.RunningTaskInfo();
            t.baseActivity = stack.get(0).get().getComponentName();
            t.topActivity = current().getComponentName();
            tasks.add(t);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        return changed;
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

    /** Runs a service the app started as Android does: one instance of its class, onStartCommand for each start. */
    @SuppressWarnings("unchecked")
    private void service(Intent intent) {
        String name = intent.getComponent().getClassName();
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
        try {
            if (c == null) services.put(name, c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service " + name, e);
        }
        c.withIntent(intent).startCommand(0, services.size());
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

    /** The shown view with this id name, in the topmost window that has one (in a pager, on its current page). */
    public View view(String idName) {
        // OUTER/INNER: the view INNER inside the shown view OUTER (a row's part that shares its id with other parts).
        if (idName.indexOf('/') > 0) {
            View in = view(idName.substring(0, idName.indexOf('/'))).findViewById(id(idName.substring(idName.indexOf('/') + 1)));
            if (in == null) throw new IllegalStateException("no view " + idName + " on " + describe());
            return in;
        }
        int id = id(idName);
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v == null) continue;
            View on = onPage(root, id);
            return on != null ? on : v;
        }
        throw new IllegalStateException("no view " + idName + " on " + describe());
    }

    private static View onPage(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (v instanceof android.support.v4.view.ViewPager && c.getLeft() != ((android.support.v4.view.ViewPager) v).getCurrentItem()
                    * (v.getWidth() + ((android.support.v4.view.ViewPager) v).getPageMargin())) continue;
            View f = onPage(c, id);
            if (f != null) return f;
        }
        return null;
    }

    /** Types into the field's own text, as a keyboard does (its watchers see one Editable throughout). */
    public Host type(String idName, String text) {
        android.text.Editable e = ((EditText) view(idName)).getText();
        e.replace(0, e.length(), text);
        return settle();
    }

    public Host tap(String idName) {
        View v = view(idName);
        if (!v.performClick() && v.getParent() instanceof View) ((View) v.getParent()).performClick();
        return settle();
    }

    /** Taps the shown view whose text is this text (TEXT* = starts with TEXT; the first found, topmost window first), or its clickable parent. */
    public Host tapText(String text) {
        // A screen that a plain thread still fills (a scan of the storage, which settle cannot see) is waited for, up to 20 s.
        for (long until = System.currentTimeMillis() + 20000; !shows(text) && System.currentTimeMillis() < until; ) settle();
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

    private boolean shows(String text) {
        for (View root : roots()) if (findText(root, text) != null) return true;
        return false;
    }

    /** A finger taps the view ID at the fractions FX, FY of its width and height (a custom view that reads touches). */
    public Host touch(String idName, float fx, float fy) {
        View v = view(idName);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Taps the link (a clickable span) in the text of the shown view ID, as a finger on it does. */
    public Host link(String idName) {
        TextView t = (TextView) view(idName);
        android.text.style.ClickableSpan[] spans = t.getText() instanceof android.text.Spanned
                ? ((android.text.Spanned) t.getText()).getSpans(0, t.length(), android.text.style.ClickableSpan.class) : new android.text.style.ClickableSpan[0];
        if (spans.length == 0) throw new IllegalStateException("no link in " + idName + " on " + describe());
        spans[0].onClick(t);
        return settle();
    }

    /** Types into ID the code of the last SMS that the server sent (its outbox, table "sms"). */
    public Host sms(String idName) {
        List<com.google.gson.JsonObject> sent = server.store.table("sms");
        if (sent.isEmpty()) throw new IllegalStateException("no SMS sent");
        return type(idName, Store.s(sent.get(sent.size() - 1), "code"));
    }

    /** Taps the view ID in the list row (or the nearest group) that shows TEXT (a row's own button or check box). */
    public Host tapIn(String idName, String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v == null) continue;
            // The nearest enclosing row (or group) that holds such a view.
            while (v.findViewById(id(idName)) == null && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            View target = v.findViewById(id(idName));
            if (target == null) throw new IllegalStateException("no view " + idName + " in the row of \"" + text + "\"");
            target.performClick();
            return settle();
        }
        throw new IllegalStateException("no text \"" + text + "\" on " + describe());
    }

    /** An open drawer covers the rest of its drawer layout: only the drawer takes taps. */
    private static boolean covered(View parent, View child) {
        if (!(parent instanceof android.support.v4.widget.DrawerLayout)) return false;
        android.support.v4.widget.DrawerLayout d = (android.support.v4.widget.DrawerLayout) parent;
        boolean open = false;
        for (int i = 0; i < d.getChildCount(); i++) {
            View c = d.getChildAt(i);
            if (((android.support.v4.widget.DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != 0 && d.isDrawerOpen(c)) open = true;
        }
        return open && ((android.support.v4.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == 0;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        String shown = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : null;
        if (shown != null && (text.endsWith("*") ? shown.startsWith(text.substring(0, text.length() - 1)) : text.equals(shown))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (covered(v, ((ViewGroup) v).getChildAt(i))) continue;
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls a list or recycler view until row index (0-based) is in view, as a swipe does. */
    public Host scroll(String listIdName, int index) {
        View v = view(listIdName);
        if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).setSelection(index);
        else if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(index);
        else throw new IllegalStateException(listIdName + " is not a list");
        return settle();
    }

    /** Chooses row index (0-based) of a list or recycler view, or page index (from the one shown) of a pager. */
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
        } else if (v instanceof android.support.v4.view.ViewPager) {
            // A pager's page, counted from the one shown: the page in view after the pager moved there.
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            pager.setCurrentItem(pager.getCurrentItem() + index, false);
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 480);
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
            if (page == null) throw new IllegalStateException("no page " + index + " in " + listIdName);
            page.performClick();
        } else {
            throw new IllegalStateException(listIdName + " is not a list");
        }
        return settle();
    }

    /** Checks or unchecks row index (0-based) of a list: taps the row's check box, or the row when the box takes no taps. */
    public Host check(String listIdName, int index) {
        AdapterView<?> list = (AdapterView<?>) view(listIdName);
        shadowOf(list).populateItems();
        int pos = index + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        CompoundButton box = row == null ? null : box(row);
        if (box == null) throw new IllegalStateException("no check box in row " + index + " of " + listIdName);
        if (box.isClickable()) box.performClick();
        else row.performClick();
        return settle();
    }

    private static CompoundButton box(View v) {
        if (v instanceof CompoundButton) return (CompoundButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CompoundButton b = box(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    public Host back() {
        if (popup() != null) popup().dismiss();
        else if (dialog() != null) dialog().onBackPressed();
        else current().onBackPressed();
        return settle();
    }

    /** The screen turns: the system recreates the current activity. */
    public Host rotate() {
        stack.get(stack.size() - 1).recreate();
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
        } else if (v instanceof com.alrebex.cooperate.widget.RedDotView && !"".equals(org.robolectric.util.ReflectionHelpers.getField(v, "text"))) {
            out.add(pad + (name != null ? "#" + name + " " : "") + org.robolectric.util.ReflectionHelpers.getField(v, "text"));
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

    /** The user allows what the top screen asked for last (a permission dialog). */
    public Host allow() {
        ShadowActivity.PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
        if (r == null) throw new IllegalStateException("no permission request on " + describe());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        return settle();
    }

    /** The outside camera answers the last ACTION_IMAGE_CAPTURE: a picture into EXTRA_OUTPUT, result OK to the top screen. */
    public Host camera() throws Exception {
        for (int i = external.size() - 1; i >= 0; i--) {
            Intent in = external.get(i);
            if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(in.getAction())) continue;
            android.net.Uri out = in.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream os = new java.io.FileOutputStream(fileOf(out))) {
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
            }
            external.remove(i);
            shadowOf(current()).receiveResult(in, Activity.RESULT_OK, null);
            return settle();
        }
        throw new IllegalStateException("no camera request on " + describe());
    }

    /** The file behind a file: URI or one of the app's FileProvider (its own path table). */
    private java.io.File fileOf(android.net.Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return new java.io.File(uri.getPath());
        java.lang.reflect.Method m = android.support.v4.content.FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
        m.setAccessible(true);
        Object paths = m.invoke(null, app, uri.getAuthority());
        java.lang.reflect.Method f = paths.getClass().getMethod("getFileForUri", android.net.Uri.class);
        f.setAccessible(true);
        return (java.io.File) f.invoke(paths, uri);
    }

    /** Puts a picture NAME on the device, in DCIM/Camera, where the album finds it. */
    public Host picture(String name) throws java.io.IOException {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        try (java.io.OutputStream os = new java.io.FileOutputStream(new java.io.File(dir, name))) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        return this;
    }

    /** Puts a file NAME (a few bytes of text) on the device's storage, in Download, where a file manager finds it. */
    public Host file(String name) throws java.io.IOException {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, name).toPath(), ("file " + name).getBytes("UTF-8"));
        return this;
    }

    /** Sets the open date picker to DATE (yyyy-MM-dd) and presses its OK, as a user picking a day does. */
    public Host date(String date) {
        if (!(dialog() instanceof android.app.DatePickerDialog)) throw new IllegalStateException("no date picker on " + describe());
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) dialog();
        String[] p = date.split("-");
        d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        return settle();
    }

    private String page, pageUrl;

    /** The HTML of the page that the last web step loaded, or null. */
    public String page() {
        return page;
    }

    private android.webkit.WebView webView() {
        List<View> all = new ArrayList<>();
        all.add(current().getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof android.webkit.WebView) return (android.webkit.WebView) all.get(i);
            for (int j = 0; all.get(i) instanceof ViewGroup && j < ((ViewGroup) all.get(i)).getChildCount(); j++) all.add(((ViewGroup) all.get(i)).getChildAt(j));
        }
        throw new IllegalStateException("no web view on " + describe());
    }

    /** The top screen's WebView gets its page as a browser would (Robolectric's loads nothing and runs no script): the URL
     *  it was given is fetched with the headers the app added, or the HTML it was given is taken; the page's text is
     *  printed, and the WebView's clients hear that the page has loaded. */
    public Host web() throws Exception {
        org.robolectric.shadows.ShadowWebView s = shadowOf(webView());
        String url = s.getLastLoadedUrl();
        if (s.getLastLoadDataWithBaseURL() != null && (url == null || url.equals(pageUrl) || !url.startsWith("http"))) {
            return show(s.getLastLoadDataWithBaseURL().baseUrl, s.getLastLoadDataWithBaseURL().data);
        }
        if (url == null || !url.startsWith("http")) throw new IllegalStateException("no page in the web view of " + describe());
        return show(url, fetch(url, s.getLastAdditionalHttpHeaders()));
    }

    /** The user taps the link TEXT of the page the last web step showed: the WebView tells its client, then loads the target. */
    public Host webLink(String text) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(page == null ? "" : page);
        while (m.find()) {
            if (!m.group(2).replaceAll("<[^>]*>", "").trim().equals(text)) continue;
            String url = new java.net.URL(new java.net.URL(pageUrl), m.group(1).replace("&amp;", "&")).toString();
            android.webkit.WebView w = webView();
            android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
            settle();
            return show(url, fetch(url, shadowOf(w).getLastAdditionalHttpHeaders()));
        }
        throw new IllegalStateException("no link \"" + text + "\" in the page " + pageUrl);
    }

    private static String fetch(String url, java.util.Map<String, String> headers) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (headers != null) for (java.util.Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    private Host show(String url, String html) {
        page = html;
        pageUrl = url;
        System.out.println("[web] " + url + ": " + (html == null ? "" : html.replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()));
        shadowOf(webView()).performSuccessfulPageLoadClientCallbacks();
        return settle();
    }

    /** The page calls the app's JS bridge (Robolectric's WebView runs no script): the @JavascriptInterface METHOD of the
     *  object the app added as NAME, with ARGS (a String[] parameter takes comma-separated items; an item starting with
     *  "/" gets the page's origin, as a script builds its links from location.origin). A script the app then hands the
     *  page is printed. */
    public Host js(String name, String method, String... args) throws Exception {
        android.webkit.WebView w = webView();
        Object bridge = shadowOf(w).getJavascriptInterface(name);
        if (bridge == null) throw new IllegalStateException("no bridge " + name + " on " + describe());
        String before = shadowOf(w).getLastLoadedUrl(), base = pageUrl != null ? pageUrl : before;
        String origin = base == null || !base.startsWith("http") ? "" : base.substring(0, base.indexOf('/', base.indexOf("//") + 2) < 0 ? base.length() : base.indexOf('/', base.indexOf("//") + 2));
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getAnnotation(android.webkit.JavascriptInterface.class) == null || m.getParameterTypes().length != args.length) continue;
            Object[] a = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                String[] items = args[i].split(",");
                for (int j = 0; j < items.length; j++) if (items[j].startsWith("/")) items[j] = origin + items[j];
                a[i] = m.getParameterTypes()[i] == String[].class ? items : String.join(",", items);
            }
            m.invoke(bridge, a);
            settle();
            String after = current() == null ? null : shadowOf(w).getLastLoadedUrl();
            if (after != null && after.startsWith("javascript:") && !after.equals(before)) System.out.println("[web] the app runs in the page: " + after);
            return this;
        }
        throw new IllegalStateException("no bridge method " + name + "." + method + " with " + args.length + " arguments");
    }

    /** Presses the keyboard's action key (search, go, next...) of the text field ID. */
    public Host ime(String idName) {
        TextView t = (TextView) view(idName);
        int action = t.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        t.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        return settle();
    }

    /** The camera of the top screen's scanner sees a code: a picture file of one or, when no such file, its decoded text. */
    public Host scan(String imageOrText) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.uuzuche.lib_zxing.activity.CaptureFragment)) continue;
            com.uuzuche.lib_zxing.activity.CaptureFragment scanner = (com.uuzuche.lib_zxing.activity.CaptureFragment) f;
            if (new java.io.File(imageOrText).isFile()) scanner.decodeFrame(android.graphics.BitmapFactory.decodeFile(imageOrText));
            else scanner.handleDecode(new com.google.zxing.Result(imageOrText, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
            return settle();
        }
        throw new IllegalStateException("no scanner on " + describe());
    }

    /** The outside picker answers the last request for content (GET_CONTENT, PICK) with FILE, result OK to the top screen. */
    public Host pick(String file) {
        for (int i = external.size() - 1; i >= 0; i--) {
            Intent in = external.get(i);
            if (!Intent.ACTION_GET_CONTENT.equals(in.getAction()) && !Intent.ACTION_PICK.equals(in.getAction())) continue;
            external.remove(i);
            shadowOf(current()).receiveResult(in, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new java.io.File(file))));
            return settle();
        }
        throw new IllegalStateException("no request for content on " + describe());
    }

    /** The user taps a push notification whose extra is EXTRA: the push service's NOTIFICATION_OPENED broadcast. */
    public Host push(String extra) {
        app.sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 1000)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra));
        return settle();
    }

    /** Plays one step line: type ID TEXT | tap ID | tapText TEXT | tapIn ID TEXT | touch ID FX FY | link ID | sms ID | row ID N | scroll ID N | check ID N | back | wait [MS] | launch | otherPhone | offline | online | allow | camera | picture NAME | file NAME |
     *  ime ID | date YYYY-MM-DD | web | webLink TEXT | js NAME METHOD [ARG|ARG...] | scan IMAGE-OR-TEXT | pick FILE | push EXTRA | screen. */
    public void step(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "tap": tap(p[1]); break;
            case "tapText": tapText(line.trim().substring(8).trim()); break;
            case "tapIn": tapIn(p[1], p[2]); break;
            case "sms": sms(p[1]); break;
            case "link": link(p[1]); break;
            case "touch": { String[] f = p[2].split("\\s+"); touch(p[1], Float.parseFloat(f[0]), Float.parseFloat(f[1])); break; }
            case "row": row(p[1], Integer.parseInt(p[2])); break;
            case "scroll": scroll(p[1], Integer.parseInt(p[2])); break;
            case "check": check(p[1], Integer.parseInt(p[2])); break;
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
            case "otherPhone": otherPhone(); break;
            case "allow": allow(); break;
            case "camera": camera(); break;
            case "picture": picture(p[1]); break;
            case "file": file(p[1]); break;
            case "ime": ime(p[1]); break;
            case "date": date(p[1]); break;
            case "web": web(); break;
            case "webLink": webLink(line.trim().substring(7).trim()); break;
            case "js": { String[] j = line.trim().split("\\s+", 4); js(j[1], j[2], j.length > 3 ? j[3].split("\\|") : new String[0]); break; }
            case "scan": scan(line.trim().substring(4).trim()); break;
            case "pick": pick(line.trim().substring(4).trim()); break;
            case "push": push(line.trim().substring(4).trim()); break;
            case "offline": shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); break;
            case "online": shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)); break;
            case "screen": break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }
}
