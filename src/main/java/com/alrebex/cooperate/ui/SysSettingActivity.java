/*
 * Shows the system settings screen: a Wi-Fi download checkbox that is saved on every toggle, a
 * clear-data action and a logout action, each confirmed in a dialog first. Clearing runs on a
 * background thread. It deletes the storage tree except .db files, clears both databases and
 * resets the saved filter and camera preferences. It then messages cleanHandler on the main
 * thread, which hides the progress indicator and exits the app. Logout resets the session
 * preferences, unbinds push alias and tags, stops push and exits without touching stored data.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alrebex.common.database.util.DatabaseHelper;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.jpush.JPushTagManager;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.sdk.camera.config.CameraConfig;
import com.alrebex.sdk.camera.config.CameraConfigManager;
import com.alrebex.sdk.camera.database.DatabaseManager;
import com.alrebex.sdk.camera.database.dao.DaoUtil;
import com.alrebex.sdk.camera.widget.CameraWidgetManager;

import java.io.File;

/**
 * 系统设置界面
 */
public class SysSettingActivity extends HeaderActivity implements View.OnClickListener {


    /**
     * Builds the view right after inflating the layout, so the checkbox and buttons exist before
     * any listener is attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_setting);
        initView();
    }

    @Override
    protected void initView() {
        // Seeds the checkbox from the saved preference before attaching the listener, so
        // setChecked does not write the value back.
        boolean flag = SpMgr.getSysWiFiSetting();
        CheckBox checkBox = findView(R.id.cb_wifi_download);
        checkBox.setChecked(flag);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpMgr.setSysWiFiSetting(b);
            }
        });
        // The logout button is the shared header view with id commit, relabelled here; both
        // buttons route to onClick below.
        findViewById(R.id.tv_clean_data).setOnClickListener(this);
        TextView commitBtn = (TextView) findViewById(R.id.commit);
        commitBtn.setText(R.string.logout);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * The title is set here rather than in initView, because titleTv is a header view and is used
     * only at this point.
     */
    @Override
    protected void onPostInit() {
        titleTv.setText("系统设置");
    }

    @Override
    public void onClick(View v) {
        // Both branches build the same kind of confirmation dialog and differ only in text, icon
        // and positive action. Cancel just dismisses.
        switch (v.getId()) {
            case R.id.tv_clean_data:
                CustomDialog.Builder builder = new CustomDialog.Builder(SysSettingActivity.this);
                builder.setTitle(R.string.clean_data)
                        .setMessage("清除数据即清除您全部已下载的楼栋，批次，项目，房间和问题数据（包括未提交数据）！");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Confirming dismisses the dialog first and then starts the
                                // deletion, which shows its own progress indicator.
                                initHeaderViews();
                            }
                        });
                // The title views are looked up only after create(), so the dialog's layout
                // already exists; the title is left-aligned with an icon to the left of the text.
                CustomDialog customDialog = builder.create();
                ((LinearLayout) customDialog.findViewById(R.id.ll_title))
                        .setGravity(Gravity.LEFT);
                ((TextView) customDialog.findViewById(R.id.tv_title))
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icon_clean, 0, 0, 0);
                customDialog.show();
                break;
            case R.id.commit:
                builder = new CustomDialog.Builder(SysSettingActivity.this);
                builder.setTitle("退出登入")
                        .setMessage("退出后不会删除任何历史数据下次登录依然可以使用本账号");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Logout resets the camera config, the camera prefs, the filter
                                // keys, userName and the saved password, but leaves the databases
                                // and files alone, as the dialog message promises.
                                HttpMgr.logout(null);
                                CameraConfigManager.setConfig((CameraConfig) null);
                                ObjectStore.clear(mContext, "camera_sp_file");
                                ObjectStore.putString(mContext, "QC_FILTER_PROJECT", "");
                                ObjectStore.putString(mContext, "QC_FILTER_PHASE", "");
                                ObjectStore.putString(mContext, "QC_FILTER_BUILDING", "");
                                ObjectStore.putString(mContext, "QC_FILTER_UNIT", "");
                                ObjectStore.putString(mContext, "QC_FILTER_BUSTYPE", "");
                                ObjectStore.putString(mContext, "QC_FILTER_STATUS", "");
                                ObjectStore.putString(mContext, "QC_FILTER_IMPORTANT", "");
                                ObjectStore.putString(mContext, "QC_FILTER_STARTTIME", "");
                                ObjectStore.putString(mContext, "QC_FILTER_ENDTIME", "");

                                ObjectStore.putString(mContext, "userName", "");
                                SpMgr.cleanPsw();

                                //清除通知栏消息
                                JPushInterface.clearAllNotifications(getApplicationContext());

                                //解绑用户
                                JPushTagManager.JPushMessageBuilder jPushMessageBuilder = new JPushTagManager.JPushMessageBuilder();
                                // One builder is used for both calls: first with alias mode on
                                // against ALIAS_SEQUENCE, then with alias mode off against
                                // TAG_SEQUENCE. Each call therefore carries the same action value.
                                jPushMessageBuilder.setAction(3);
                                jPushMessageBuilder.setAliasAction(true);
                                JPushTagManager.getInstance().handleAction(SysSettingActivity.this, JPushTagManager.ALIAS_SEQUENCE, jPushMessageBuilder);

                                //解绑tag
                                jPushMessageBuilder.setAliasAction(false);
                                JPushTagManager.getInstance().handleAction(SysSettingActivity.this, JPushTagManager.TAG_SEQUENCE, jPushMessageBuilder);

                                // Push is stopped only after both unbind requests are issued, then
                                // the camera screen cache is cleared and the app exits.
                                JPushInterface.stopPush(SysSettingActivity.this);

                                //清除拍照界面的缓存
                                CameraWidgetManager.getInstance().getCache().clear();
                                dialog.dismiss();
                                AppManager.getInstance().exit(mContext);
                            }
                        });
                customDialog = builder.create();
                ((LinearLayout) customDialog.findViewById(R.id.ll_title))
                        .setGravity(Gravity.LEFT);
                ((TextView) customDialog.findViewById(R.id.tv_title))
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icon_logout, 0, 0, 0);
                customDialog.show();
                break;
        }
    }

    /**
     * Deletes local data in order: the files, the system album entries, the DatabaseHelper data,
     * then a drop and recreate of every DAO table so the schema exists again for the next use. The
     * saved filters and camera preferences are reset last.
     */
    private void initHeaderViews() {
        showProgress("正在删除");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Files whose names end in .db survive this pass, so directories holding them stay
                // in place.
                deleteAll(new File(AppConfig.StoragePaths.rootDir));

                //清除系统相册
                PhotoSelector.INSTANCE.notifySystemAlbumCacheDelete(SysSettingActivity.this);

                DatabaseHelper.getHelper(getApplicationContext()).cleanDatas();
                DaoUtil.dropAllTables(DatabaseManager.getInstance().getDatabase(), true);
                DaoUtil.createAllTables(DatabaseManager.getInstance().getDatabase(), true);

                //清除筛选数据
                ObjectStore.putString(mContext, "QC_FILTER_PROJECT", "");
                ObjectStore.putString(mContext, "QC_FILTER_PHASE", "");
                ObjectStore.putString(mContext, "QC_FILTER_BUILDING", "");
                ObjectStore.putString(mContext, "QC_FILTER_UNIT", "");
                ObjectStore.putString(mContext, "QC_FILTER_BUSTYPE", "");
                ObjectStore.putString(mContext, "QC_FILTER_STATUS", "");
                ObjectStore.putString(mContext, "QC_FILTER_IMPORTANT", "");
                ObjectStore.putString(mContext, "QC_FILTER_STARTTIME", "");
                ObjectStore.putString(mContext, "QC_FILTER_ENDTIME", "");
                ObjectStore.clear(mContext, "camera_sp_file");

                // Work on this thread must not touch views, so completion is passed to
                // cleanHandler, which runs on the main thread.
                cleanHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper. Any message,
     * whatever its what value, ends the flow and exits the app.
     */
    Handler cleanHandler = new Handler() {
        public void handleMessage(Message msg) {
            disShowProgress();
            showMessage(getString(R.string.clean_complete));
            AppManager.getInstance().exit(SysSettingActivity.this.mContext);
        }
    };

    /**
     * 删除文件或文件夹（.db 文件保留）
     */
    public void deleteAll(File file) {
        try {
            if (file.isFile() || file.list().length == 0) {
                if (!file.getName().endsWith(".db")) {
                    file.delete();
                }
            } else {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteAll(f);
                }
                if (file.exists())
                    file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
