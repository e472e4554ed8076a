/*
 * Lets the current user remove some of their roles. Each of the five role rows is shown only when
 * SpMgr's stored role list contains that role's code. Tapping a row's check icon flips a boolean
 * field and swaps the icon. The delete button reads those flags, builds a comma-separated list of
 * codes and a matching description text, asks for confirmation, and sends the list through
 * HttpMgr.updateRoles. On success a dialog that cannot be cancelled sends the user back to login,
 * and the add button opens AddRoleActivity.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.widget.CustomDialog;

/**
 * 角色
 * */
public class EditRoleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selection flags, one per role row. Each is flipped by a tap on its check icon and read only
     * when the delete button is pressed; all start false, so nothing is selected when the screen
     * opens.
     */
    private boolean xmjlChecked;
    private boolean clyChecked;
    private boolean zlyChecked;
    private boolean sgryChecked;
    private boolean lwglyChecked;

    /**
     * Check icons for the five rows. They receive the taps and show choice_s when selected and
     * choice_n when not.
     */
    private ImageView xmjlCheckIcon;
    private ImageView clyCheckIcon;
    private ImageView zlyCheckIcon;
    private ImageView sgryCheckIcon;
    private ImageView lwglyCheckIcon;

    //用于删除时，服务器接口参数
    private String selectedRoleCodes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_role);

        initView();
    }

    @Override
    protected void initView() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.edit_role));

        View xmjlView = findViewById(R.id.rl_xmjl);
        View clyView = findViewById(R.id.rl_cly);
        View zlyView = findViewById(R.id.rl_zly);
        View sgryView = findViewById(R.id.rl_sgry);
        View lwglyView = findViewById(R.id.rl_lwgly);

        xmjlCheckIcon = (ImageView) findViewById(R.id.iv_select_xmjl);
        clyCheckIcon = (ImageView) findViewById(R.id.iv_select_cly);
        zlyCheckIcon = (ImageView) findViewById(R.id.iv_select_zly);
        sgryCheckIcon = (ImageView) findViewById(R.id.iv_select_sgry);
        lwglyCheckIcon = (ImageView) findViewById(R.id.iv_select_lwgly);

        // Only the icons get the listener, so a tap elsewhere in a row does not change the
        // selection.
        xmjlCheckIcon.setOnClickListener(this);
        clyCheckIcon.setOnClickListener(this);
        zlyCheckIcon.setOnClickListener(this);
        sgryCheckIcon.setOnClickListener(this);
        lwglyCheckIcon.setOnClickListener(this);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);

        // A row is made visible only when the stored role list contains that role's code;
        // otherwise it keeps the visibility set in the layout.
        if (SpMgr.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
            sgryView.setVisibility(View.VISIBLE);
        }


        if (SpMgr.getZrole().contains(Role.PARTY_B_MANAGER.code)) {
            xmjlView.setVisibility(View.VISIBLE);
        }

        if (SpMgr.getZrole().contains(Role.DOCUMENTER.code)) {
            zlyView.setVisibility(View.VISIBLE);
        }

        if (SpMgr.getZrole().contains(Role.MATERIAL_MAN.code)) {
            clyView.setVisibility(View.VISIBLE);
        }

        if (SpMgr.getZrole().contains(Role.SERVICE_MANAGER.code)) {
            lwglyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown after a successful delete. It cannot be cancelled, so the only way out is the button,
     * which dismisses it and calls exitToLogin.
     */
    private void showPermissionChangedDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("成功删除角色，退出重新登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                AppManager.getInstance().exitToLogin(mContext);
            }
        });
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        // The message view is widened to match its parent and its text centred before the dialog
        // is shown.
        TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);

        dialog.show();
    }

    /**
     * Sends the delete request for the comma-separated role codes of the user identified by
     * userSgy. Without network it returns before any request or progress. The callback hides the
     * progress in both outcomes: on failure it shows the server's error text, and on success it
     * shows the login-exit dialog.
     */
    private void deleteRoles(String userSgy, String roles) {
        if (!checkNetwork()) {
            return;
        }
        HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String e, int tag) {
                disShowProgress();
                ToastUtil.show(mContext, e);
            }

            @Override
            public void httpSucc(String responseBean, int tag) {
                disShowProgress();
                showPermissionChangedDialog();
            }
        };
        // The first three arguments are empty and the fourth is "D"; roles carries the codes as
        // joined in onClick.
        HttpMgr.updateRoles("", "", "", "D", roles, userSgy, callback);
        showProgress("加载中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_xmjl:
                // Each icon case follows the same pattern: flip the flag, then set the icon from
                // the new value, so flag and icon agree.
                xmjlChecked = !xmjlChecked;
                if (xmjlChecked) {
                    xmjlCheckIcon.setBackgroundResource(R.drawable.choice_s);
                }else {
                    xmjlCheckIcon.setBackgroundResource(R.drawable.choice_n);
                }
                break;
            case R.id.iv_select_cly:
                clyChecked = !clyChecked;
                if (clyChecked) {
                    clyCheckIcon.setBackgroundResource(R.drawable.choice_s);
                }else {
                    clyCheckIcon.setBackgroundResource(R.drawable.choice_n);
                }
                break;
            case R.id.iv_select_zly:
                zlyChecked = !zlyChecked;
                if (zlyChecked) {
                    zlyCheckIcon.setBackgroundResource(R.drawable.choice_s);
                }else {
                    zlyCheckIcon.setBackgroundResource(R.drawable.choice_n);
                }
                break;
            case R.id.iv_select_sgry:
                sgryChecked = !sgryChecked;
                if (sgryChecked) {
                    sgryCheckIcon.setBackgroundResource(R.drawable.choice_s);
                }else {
                    sgryCheckIcon.setBackgroundResource(R.drawable.choice_n);
                }
                break;
            case R.id.iv_select_lwgly:
                lwglyChecked = !lwglyChecked;
                if (lwglyChecked) {
                    lwglyCheckIcon.setBackgroundResource(R.drawable.choice_s);
                }else {
                    lwglyCheckIcon.setBackgroundResource(R.drawable.choice_n);
                }
                break;
            case R.id.btn_add:
                startActivity(new Intent(this, AddRoleActivity.class));

                break;
            case R.id.btn_delete:
                // A selected project-manager row blocks the whole delete, even if other roles are
                // also selected; the message tells the user to disable the account and apply again
                // instead.
                if (xmjlChecked) {
                    ToastUtil.show(mContext, "若需取消项目经理权限，请停用账号重新申请");
                    return;
                }

                // The project-manager flag is known to be false here, so this only checks that at
                // least one of the four removable roles is chosen.
                if (!clyChecked && !zlyChecked && !sgryChecked && !lwglyChecked) {
                    ToastUtil.show(mContext, "没有选择要删除的角色");
                    return;
                }

                // Codes and descriptions are appended in a fixed order (construction crew,
                // documenter, material man, service manager), each with a leading comma that
                // substring(1) strips later. For example, with documenter and service manager
                // checked, selectedRoleCodes becomes "," + DOCUMENTER.code + "," +
                // SERVICE_MANAGER.code and rolesCount is 2.
                int rolesCount = 0;
                String tip = "";
                selectedRoleCodes = "";

                if (sgryChecked) {
                    selectedRoleCodes += "," + Role.CONSTRUCTION_CREW.code;
                    tip +="," + Role.CONSTRUCTION_CREW.desc;
                    rolesCount++;
                }

                if (zlyChecked) {
                    selectedRoleCodes += "," + Role.DOCUMENTER.code;
                    tip +="," + Role.DOCUMENTER.desc;
                    rolesCount++;
                }

                if (clyChecked) {
                    selectedRoleCodes += "," + Role.MATERIAL_MAN.code;
                    tip +="," + Role.MATERIAL_MAN.desc;
                    rolesCount++;
                }

                if (lwglyChecked) {
                    selectedRoleCodes += "," + Role.SERVICE_MANAGER.code;
                    tip +="," + Role.SERVICE_MANAGER.desc;
                    rolesCount++;
                }

                // Refuses a delete that would remove as many roles as UserUtil.getRoles() holds. A
                // user with two roles who checks both gets 2 == 2 and sees the keep-at-least-one
                // message; checking only one gives 1 and the delete goes on.
                if (rolesCount == UserUtil.getRoles().size()) {
                    ToastUtil.show(mContext, "最少保留一个角色");
                    return;
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("温馨提示")
                        .setMessage("是否删除" + tip.substring(1) + "角色");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The user id is taken from the logged-in user at the moment of
                        // confirming, and the codes from the selectedRoleCodes field as built just
                        // before the dialog opened.
                        UserMgr userMgr = new UserMgr(mContext);
                        deleteRoles(userMgr.getCurrentLoginUser().getZuserSgy(), selectedRoleCodes.substring(1));
                        dialog.dismiss();
                    }
                });

                CustomDialog dialog = builder.create();
                // The title row is left-aligned and given the icon_logout drawable at its start
                // before the dialog is shown.
                LinearLayout llTitle = (LinearLayout) dialog.findViewById(R.id.ll_title);
                llTitle.setGravity(Gravity.LEFT);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logout,
                        0, 0, 0);
                dialog.show();

                break;
        }
    }
}
