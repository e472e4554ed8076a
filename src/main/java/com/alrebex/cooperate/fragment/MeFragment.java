/*
 * Shows the logged-in user's name and a menu of settings, feedback, about, update check, update
 * log and major editing, each opening its own screen on tap. initViews binds the views only when a
 * login user exists, and initAfterViews registers click listeners only if that binding happened,
 * so with no user nothing on the page responds. The major entry is shown only to construction
 * crew, and the role entry is always hidden. Choosing a major opens a selection screen for a
 * result, sends the choice to the server in onActivityResult, and on success keeps the id and
 * updates the major text on MainActivity.
 */
package com.alrebex.cooperate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.AboutUsActivity;
import com.alrebex.cooperate.ui.ApkLogsActivity;
import com.alrebex.cooperate.ui.EditRoleActivity;
import com.alrebex.cooperate.ui.FeedbackActivity;
import com.alrebex.cooperate.ui.MainActivity;
import com.alrebex.cooperate.ui.PersonalMsgActivity;
import com.alrebex.cooperate.ui.SelectMajorPopActivity;
import com.alrebex.cooperate.ui.SysSettingActivity;
import com.alrebex.cooperate.ui.base.BaseNewFragment;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.version.UpdateManager;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

public class MeFragment extends BaseNewFragment implements View.OnClickListener {
    private TextView nameView;
    private TextView sysStyleView;
    private TextView feedbackView;
    private TextView aboutUsView;
    private TextView checkUpdateView;
    private TextView apkLogsView;
    private TextView editRoleView;
    private TextView editMajorView;

    /**
     * Written only in the modifyMyMajor success callback.
     */
    private String selectedMajorId;

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews(View view) {
        // With no login user the method returns before any view is found, leaving every view field
        // null; initAfterViews relies on this through its nameView check.
        User loginUser = new UserMgr(activity).getCurrentLoginUser();
        if (loginUser == null) return;
        //显示用户名
        nameView = (TextView) view.findViewById(R.id.name);
        // Shows the two user fields joined by a dash.
        nameView.setText(loginUser.getZsgdwdesc() + "-" + loginUser.getZname());

        editRoleView = (TextView) view.findViewById(R.id.edit_role);

        editMajorView = (TextView) view.findViewById(R.id.edit_major);
        //系统设置
        sysStyleView = (TextView) view.findViewById(R.id.sys_style);
        //用户反馈
        feedbackView = (TextView) view.findViewById(R.id.feedback);
        //关于我们
        aboutUsView = (TextView) view.findViewById(R.id.about_us);
        //版本更新
        checkUpdateView = (TextView) view.findViewById(R.id.check_update);
        //更新日志
        apkLogsView = (TextView) view.findViewById(R.id.apk_logs);

        // view_line is shown or hidden together with the major entry.
        if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            editMajorView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            editMajorView.setVisibility(View.GONE);
            view.findViewById(R.id.view_line).setVisibility(View.GONE);
        }

        // Role editing is hidden for every user, even though its click case remains in onClick.
        editRoleView.setVisibility(View.GONE);
    }

    @Override
    protected void initAfterViews() {
        // Same guard as initViews: no user means no listeners.
        if (nameView == null) return;
        nameView.setOnClickListener(this);
        editRoleView.setOnClickListener(this);
        editMajorView.setOnClickListener(this);
        sysStyleView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        apkLogsView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name://跳转到个人信息界面
                getActivity().startActivity(new Intent(getActivity(), PersonalMsgActivity.class));
                break;
            case R.id.edit_role://编辑角色
                getActivity().startActivity(new Intent(getActivity(), EditRoleActivity.class));
                break;
            case R.id.edit_major:
                Intent intent = new Intent(getActivity(), SelectMajorPopActivity.class);
                intent.putExtra(SelectMajorPopActivity.SELECT_FOR, 1);
                // Sends the last chosen major id, which is null until a selection has been saved in
                // this fragment instance.
                intent.putExtra(Major.class.getName(), selectedMajorId);
                // Request code 1; onActivityResult does not compare it and acts on any RESULT_OK
                // result that carries data.
                startActivityForResult(intent, 1);
                // Replaces the default transition with the pop-up animations for the selection
                // screen.
                activity.overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
            case R.id.sys_style://系统设置
                getActivity().startActivity(new Intent(getActivity(), SysSettingActivity.class));
                break;
            case R.id.feedback://系统反馈
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.about_us://关于我们
                getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.check_update://版本更新
                lazyLoadIfVisible();
                break;
            case R.id.apk_logs:
                getActivity().startActivity(new Intent(getActivity(), ApkLogsActivity.class));
                break;
        }
    }

    private void lazyLoadIfVisible() {
        // The exit callback is registered before the check so it is in place if the update manager
        // calls onExit, which finishes the host activity.
        UpdateManager.getInstance().setExitCallback(new UpdateManager.ExitCallback() {
            @Override
            public void onExit() {
               activity.finish();
            }
        });
        UpdateManager.getInstance().checkUpdate(activity, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // The id is stored only once the server accepts the change.
                final String majorId = data.getStringExtra(SelectMajorPopActivity.SELECT_ID);
                // Both extras are read before the request so the callbacks can use them.
                final String selectedText =data.getStringExtra(SelectMajorPopActivity.SELECT_TXT);
                LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
                HttpMgr.modifyMyMajor(majorId, new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpfalse(String error, int tag) {
                        // On failure only the dialog is closed; selectedMajorId keeps its previous
                        // value and no message is shown.
                        LoadingDialogHelper.dismissLoading();
                    }

                    @Override
                    public void httpSucc(String result, int tag) {
                        // The success path casts the host to MainActivity, so it requires this
                        // fragment to be hosted there.
                        LoadingDialogHelper.dismissLoading();
                        selectedMajorId = majorId;
                        ToastUtil.show(activity, "修改成功");
                        ((MainActivity) activity).refreshHomeMajorTxt(selectedText);
                    }
                }, 1027);
            }
        }
    }
}
