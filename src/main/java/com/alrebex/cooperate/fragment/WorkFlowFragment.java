/*
 * Builds a deprecated menu screen whose entries depend on the logged-in user's role code and
 * permission string. When the view is created, it reads the current user, starts a sync of rectify
 * configuration, and then binds the views. The sync shows a progress indicator, parses the
 * response into JSON and stores it through RoomRectifyConfigMgr. The permission checks decide
 * which entries are visible and what they open. Each entry opens BuildingSelectActivity with a
 * module type and a page type.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.RoomRectifyConfigMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.BuildingSelectActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WorkFlowFragment extends BaseFragment {
    /**
     * Set in onCreateView before bindViews runs. Every permission check reads it without a null
     * check.
     */
    private User currentUser;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_work_flow, null);
        currentUser = new UserMgr(getActivity()).getCurrentLoginUser();

        // The rectify configuration is synced every time this view is created.
        loadConfig();

        bindViews(view);

        return view;
    }

    private void loadConfig() {
        syncRectifyConfig();
    }

    private void bindViews(View rootView) {
        TextView tvProblemAcceptance = (TextView) rootView.findViewById(R.id.tv_problem_acceptance);// 问题验收
        TextView tvHouseholdAcceptance = (TextView) rootView.findViewById(R.id.tv_household_acceptance);// 入户验收

        LinearLayout bothPermission = (LinearLayout) rootView.findViewById(R.id.ll_both_permission);// 两种业务
        TextView btnSubmit = (TextView) rootView.findViewById(R.id.btn_submit);// 送审
        TextView btnReceive = (TextView) rootView.findViewById(R.id.btn_receive);// 接收

        // The no-permission image stays visible only when none of the permission checks pass.
        ImageView emptyView = (ImageView) rootView.findViewById(R.id.view_no_datas);// 无权限

        // 入户验收
        if (hasBasePermission()) {
            // A role of PARTY_B_MANAGER whose permission string contains "1" reveals the household
            // acceptance entry.
            emptyView.setVisibility(View.GONE);
            tvHouseholdAcceptance.setVisibility(View.VISIBLE);

        }

        // 送审、接收
        if (hasBothPermissions()) {
            // Holding both construction-unit types takes priority over the single-type branches
            // below. Submit opens page type 1 and receive opens page type 2.
            bothPermission.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectActivity(2, 1);
                }
            });
            btnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectActivity(2, 2);
                }
            });
        } else if (hasMainPermission()) {// 问题验收 - 主体
            // With only one type, the same problem acceptance view opens page type 1 for the
            // main-body type or page type 2 for the decoration type.
            emptyView.setVisibility(View.GONE);
            tvProblemAcceptance.setVisibility(View.VISIBLE);

            tvProblemAcceptance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectActivity(2, 1);
                }
            });
        } else if (hasDecorationPermission()) {// 问题验收 - 装修
            emptyView.setVisibility(View.GONE);
            tvProblemAcceptance.setVisibility(View.VISIBLE);
            tvProblemAcceptance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectActivity(2, 2);
                }
            });
        }

        // The listener is attached whatever the permissions are, but the view is only shown when
        // hasBasePermission passed.
        tvHouseholdAcceptance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectActivity(1, 0);
            }
        });
    }

    /**
     * The problem acceptance entries use module 2 with page type 1 or 2, and household acceptance
     * uses module 1 with page type 0.
     */
    private void openSelectActivity(int module, int pageType){
        Intent intent = new Intent(activity, BuildingSelectActivity.class);
        intent.putExtra("module_type", module);
        intent.putExtra("page_type", pageType);
        startActivity(intent);
    }

    private boolean hasBasePermission() {
        // contains checks for a substring, so any permission string with the character "1"
        // anywhere in it passes.
        return Role.PARTY_B_MANAGER.code.equals(currentUser.getZrole()) && currentUser.getZsgdwqx() != null
                && currentUser.getZsgdwqx().contains("1");
    }

    private boolean hasBothPermissions() {
        return Role.PARTY_B_MANAGER.code.equals(currentUser.getZrole()) && currentUser.getZsgdwqx() != null
                && currentUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type)
                && currentUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuTi.type);
    }

    private boolean hasMainPermission() {
        return Role.PARTY_B_MANAGER.code.equals(currentUser.getZrole()) && currentUser.getZsgdwqx() != null
                && currentUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuTi.type);
    }

    private boolean hasDecorationPermission() {
        // This is the only check that also accepts the CONSTRUCTION_CREW role besides
        // PARTY_B_MANAGER.
        return (Role.PARTY_B_MANAGER.code.equals(currentUser.getZrole()) || Role.CONSTRUCTION_CREW
                .code.equals(currentUser.getZrole())) && currentUser.getZsgdwqx() != null
                && currentUser.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type);
    }

    /**
     * 获取整改配置数据
     */
    public void syncRectifyConfig() {
        // Both callbacks dismiss the progress indicator, whether the sync succeeds or fails.
        showProgress("加载中");
        HttpMgr.onSyncRectifyConfig(new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String data, int msgType) {
                Logger.info(data);

                saveConfig(data);

                dismissProgress();
            }

            @Override
            public void httpfalse(String errorMsg, int msgType) {
                Logger.info(errorMsg);

                dismissProgress();
            }
        }, 1);
    }

    /**
     * If parsing throws a JSONException, the stack trace is printed and null is passed on to
     * addOrUpdate.
     */
    private void saveConfig(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RoomRectifyConfigMgr(getActivity()).addOrUpdate(getActivity(), jsonObject);
    }
}
