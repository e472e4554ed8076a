/*
 * Serves as the app's main screen: it hosts three tab fragments switched by a radio group, and it
 * pulls the signed-in user's reference data from the server into local tables. onCreate loads the
 * current user, builds the tabs, then queues a one-off idle job that registers the activity,
 * fetches OSS credentials, starts the upload service, sets up JPush tags and opens the gallery
 * database. The first time the window gains focus, onPostInit sends several requests; their
 * replies come back to httpSucc by request code, and each reply is parsed on a pool thread and
 * usually replaces a table wholesale. The project reply then triggers the building-info request.
 * handler3 carries JPush alias messages and retries and is cleared in onDestroy.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.ServerConfig;
import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.fragment.MeFragment;
import com.alrebex.cooperate.fragment.TaskFragment;
import com.alrebex.cooperate.fragment.WorktableFragment;
import com.alrebex.cooperate.http.util.WeakHttpCallBack;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.jpush.JPushHelper;
import com.alrebex.cooperate.jpush.JPushTagManager;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtBwMgr;
import com.alrebex.cooperate.mgr.EtBylbMgr;
import com.alrebex.cooperate.mgr.EtFxgcMgr;
import com.alrebex.cooperate.mgr.EtJcxMgr;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.mgr.EtWtlxMgr;
import com.alrebex.cooperate.mgr.EtZfbgcMgr;
import com.alrebex.cooperate.mgr.FloorMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.FloorUnitMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomTypeMgr;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.mgr.ZspsGcglDlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglPznrMgr;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.service.AutoUploadQcQuestionService;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.ActivityStack;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.security.Encryptor;
import com.alrebex.cooperate.version.UpdateManager;
import com.alrebex.cooperate.widget2.HomeWatcher;
import com.alrebex.cooperate.widget.CommonTitleBar;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.sdk.camera.database.DatabaseManager;
import com.alrebex.sdk.camera.database.DbConfig;
import com.alrebex.sdk.camera.test.base.handler.WeakContextHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing HttpCallback lets the request helpers take mContext cast to HttpCallback, so
 * replies to the startup requests arrive in httpSucc and httpfalse below.
 */
public class MainActivity extends BaseActivity implements HttpCallback {

    /**
     * The tags are given to fragments when they are added, so that after the activity is recreated
     * initTabs can find the same instances with findFragmentByTag.
     */
    private static final String TAB1_TAG = "tab1";
    private static final String TAB2_TAG = "tab2";
    private static final String TAB3_TAG = "tab3";

    /**
     * Written from a pool thread in the 1026 reply handler and read on the main thread; volatile
     * makes the new reference visible across threads. It may be null, and every reader checks for
     * that.
     */
    public volatile User mCurUser;

    private UserMgr userMgr;
    private FragmentManager fragmentManager = null;
    private RadioGroup tabGroup = null;
    /**
     * The index of the selected tab: 0, 1 and 2 map to home_tab_1, home_tab_2 and home_tab_3. The
     * default of 1 selects the worktable tab on a fresh start. showTab keeps it current and
     * onSaveInstanceState stores it.
     */
    private int currentTab = 1;
    private static final String CHECK_POSITION_KEY = "checkPosition";
    private static int backPressCount = 0;
    /**
     * title bar
     */
    private CommonTitleBar titleBar;
    /**
     * Used both as the request code for the scanner activity and as a case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SCAN_CODE = 1000;
    /**
     * Keeps onPostInit to one run per activity instance, even though window focus can be gained
     * many times.
     */
    private boolean focusHandled;
    /**
     * currentFragment is the fragment now shown; switchFragment hides it in the next transaction.
     * The other three stay null until their tab is first shown or the fragment manager reattaches
     * them.
     */
    private Fragment taskFragment, worktableFragment, meFragment, currentFragment;


    @Override
protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is set, so a launch from a notification
        // starts the dispatch screen without depending on anything set up below.
        handleNotifyIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData(savedInstanceState);
    }

    /**
     * 窗口首次获得焦点时初始化其他工作
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Deferring the server sync until the window first gains focus keeps the network requests
        // from starting until the screen is actually shown.
        if (hasFocus && !focusHandled) {
            Logger.info(TAG, "onWindowFocusChanged");
            // 只触发一次
            focusHandled = true;
            // 初始化其他工作
            onPostInit();
        }
    }

    /**
     * 从通知栏通知进入
     */
    private void handleNotifyIntent(Intent intent) {
        // The intent only counts as a notification launch when its extras hold "from_notify" as
        // true. The "extra" string is passed on as it is and may be null if that key is absent.
        if (null != intent && null != intent.getExtras()) {
            Bundle resp = intent.getExtras();
            boolean notify = resp.getBoolean("from_notify", false);
            if (notify) {
                String action = resp.getString("extra");
                RouteHelper.INSTANCE.gotoJpushMessageDispatchActivity(this, action);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(Bundle savedInstanceState) {
        // The user is loaded first because the deferred job (push tags) and onPostInit both read
        // mCurUser.
        initUserMgr();
        initTabs(savedInstanceState);
        postInitOtherJob();
    }

    /**
     * Holds the startup jobs that do not need to block the first frame; postInitOtherJob schedules
     * it once. initJPush reads mCurUser, so this relies on initUserMgr having already run.
     */
    private void showPermissionChangedDialog() {
        Logger.info(TAG, "initOtherJob");
        registerActivity(); // 记录Activity以便退出App
        requestOss(); // 获取OSS
        startUploadService(); // 开启上报数据后台
        initJPush(); // JPush推送
        initGalleryDb(); // 图库
    }

    /**
     * MessageQueue.IdleHandler：线程空闲时执行
     */
    private void postInitOtherJob() {
        // Looper.getQueue() exists only from API 23, which is why the idle-handler path is limited
        // to M and later. Returning false from queueIdle removes the handler after a single run.
        // Older devices fall back to a fixed 300 ms delay on the same handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handler3.getLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    showPermissionChangedDialog();
                    return false;
                }
            });
        } else {
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPermissionChangedDialog();
                }
            }, 300);
        }
    }

    /**
     * 在测试环境下，允许在浏览器看到程序的数据库
     */
    @SuppressWarnings("unchecked")
    private void setupDebugDb() {

        // The debug library is reached by reflection, so there is no compile-time dependency. If
        // the class or method is missing, the exception is caught and only printed. The map
        // registers one database file, cooperate.db, under ServerConfig.baseDir on external
        // storage.
        if (ServerConfig.isTestEnv) {
            try {
                Class debugDb = Class.forName("com.amitshekhar.DebugDB");
                Method setCustomDatabaseFiles = debugDb.getMethod("setCustomDatabaseFiles", HashMap.class);
                HashMap<String, Pair<File, String>> customDatabaseFiles = new HashMap<>();
                customDatabaseFiles.put("cooperate.db", new Pair<>(
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + ServerConfig.baseDir + File.separator + "cooperate.db"), ""));
                setCustomDatabaseFiles.invoke(null, customDatabaseFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化当前用户数据管理器
     */
    private void initUserMgr() {
        userMgr = new UserMgr(mContext);
        // Returns whatever UserMgr has stored; when nobody is signed in this can be null, which is
        // why later code guards every use.
        mCurUser = userMgr.getCurrentLoginUser();
    }

    /**
     * 初始化相册数据库
     */
    private void initGalleryDb() {
        // 初始化数据库管理类,数据库存储路径
        String galleryRootDir = StoragePaths.rootDir + "gallery";
        // The album database lives in a "gallery" folder under StoragePaths.rootDir, and the
        // test-environment flag is handed to DbConfig.
        DatabaseManager.init(mContext, new DbConfig(galleryRootDir, "album.db", ServerConfig.isTestEnv));
    }

    @Override
    protected void onPostInit() {
        // My-major data is only requested when the user's role string contains the construction
        // crew code.
        if (null != mCurUser && mCurUser.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
            requestMyMajor(); // 获取我的工序
        }
        // These requests are independent of each other. Their replies may arrive in any order, and
        // each is handled in its own pool task in httpSucc.
        requestMajorList();  // 所有的工序列表
        requestMajorCheckItems(); // 各个工序的验收项
        requestBslcInfo(); // 获取楼层相关数据
        requestSgdwlb();
        requestBasicQuery(); // 同步质量巡检的基础数据
        // The project request needs a non-empty construction unit permission that is not the
        // EtSgdwlb.SGDW.Wu type. This is the same test that updateJPushTags uses before building
        // location tags.
        if (null != mCurUser && !TextUtils.isEmpty(mCurUser.getZsgdwqx())
                && !EtSgdwlb.SGDW.Wu.type.equals(mCurUser.getZsgdwqx())) {
            requestProject(); // 获取项目、楼栋、层、户型数据
        }
    }

    /**
     * 所有的工序列表
     */
    private void requestMajorList() {
        // The reply is handled by case 1021 in httpSucc.
        HttpMgr.listMajor((HttpCallback) mContext, 1021);
    }

    private void requestCommon() {
        if (null != mCurUser) {
            // Handled by case 1014 in httpSucc, which refills the unit, check-item and
            // input-config tables.
            HttpMgr.common((HttpCallback) mContext, 1014);
        }
    }

    private void requestSgdwlb() {
        // Unlike the other calls, no request code is passed here, so the code that reaches
        // httpSucc is decided inside HttpMgr.sgdwlb.
        HttpMgr.sgdwlb((HttpCallback) mContext);
    }

    /**
     * 获取各个工序的验收项
     */
    private void requestMajorCheckItems() {
        if (null != mCurUser) {
            // Handled by case 1041, which replaces the whole check-item table.
            HttpMgr.majorCheckItem("", "", (HttpCallback) mContext, 1041);
        }
    }

    /**
     * 获取楼层相关数据
     */
    private void requestBslcInfo() {
        // Sent even when no user is loaded. Case 1007 handles the reply.
        HttpMgr.getBslcInfo((HttpCallback) mContext, 1007);
    }

    /**
     * 获取我的工序
     */
    private void requestMyMajor() {
        // Case 1026 stores the reply and then reloads mCurUser.
        HttpMgr.listMyMajor((HttpCallback) mContext, 1026);
    }

    /**
     * 获取项目、楼栋、层、户型数据
     */
    private void requestProject() {
        if (null != mCurUser) {
            // Sends the user's project numbers. The 1002 reply stores projects, phases, buildings
            // and units, then calls requestBuildingInfo from the worker thread.
            HttpMgr.getProject(mCurUser.getZprojNos(), (HttpCallback) mContext, 1002);
        }
    }

    /**
     * 获取楼层相关数据
     */
    private void requestBuildingInfo() {
        if (null != mCurUser) {
            // Only called from the 1002 reply task, so the building request always follows a
            // stored project reply. Its reply is handled by case 1003.
            HttpMgr.getBuildingInfo(new ArrayList<>(), (HttpCallback) mContext, 1003);
        }
    }

    /**
     * 同步质检基础数据
     */
    private void requestBasicQuery() {
        // The timestamp saved by the previous 1057 reply is sent back, so the server can compare
        // it with its data.
        String qualityInspectionLastSyncTime = SpMgr.getCIBasicQueryLastSyncTime();
        if (null != mCurUser) {
            HttpMgr.basicQuery(mCurUser.getZsgdwid(), qualityInspectionLastSyncTime, (HttpCallback) mContext, 1057);
        }
    }

    /**
     * 开启上报数据后台
     */
    private void startUploadService() {
        Intent intent = new Intent(mContext, AutoUploadQcQuestionService.class);
        // If the service is already running, startService just delivers another start command to
        // it rather than creating a second instance.
        startService(intent);
    }

    /**
     * android sdk 23以上需要手动动态添加权限
     */
    private void requestPermissions() {
        // 读写存储和获取电话信息的权限
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        // requestPermissionsIfNeeded comes from BaseActivity.
        requestPermissionsIfNeeded(permissions);
    }

    @Override
    public void onResume() {
        super.onResume();
        isLoggedIn();
    }

    /**
     * 记录当前Activity
     */
    private void registerActivity() {
        // A weak reference lets the stack list this activity without keeping it alive. onDestroy
        // clears the whole stack.
        ActivityStack.getInstance().push(new WeakReference<Activity>((Activity) mContext));
    }

    /**
     * 检查用户是否已经登录
     */
    private boolean isLoggedIn() {
        // The user counts as signed in only when a user id is stored and the user record has also
        // been loaded into mCurUser.
        if (TextUtils.isEmpty(SpMgr.getUserId())) {
            return false;
        }
        return null != mCurUser;
    }

    /**
     * 使用用户名、密码重新登录
     */
    private void reLogin() {
        final String loginName = SpMgr.getLoginName();
        final String loginPsw = SpMgr.getLoginPsw();
        LoadingDialogHelper.showLoading(mContext, R.string.loading, true, null);
        // The login result goes to an anonymous callback under code 1025, so it never reaches
        // httpSucc. A failed login only closes the loading dialog.
        HttpMgr.loginNew(loginName, loginPsw, "", new HttpCallback() {

            @Override
            public void httpfalse(String msg, int requestCode) {
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String response, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                try {
                    // The credentials are saved again before the user JSON is parsed, so they are
                    // kept even if the parsing below throws.
                    SpMgr.saveLoginNamePsw(loginName, loginPsw);

                    Logger.info("HTTP", response);
                    JSONObject jo = new JSONObject(response);
                    userMgr.saveUser(jo);

                    // Once the new user record is saved, the push tags are sent again and the two
                    // problem screens are closed by class name.
                    initJPush(); // 推送的tag更新
                    EventBus.finishActivity(ProblemAcceptanceActivity.class.getName()); // 问题验收界面
                    EventBus.finishActivity(ProblemRectifyActivity.class.getName()); // 问题整改列表
                } catch (Exception e) {
                    // Any failure while saving is printed and ignored. The loading dialog was
                    // already dismissed at the top of the method.
                    e.printStackTrace();
                }
            }
        }, 1025);
    }

    /**
     * {@link #updateJPushTags} 更新推送的各个tag
     */
    private void initJPush() {
        JPushInterface.init(getApplicationContext());
        // Push may have been stopped earlier; resuming here makes sure the tag update below is
        // delivered to a running push service.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // 开启tag上报
        updateJPushTags();
    }

    /**
     * 上报监工tag（ZuserSgy）及楼栋、施工单位、项目的tag
     */
    private void updateJPushTags() {
        // 监工tag
        JPushTagManager.JPushMessageBuilder builder = new JPushTagManager.JPushMessageBuilder();
        // The sgy tag message is only sent when a user is loaded, and it is marked with flag true,
        // unlike the tag-set message at the end.
        builder.setType(JPushTagManager.ACTION_SET);
        if (null != mCurUser) {
            builder.setSgy(mCurUser.getZuserSgy());
            builder.setFlag(true);
            JPushTagManager.getInstance().send(mContext, JPushTagManager.TAG_SGY_TYPE, builder);
        }

        // LinkedHashSet保持加入的顺序
        Set<String> set = new LinkedHashSet<>();
        // If any of these checks fail, the set stays empty and the tag-set message at the end is
        // still sent, with no tags in it.
        if (mCurUser != null && !mCurUser.getZprojNos().isEmpty() && !TextUtils.isEmpty(mCurUser.getZsgdwqx()) && !EtSgdwlb.SGDW.Wu.type.equals(mCurUser.getZsgdwqx())) {
            // 根据施工单位权限得到所在的楼栋列表, FlrDl为{01,02}
            ArrayList<String> louDongNos = null;
            // A ZhuangXiu permission produces two tags per building (_02 and then _01); ZhuTi or
            // LvHeJin produce only _01. Each key is cleaned the same way: "/" is removed, "-"
            // becomes "_", and !@#$*+ are removed. For example, "A-1/2" becomes "A-1/2_02", then
            // "A-12_02", then "A_12_02". The LinkedHashSet drops duplicates and keeps insertion
            // order.
            if (mCurUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type)) {

                louDongNos = mCurUser.getZmansionnos();
                for (String lodong : louDongNos) {
                    // 得到FlrDl = 02的
                    String key2 = lodong + "_02";
                    key2 = key2.replaceAll("[/]", "");
                    key2 = key2.replaceAll("-", "_");
                    key2 = key2.replaceAll("[!@#$*+]", "");
                    set.add(key2);
                    // 得到FlrDl = 01的
                    String key = lodong + "_01";
                    key = key.replaceAll("[/]", "");
                    key = key.replaceAll("-", "_");
                    key = key.replaceAll("[!@#$*+]", "");
                    set.add(key);
                }
            } else if (mCurUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuTi.type) || mCurUser.getZsgdwqx().contains(EtSgdwlb.SGDW.LvHeJin.type)) {
                louDongNos = mCurUser.getZmansionnos();
                for (String lodong : louDongNos) {
                    // 得到FlrDl = 01的
                    String key = lodong + "_01";
                    key = key.replaceAll("[/]", "");
                    key = key.replaceAll("-", "_");
                    key = key.replaceAll("[!@#$*+]", "");
                    set.add(key);
                }
            } else {
                // Any other permission type leaves the method here, so no tag-set message is sent
                // at all.
                return;
            }

            // 施工单位tag
            String zsgdwid = mCurUser.getZsgdwid();
            // The unit id goes through the same cleaning as the building keys before it is added
            // as its own tag.
            zsgdwid = zsgdwid.replaceAll("[/]", "");
            zsgdwid = zsgdwid.replaceAll("-", "_");
            zsgdwid = zsgdwid.replaceAll("[!@#$*+]", "");

            set.add(zsgdwid);
            // add 属于某项目的所有标签
            for (String currentProject : mCurUser.getZprojNos()) {

                currentProject = currentProject.replaceAll("[/]", "");
                currentProject = currentProject.replaceAll("-", "_");
                currentProject = currentProject.replaceAll("[!@#$*+]", "");

                // Each project tag joins the cleaned project number with the user's unit id. It is
                // encrypted before it is added, so these are the only entries in the set that are
                // not in readable form.
                String newTag = currentProject + "_" + mCurUser.getZsgdwid();
                Logger.debug("新增tag", newTag);
                set.add(Encryptor.getInstance().encrypt(newTag));
            }
        }
        JPushTagManager.JPushMessageBuilder builderTag = new JPushTagManager.JPushMessageBuilder();
        builderTag.setType(JPushTagManager.ACTION_SET);
        builderTag.setTags(set);
        builderTag.setFlag(false);
        // Sent with flag false and TAG_SET_TYPE, which keeps it apart from the sgy message sent at
        // the top.
        JPushTagManager.getInstance().send(mContext, JPushTagManager.TAG_SET_TYPE, builderTag);
    }

    /**
     * 按照Tab顺序初始化Fragment
     */
    private void initTabs(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments, so the fields
        // are refilled by tag instead of creating duplicates.
        if (null != savedInstanceState) {
            // Activity被系统回收可能会重走这个方法,因此重新初始化fragment.
            taskFragment = fragmentManager.findFragmentByTag(TAB1_TAG);
            worktableFragment = fragmentManager.findFragmentByTag(TAB2_TAG);
            meFragment = fragmentManager.findFragmentByTag(TAB3_TAG);

            // Bundle.getInt returns 0 when the key is missing, which would select the first tab.
            currentTab = savedInstanceState.getInt(CHECK_POSITION_KEY);
        }

        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        // 设置监听显示对应Tab
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
                updateTitleBarType(checkedId);
            }
        });

        // The title bar has to exist before selectTabRadio, because checking a radio fires the
        // listener, and updateTitleBarType then calls titleBar.setType.
        initTitleBar();
        // 默认显示Tab
        selectTabRadio();
    }

    /**
     * activity已经开启,再点击通知栏的话,走到这个方法中.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotifyIntent(intent);
    }

    /**
     * 显示默认TabFragment
     */
    private void selectTabRadio() {
        // Checking the button fires the group listener, which shows the fragment. A currentTab
        // outside 0 to 2 checks nothing, and no fragment is shown.
        if (currentTab == 0) {
            ((RadioButton) findViewById(R.id.home_tab_1)).setChecked(true);
        } else if (currentTab == 1) {
            ((RadioButton) findViewById(R.id.home_tab_2)).setChecked(true);
        } else if (currentTab == 2) {
            ((RadioButton) findViewById(R.id.home_tab_3)).setChecked(true);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.activity_main_titlebar);
        // The task-type bar's right icon opens search and the worktable-type icon opens the
        // scanner; which one the bar offers follows from setType.
        titleBar.setOnTitileBarClickListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconTask() {
                openTaskSearch();
            }

            @Override
            public void onRightIconWorkTable() {
                openScanner();
            }
        });
    }

    private void openTaskSearch() {
        Intent intent = new Intent(mContext, TaskSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openScanner() {
        Intent intent = new Intent(mContext, ZXingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onActivityResult here only acts on request code 200, so the scan result is left to the
        // superclass.
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    private void updateTitleBarType(int checkedId) {
        // Ids other than the three tabs leave the bar's type as it is.
        switch (checkedId) {
            case R.id.home_tab_1:
                titleBar.setType(CommonTitleBar.Type.TASK);
                break;
            case R.id.home_tab_2:
                titleBar.setType(CommonTitleBar.Type.WORKTABLE);
                break;
            case R.id.home_tab_3:
                titleBar.setType(CommonTitleBar.Type.ME);
                break;
            default:
                break;
        }
    }

    /****
     * 获取OSS凭证
     */
    private void requestOss() {
        // Request code 1004. A reply without a "data" object throws JSONException, which is
        // printed, and nothing is stored. A failure shows the server message as a toast.
        HttpMgr.getOss(new WeakHttpCallBack(mContext) {

            @Override
            public void onSuccess(String response, int tag) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // 保存OSS
                    JSONObject getData = jo.getJSONObject("data");
                    SpMgr.putOss(getData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int tag) {
                ToastUtil.show(getApplicationContext(), msg);
            }
        }, 1004);
    }

    /**
     * 切换主页面Fragment
     * （对应TitleBar）
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showTab(int tab) {
        // Each fragment is created and added the first time its tab is chosen; after that it is
        // only shown again. For example, the first tap on tab 3 creates MeFragment, adds it under
        // TAB3_TAG, hides the current fragment and shows MeFragment. A second tap only swaps
        // visibility.
        switch (tab) {
            case R.id.home_tab_1: // 首页
                currentTab = 0;
                if (null == taskFragment) {
                    taskFragment = new TaskFragment();
                    switchFragment(taskFragment, true, TAB1_TAG);
                } else {
                    switchFragment(taskFragment, false, TAB1_TAG);
                }
                break;
            case R.id.home_tab_2: //工作台
                currentTab = 1;
                if (null == worktableFragment) {
                    worktableFragment = new WorktableFragment();
                    switchFragment(worktableFragment, true, TAB2_TAG);
                } else {
                    switchFragment(worktableFragment, false, TAB2_TAG);
                }
                break;
            case R.id.home_tab_3: // 我页面
                currentTab = 2;
                if (null == meFragment) {
                    meFragment = new MeFragment();
                    switchFragment(meFragment, true, TAB3_TAG);
                } else {
                    switchFragment(meFragment, false, TAB3_TAG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换Fragment，并且记录当前的内容Fragment
     * @param add 是否add操作，false表示仅显示
     */
    private void switchFragment(Fragment fragment, boolean add, String tag) {
        // Hide, add and show go into one transaction, so the screen never shows two fragments at
        // once. commitAllowingStateLoss avoids the IllegalStateException that commit throws after
        // the state has been saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (add) {
            ft.add(R.id.content_layout, fragment, tag);
        }
        if (null != currentFragment) {
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        // The new fragment becomes the one hidden by the next switch. If the same fragment is
        // switched to again, it is hidden and shown in one transaction and stays visible.
        currentFragment = fragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each field is filled only while it is still null, so a reattached fragment is adopted
        // without replacing one that is already referenced.
        if (null == taskFragment && fragment instanceof TaskFragment) {
            taskFragment = fragment;
        } else if (null == worktableFragment && fragment instanceof WorktableFragment) {
            worktableFragment = fragment;
        } else if (null == meFragment && fragment instanceof MeFragment) {
            meFragment = fragment;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab index is what initTabs reads back under CHECK_POSITION_KEY.
        outState.putInt(CHECK_POSITION_KEY, currentTab);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SCAN_CODE:
                // Nothing follows a granted scan permission; the branch only consumes the result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 扫码权限已授予，无需额外处理
                }
                break;
            // A granted result installs the downloaded APK. A denied result on Android 8.0 and
            // later opens the unknown-sources settings for this package under request code 200; on
            // older versions nothing happens.
            case 100:
                // 如果请求被取消,回是空数组.如果用户点击同意,result = 0(0代表true);
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateManager.getInstance().installApk(mContext.getApplicationContext());
                } else {
                    // 如果不设置权限直接点击了安装应该跳转到安装未知来源的应用界面.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //请求安装未知应用来源的授权
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        //注意这个是8.0新API
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 200);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen returns with RESULT_OK, UpdateManager checks the install
        // permission again.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            UpdateManager.getInstance().checkInstallPermission((Activity) mContext);
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // If the updater decides the app must exit, this callback finishes the activity.
        UpdateManager.getInstance().setExitCallback(new UpdateManager.ExitCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
        UpdateManager.getInstance().checkUpdate((Activity) mContext, false);
    }

    /**
     * 切换回第一个Tab并刷新标题栏
     */
    public void notifyToRefresh() {
        // RadioGroup.check fires no listener when the first tab is already checked, so the title
        // bar type is set here directly. When another tab was selected, the listener also shows
        // the task fragment.
        titleBar.setType(CommonTitleBar.Type.TASK);
        tabGroup.check(tabGroup.getChildAt(0).getId());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The counter is static, so it is shared by all instances. The first press shows a toast
        // and posts a reset of the counter after 3000 ms. A second press inside that
        // window exits the app. Further presses do nothing until the reset.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (backPressCount++) {
                case 0: {
                    // 再次提醒是否确定退出
                    ToastUtil.show(getApplicationContext(), "再按一次退出");
                    AppContextHolder.post(new Runnable() {

                        @Override
                        public void run() {
                            // This runs on the main thread.
                            backPressCount = 0;
                        }
                    }, 3000);
                    break;
                }
                case 1: {
                    // 已经按了2次,退出整个应用程序
                    AppManager.getInstance().exitApp(mContext);
                    break;
                }
                default:
                    break;
            }
            // Every back press is consumed, so the activity is never finished by the key itself.
            // Only the second press exits, through AppManager.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新登录并刷新首页的工序显示
     */
    public void refreshHomeMajorTxt(String majorTxt) {
        // 重新登陆一次,更新权限.
        reLogin();
        // The text is only set when the task fragment is a HomeFragment.
        if (taskFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) taskFragment;
            homeFragment.setMajorText(majorTxt);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With aliasCallback cleared, a later alias message would create a fresh callback;
        // removing handler3's messages below means none should arrive.
        aliasCallback = null;

        if (null != handler3) {
            // This drops pending alias retries and the idle or delayed startup job. Setting the
            // field to null makes TagAliasResultCallback skip further retries.
            handler3.removeCallbacksAndMessages(null);
            handler3 = null;
        }

        // The whole stack is cleared, not only this activity's entry.
        ActivityStack.getInstance().clear();
        HomeWatcher.getMonitor().unregister(mContext);
        HomeWatcher.getMonitor().release();
    }

    // 异步处理相关信息
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_ALIAS_TAGS = 1002;
    private static final int MSG_CHECK_REGISTRATION = 1003;

    /**
     * One handler serves both the deferred startup job and the JPush messages below. MSG_SET_ALIAS
     * carries an alias String in obj, and MSG_SET_ALIAS_TAGS carries a Set of tags.
     */
    private Handler handler3 = new ActivityHandler(((Activity) mContext)) {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone are dropped.
            if (activityRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The same callback object is reused for every alias call, so retries report
                    // through it as well.
                    ensureAliasCallback();
                    Logger.debug("输出alias", (String) msg.obj);
                    // 设置alias
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, aliasCallback);
                    break;
                case MSG_SET_ALIAS_TAGS:
                    ensureAliasCallback();
                    Logger.debug("输出所有tag", ((Set<String>) msg.obj).toString());
                    // The alias is always the stored user id; the message only supplies the tags.
                    JPushInterface.setAliasAndTags(getApplicationContext(), SpMgr.getUserId(), (Set<String>) msg.obj, aliasCallback);
                    break;
                case MSG_CHECK_REGISTRATION:
                    // Push is set up again only when JPushHelper judges the current registration
                    // id to be invalid.
                    if (!JPushHelper.isValidRegistration(JPushInterface.getRegistrationID(getApplicationContext()))) {
                        initJPush();
                    }
                    break;
            }
        }
    };

    /**
     * Each known code starts one pool task, so parsing and database writes stay off the main
     * thread. The outer catch only covers work done on this thread; inside the tasks only
     * JSONException is caught.
     */
    @Override
    public void httpSucc(final String response, int requestCode) {
        try {
            switch (requestCode) {
                // Projects, phases, buildings and units are all read from the same "data" object.
                // Only after they are stored is the building request sent, so its 1003 reply
                // always follows them.
                case 1002: { // 获取项目、楼栋、层、户型数据
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 使用线程池，更新项目、楼栋、层、户型数据
                                ProjectMgr mProjectDb = new ProjectMgr(mContext);
                                PhasesMgr mPhasesDb = new PhasesMgr(mContext);
                                BuildingMgr mLouDongDb = new BuildingMgr(mContext);
                                UnitMgr mUnitDb = new UnitMgr(mContext);
                                JSONObject jo = new JSONObject(response);
                                JSONObject getData = jo.getJSONObject("data");
                                mProjectDb.addOrUpdate(mContext, getData);
                                mPhasesDb.addOrUpdate(mContext, getData);
                                mLouDongDb.addOrUpdate(mContext, getData);
                                mUnitDb.addOrUpdate(mContext, getData);
                                // 请求楼栋层信息
                                requestBuildingInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                // Floors, floor units, the two image types, room types and rooms are all read from
                // one "data" object. The rooms in "fjList" are then written a second time as
                // floor-to-room links.
                case 1003: { // 楼层信息
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jo = new JSONObject(response);
                                JSONObject getData = jo.getJSONObject("data");


                                FloorMgr mFloorDb = new FloorMgr(mContext);
                                FloorUnitMgr mFloorUnitDb = new FloorUnitMgr(mContext);

                                MYImageMgr mFloorTxDb = new MYImageMgr(mContext, MYImageMgr.MY_IMAGE_TYPE.LC);
                                RoomTypeMgr mRoomTypeDb = new RoomTypeMgr(mContext);
                                MYImageMgr myImageMgr = new MYImageMgr(mContext, MYImageMgr.MY_IMAGE_TYPE.HX);

                                // 后台线程操作
                                RoomMgr mRoomDb = new RoomMgr(mContext);
                                FloorRoomMapMgr mFloorRoomMapDb = new FloorRoomMapMgr(mContext);

                                mFloorDb.addOrUpdate(mContext, getData);
                                mFloorUnitDb.addOrUpdate(mContext, getData);
                                mFloorTxDb.addOrUpdate(mContext, getData);
                                mRoomTypeDb.addOrUpdate(mContext, getData);
                                myImageMgr.addOrUpdate(mContext, getData);
                                mRoomDb.addOrUpdate(mContext, getData);


                                // 户号列表单独存入楼层和户关系表
                                // 首先得到户号列表 转为java bean
                                JSONArray hsList = getData.optJSONArray("fjList");
                                Type jsonType = new TypeToken<List<Room>>() {
                                }.getType();
                                // Gson turns fjList into Room beans. When fjList is absent, datas
                                // stays null and the link table is not touched.
                                List<Room> datas = null == hsList ? null : new Gson().<List<Room>>fromJson(hsList.toString(), jsonType);
                                List<FloorRoomMap> mapDatas = new ArrayList<>();
                                if (datas != null) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        // Each room gives one link row with the floor name and
                                        // number, the room name and number, and the unit number.
                                        FloorRoomMap flrRmMap = new FloorRoomMap();
                                        Room webRoom = datas.get(i);
                                        flrRmMap.setFlrNm(webRoom.getZlc());
                                        flrRmMap.setFlrNr(webRoom.getZlcNo());
                                        flrRmMap.setRmNm(webRoom.getZfjName());
                                        flrRmMap.setRmNr(webRoom.getZfjNo());
                                        flrRmMap.setUntNr(webRoom.getZunitNo());
                                        mapDatas.add(flrRmMap);
                                    }
                                    mFloorRoomMapDb.addOrUpdate(mContext, mapDatas); // 更新楼层和户号的联表
                                }

                                // The progress indicator belongs to the UI, so hiding it is posted
                                // to the main thread with no delay. A JSONException earlier in the
                                // task skips this step.
                                AppContextHolder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        disShowProgress();
                                    }
                                }, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1021: { // 获取所有的工序列表
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MajorMgr mMajorDb = new MajorMgr(mContext);
                                // The array is parsed before deleteAll, so a reply without a
                                // "data" array leaves the old majors in place.
                                JSONArray data = new JSONObject(response).getJSONArray("data");
                                mMajorDb.deleteAll();
                                mMajorDb.addOrUpdate(mContext, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1014: { // 施工单位、检查项及录入配置
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Every table here is cleared and refilled: the unit table from
                                // "data", four tables from "checkItem", and two from
                                // "inputConfig".
                                JSONObject getData = new JSONObject(response).optJSONObject("data");
                                SgdwMgr mSgdwDb = new SgdwMgr(mContext);
                                mSgdwDb.deleteAll();
                                mSgdwDb.addOrUpdate(mContext, getData);
                                JSONObject checkItem = getData.optJSONObject("checkItem");
                                ZspsGcglDlMgr mGcglDlDb = new ZspsGcglDlMgr(mContext);
                                mGcglDlDb.deleteAll();
                                mGcglDlDb.addOrUpdate(mContext, checkItem);
                                ZspsGcglZlMgr mGcglZlDb = new ZspsGcglZlMgr(mContext);
                                mGcglZlDb.deleteAll();
                                mGcglZlDb.addOrUpdate(mContext, checkItem);
                                ZspsGcglXlMgr mGcglXlDb = new ZspsGcglXlMgr(mContext);
                                mGcglXlDb.deleteAll();
                                mGcglXlDb.addOrUpdate(mContext, checkItem);
                                ZspsGcglPznrMgr mGcglPznrDb = new ZspsGcglPznrMgr(mContext);
                                mGcglPznrDb.deleteAll();
                                mGcglPznrDb.addOrUpdate(mContext, checkItem);
                                JSONObject inputConfig = getData.optJSONObject("inputConfig");
                                ZspsQaCommonlyConfigMgr mQaConfigDb = new ZspsQaCommonlyConfigMgr(mContext);
                                mQaConfigDb.deleteAll();
                                mQaConfigDb.addOrUpdate(mContext, inputConfig);
                                ZspsQaCommonlyOptionMgr mQaOptionDb = new ZspsQaCommonlyOptionMgr(mContext);
                                mQaOptionDb.deleteAll();
                                mQaOptionDb.addOrUpdate(mContext, inputConfig);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1049: {
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            EtSgdwlbMgr mEtSgdwlbDb = new EtSgdwlbMgr(mContext);
                            List<EtSgdwlb> datas = new ArrayList<>();
                            try {
                                datas.addAll(mEtSgdwlbDb.getList(new JSONObject(response)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The table is replaced only when the parsed list is non-empty, so an
                            // empty or unreadable reply keeps the old rows.
                            if (datas.size() > 0) {
                                // 删除原有数据
                                mEtSgdwlbDb.deleteAll();
                                // 更新数据
                                mEtSgdwlbDb.addOrUpdate(mContext, datas);
                            }
                        }
                    });
                    break;
                }
                case 1026: { // 获取我的工序
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MajorSgryMgr dbSgry = new MajorSgryMgr(mContext);
                                JSONObject jo = new JSONObject(response);
                                // Once the current majors are replaced, the user is reloaded so
                                // that mCurUser reflects the new data. The write to the volatile
                                // field happens on this pool thread.
                                dbSgry.deleteCurMajor();
                                dbSgry.addOrUpdate(mContext, jo);
                                // 更新当前用户
                                mCurUser = userMgr.getCurrentLoginUser();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1057: { // 同步质检基础数据
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sync time is the local clock at receipt, in milliseconds, as
                                // a decimal string. It is stored once the tables are refilled, and
                                // requestBasicQuery sends it on the next sync.
                                String syncTime = System.currentTimeMillis() + "";
                                JSONObject jo = new JSONObject(response);
                                // "data" is read before anything is deleted, so a reply without it
                                // leaves all six tables unchanged.
                                JSONObject jsonData = jo.getJSONObject("data");

                                // 得到各种dao对象
                                EtBylbMgr mEtBylbDb = new EtBylbMgr(mContext);
                                EtFxgcMgr mEtFxgcDb = new EtFxgcMgr(mContext);
                                EtZfbgcMgr mEtZfbgcDb = new EtZfbgcMgr(mContext);
                                EtBwMgr mEtBwDb = new EtBwMgr(mContext);
                                EtJcxMgr mEtJcxDb = new EtJcxMgr(mContext);
                                EtWtlxMgr mEtWtlxDb = new EtWtlxMgr(mContext);

                                // 删除本地老数据
                                mEtBylbDb.deleteAll();
                                mEtFxgcDb.deleteAll();
                                mEtZfbgcDb.deleteAll();
                                mEtBwDb.deleteAll();
                                mEtJcxDb.deleteAll();
                                mEtWtlxDb.deleteAll();
                                // 添加质量巡检基础数据对象

                                mEtBylbDb.addOrUpdate(mContext, jsonData);
                                mEtFxgcDb.addOrUpdate(mContext, jsonData);
                                mEtZfbgcDb.addOrUpdate(mContext, jsonData);
                                mEtBwDb.addOrUpdate(mContext, jsonData);
                                mEtJcxDb.addOrUpdate(mContext, jsonData);
                                mEtWtlxDb.addOrUpdate(mContext, jsonData);
                                SpMgr.saveCIBasicQueryLastSyncTime(syncTime); // 更新质量巡检的基础数据最后一次同步时间
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1007: { // 获取楼层相关数据
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jo = new JSONObject(response);
                                VillaFloorMgr dbVillaFloor = new VillaFloorMgr(mContext);
                                // 先清空原有数据,以服务器的为标准
                                dbVillaFloor.deleteAll();
                                dbVillaFloor.addOrUpdate(mContext, jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 1041: { // 获取各个工序的验收项
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jo = new JSONObject(response);
                                MajorCheckItemMgr mMajorCheckDb = new MajorCheckItemMgr(mContext);
                                // 先清空原有数据,以服务器的为标准
                                mMajorCheckDb.deleteAll();
                                mMajorCheckDb.addOrUpdate(mContext, jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpfalse(String msg, int requestCode) {
        // A failure of any request only hides the progress indicator. Nothing is retried, and the
        // local tables keep their old data.
        disShowProgress();
    }

    /** TagAliasCallback ref */
    private TagAliasResultCallback aliasCallback;

    private void ensureAliasCallback() {
        if (null == aliasCallback) {
            // The cast requires mContext to be this MainActivity.
            aliasCallback = new TagAliasResultCallback((MainActivity) mContext);
        }
    }

    /**
     * A static nested class holds no implicit reference to the activity; it reaches it only
     * through contextRef, and it checks that reference on every result.
     */
    private static class TagAliasResultCallback extends WeakContextHandler<MainActivity> implements TagAliasCallback {

        public TagAliasResultCallback(MainActivity context) {
            super(context);
        }

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Results that arrive after the activity is gone are ignored.
            if (contextRef.get() == null) {
                return;
            }
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                // For the code that the log text calls a timeout, the alias alone is sent again
                // after 1000 × 60 = 60000 ms, as long as the network is up. Tags that came with
                // the original call are not resent. No retry is scheduled once onDestroy has set
                // handler3 to null.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (JPushHelper.isNetworkAvailable(contextRef.get().getApplicationContext())) {
                        Handler handler = contextRef.get().handler3;
                        if (null != handler) {
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                        }
                    } else {
                        // Without a network the failure is only logged and no retry is scheduled.
                        logs = "No network";
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            Logger.info(logs);
        }
    }
}
