/*
 * Lets the logged-in user request one more role. A role dialog offers only roles the user does not
 * already hold, and the chosen role decides which extra inputs appear. A construction-crew role
 * needs one or more majors from the local MajorMgr store. A party-B-manager role needs a project,
 * loaded from the server into projects, and then a manager of that project, loaded into
 * projectManagers once the project is picked. Picking a role clears the major, project and manager
 * choices, and picking a project clears the manager, so a later choice is not kept when an earlier
 * one changes. Submit checks the fields the role needs, sends them through HttpMgr.updateRoles and
 * closes the screen on success.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.DispatchObjectAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.EtProject;
import com.alrebex.cooperate.model.EtProjectManager;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRoleActivity extends BaseActivity implements View.OnClickListener {

    private UserMgr userMgr;
    private Button roleButton;
    private Button majorButton;
    private Button projectButton;
    private Button pmButton;
    private LinearLayout majorLayout;
    private LinearLayout projectLayout;
    private LinearLayout pmLayout;
    /**
     * Comma-joined codes of the chosen majors, such as "01,02"; an empty string when none are
     * picked, and null only until a role is first chosen.
     */
    private String majorCodes;
    /**
     * Set from the chosen project's getZproj_no(); reset to an empty string whenever a new role is
     * picked.
     */
    private String projectNo;
    /**
     * Set from the chosen manager's getZuser(); reset when a new role or a new project is picked,
     * so it always belongs to the current projectNo choice.
     */
    private String pmCode;
    /**
     * Null until the role dialog first returns, and submit refuses to proceed while it is null.
     */
    private Role role;
    private MajorMgr majorMgr;
    /**
     * Filled in place by the network callbacks and read by the project and manager dialogs; a
     * dialog opened before its response arrives shows whatever the list holds at that moment,
     * possibly nothing.
     */
    private final List<EtProject> projects = new ArrayList<>();
    private final List<EtProjectManager> projectManagers = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_role);
        majorMgr = new MajorMgr(mContext);
        this.userMgr = new UserMgr(mContext);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.add_role));
        majorLayout = (LinearLayout) findViewById(R.id.ll_select_major);
        projectLayout = (LinearLayout) findViewById(R.id.ll_select_project);
        pmLayout = (LinearLayout) findViewById(R.id.ll_select_pm);
        roleButton = (Button) findViewById(R.id.btn_select_role);
        majorButton = (Button) findViewById(R.id.btn_select_major);
        projectButton = (Button) findViewById(R.id.btn_select_project);
        pmButton = (Button) findViewById(R.id.btn_select_pm);

        roleButton.setOnClickListener(this);
        majorButton.setOnClickListener(this);
        projectButton.setOnClickListener(this);
        pmButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Sends the role code with the current project, major and manager values. Fields the role does
     * not use are sent as the empty strings set when the role was chosen. On success it toasts and
     * finishes; on failure the server's message is toasted and the screen stays open for another
     * try.
     */
    private void submitRole(String role) {
        if (!checkNetwork()) {
            return;
        }

        String userSgy;
        // With nobody logged in the request still goes out, with an empty user id.
        if (userMgr.getCurrentLoginUser() == null) {
            userSgy = "";
        } else {
            userSgy = userMgr.getCurrentLoginUser().getZuserSgy();
        }

        HttpMgr.updateRoles(projectNo, majorCodes, pmCode, "I", role, userSgy, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, "操作成功");
                finish();
            }
        });
        showProgress("加载中");


    }

    /**
     * 请求项目数据
     */
    private void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                disShowProgress();
                // The list is cleared only on success, so a failed request keeps any projects
                // already loaded.
                projects.clear();
                try {
                    JSONObject rsp = new JSONObject(result);
                    JSONObject data = rsp.optJSONObject("data");
                    // Each element of data.dqgsxmList is mapped to an EtProject by Gson; a JSON
                    // error part way through stops the loop and keeps the projects parsed so far.
                    JSONArray dqgsxmList = data.getJSONArray("dqgsxmList");
                    Gson gson = new Gson();
                    for (int i = 0; i < dqgsxmList.length(); i++) {
                        EtProject project = gson.fromJson(dqgsxmList.getJSONObject(i).toString(), EtProject.class);
                        projects.add(project);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        HttpMgr.zdefmPsConSynNew(httpCallback);
        showProgress("加载项目数据");
    }

    /**
     * Loads the managers of one project. The old list is cleared before the request is made.
     */
    private void loadProjectManagers(String projectNo) {

        // Cleared even when the network check below fails, so the manager dialog does not keep
        // offering managers of the previously chosen project.
        projectManagers.clear();
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.qureyprojectdata(projectNo, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String result, int requestCode) {
                disShowProgress();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                disShowProgress();
                // Cleared again on success so the response replaces whatever the list holds.
                projectManagers.clear();
                try {
                    JSONObject rsp = new JSONObject(result);
                    JSONArray dqgsxmList = rsp.getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < dqgsxmList.length(); i++) {
                        EtProjectManager projectManager = gson.fromJson(dqgsxmList.getJSONObject(i).toString(), EtProjectManager.class);
                        projectManagers.add(projectManager);
                    }

                    // An empty data array still counts as success; the list stays empty and the
                    // user is told no managers were found.
                    if (projectManagers.size() < 1) {
                        ToastUtil.show(mContext, "没有工程经理数据");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        showProgress("加载项目经理数据");
    }

    @Override
    public void onClick(View v) {
        // Five buttons share this handler. Each selector builds a fresh dialog on every tap, and
        // only the submit branch reads the fields the dialogs fill.
        switch (v.getId()) {
            case R.id.btn_select_role:
                final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
                dialog.setTitleText("选择角色");
                SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter(this);

                // Only roles missing from UserUtil.getRoles() are offered, in this fixed order; a
                // user who already holds all five gets a dialog with no items.
                List<Role> roles = new ArrayList<>();
                if (!UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
                    roles.add(Role.CONSTRUCTION_CREW);
                }

                if (!UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
                    roles.add(Role.PARTY_B_MANAGER);
                }

                if (!UserUtil.getRoles().contains(Role.DOCUMENTER)) {
                    roles.add(Role.DOCUMENTER);

                }

                if (!UserUtil.getRoles().contains(Role.MATERIAL_MAN)) {
                    roles.add(Role.MATERIAL_MAN);
                }

                if (!UserUtil.getRoles().contains(Role.SERVICE_MANAGER)) {
                    roles.add(Role.SERVICE_MANAGER);
                }

                adapter.setItems(roles);

                dialog.setChoiceAdapter(adapter);
                adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<Role>() {
                    @Override
                    public void onChoice(List<Role> list) {
                        // The first picked item becomes the new role.
                        role = list.get(0);
                        // Crew shows only the major picker, party-B manager shows the project and
                        // manager pickers, and every other role shows none.
                        if (role == Role.CONSTRUCTION_CREW) {
                            majorLayout.setVisibility(View.VISIBLE);
                            pmLayout.setVisibility(View.GONE);
                            projectLayout.setVisibility(View.GONE);
                        } else if (role == Role.PARTY_B_MANAGER) {
                            majorLayout.setVisibility(View.GONE);
                            pmLayout.setVisibility(View.VISIBLE);
                            projectLayout.setVisibility(View.VISIBLE);
                            // Projects are fetched only while the list is empty, so after one
                            // successful load, picking this role again reuses the list.
                            if (projects == null || projects.size() < 1) {
                                showPermissionChangedDialog();
                            }
                        } else {
                            majorLayout.setVisibility(View.GONE);
                            pmLayout.setVisibility(View.GONE);
                            projectLayout.setVisibility(View.GONE);
                        }
                        // Every dependent choice is reset to an empty string on each role pick, so
                        // values chosen for an earlier role are not submitted with the new one.
                        projectNo = "";
                        majorCodes = "";
                        pmCode = "";
                        projectButton.setText("");
                        pmButton.setText("");
                        majorButton.setText("");
                        roleButton.setText(role.desc);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_select_project:
                final CommonChoiceDialog projectDialog = new CommonChoiceDialog(this);
                projectDialog.setTitleText("选择项目");
                SingleChoiceDialogAdapter choiceDialogAdapter = new SingleChoiceDialogAdapter<>(this);
                // Shows the projects loaded so far; it is empty if the project request has not
                // succeeded yet.
                choiceDialogAdapter.setItems(projects);
                projectDialog.setChoiceAdapter(choiceDialogAdapter);
                choiceDialogAdapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<EtProject>() {
                    @Override
                    public void onChoice(List<EtProject> list) {
                        // A new project makes the manager choice stale, so pmCode and its label
                        // are cleared and that project's managers are requested.
                        projectNo = list.get(0).getZproj_no();
                        projectButton.setText(list.get(0).getZproj_name());
                        pmButton.setText("");
                        pmCode = "";
                        loadProjectManagers(projectNo);
                        projectDialog.dismiss();
                    }
                });
                projectDialog.show();
                break;
            case R.id.btn_select_pm:
                final CommonChoiceDialog pmDialog = new CommonChoiceDialog(this);
                pmDialog.setTitleText("选择工程部经理");
                SingleChoiceDialogAdapter pmDialogAdapter = new SingleChoiceDialogAdapter<>(this);
                // Holds the managers of the last requested project; it is empty while that request
                // is pending or after it fails.
                pmDialogAdapter.setItems(projectManagers);
                pmDialog.setChoiceAdapter(pmDialogAdapter);
                pmDialogAdapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<EtProjectManager>() {
                    @Override
                    public void onChoice(List<EtProjectManager> list) {
                        pmButton.setText(list.get(0).getName_text());
                        pmCode = list.get(0).getZuser();
                        pmDialog.dismiss();
                    }
                });
                pmDialog.show();
                break;
            case R.id.btn_select_major:
                final CommonChoiceDialog majorDialog = new CommonChoiceDialog(this);
                majorDialog.setTitleText("选择专业");
                // Majors come from the local MajorMgr store rather than the network, and the
                // listener below accepts any number of picked majors.
                DispatchObjectAdapter majorAdapter = new DispatchObjectAdapter(this, majorMgr.findAll());

                majorDialog.setButtonsVisible(true);
                majorDialog.setChoiceAdapter(majorAdapter);
                majorDialog.setOnChoiceListener(new CommonChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(List list) {
                        majorCodes = "";
                        String majorNames = "";
                        // Each item adds a leading comma. For example, picking codes 01 and 02
                        // gives ",01,02", which substring(1) below turns into "01,02"; names are
                        // joined the same way.
                        for (Object item : list) {
                            majorCodes = majorCodes + "," + ((Major) item).getZmajor();
                            majorNames = majorNames + "," + ((Major) item).getZmajorTxt();
                        }

                        // An empty pick leaves both strings empty, so the stored codes and the
                        // button label are cleared instead of cut.
                        if (TextUtils.isEmpty(majorCodes) || TextUtils.isEmpty(majorNames)) {
                            majorCodes = "";
                            majorButton.setText("");
                        } else {
                            majorCodes = majorCodes.substring(1);
                            majorButton.setText(majorNames.substring(1));
                        }
                        majorDialog.dismiss();
                    }
                });
                majorDialog.show();
                break;
            case R.id.btn_submit:
                // Validation order: a role must be chosen, crew needs at least one major, and
                // party-B manager needs a project and then a manager; other roles submit with no
                // extra fields.
                if (role == null) {
                    ToastUtil.show(mContext, "请选择角色");
                    return;
                }

                if (role == Role.CONSTRUCTION_CREW && TextUtils.isEmpty(majorCodes)) {
                    ToastUtil.show(mContext, "请选择专业");
                    return;
                }

                if (role == Role.PARTY_B_MANAGER) {
                    if (TextUtils.isEmpty(projectNo)) {
                        ToastUtil.show(mContext, "请选择项目");
                        return;
                    }
                    if (TextUtils.isEmpty(pmCode)) {
                        ToastUtil.show(mContext, "请选择工程经理");
                        return;
                    }
                }
                submitRole(role.code);
                break;
        }
    }
}
