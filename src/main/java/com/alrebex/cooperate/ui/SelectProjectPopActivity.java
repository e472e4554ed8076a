/*
 * Popup that lists the company's projects for picking and then opens the permit-change screen for
 * the picked ones. loadProjects joins every project with the user's permit rows, read by the
 * "zuserSgy" extra, and with the project numbers of the contracts passed in "SELECT_HT_LIST". It
 * builds one SelectableItem per project, whose flags set the starting check and whether it may be
 * toggled. Confirm forwards this activity's extras plus the picked project numbers to
 * XmjlPermitChangeActivity. Any reply from that screen closes the popup, and its data is passed on
 * only when the reply is RESULT_OK.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SelectableItemAdapter;
import com.alrebex.cooperate.adapter.SelectableItem;
import com.alrebex.cooperate.mgr.EtDqgsxmMgr;
import com.alrebex.cooperate.mgr.EtSgryqxMgr;
import com.alrebex.cooperate.model.EtDqgsxm;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtSgryqx;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 变更授权弹出框
 */
public class SelectProjectPopActivity extends BaseActivity {

    /**
     * One entry per project, in project order; the adapter and both click handlers share it by
     * position.
     */
    private final ArrayList<SelectableItem> items = new ArrayList<>();
    private SelectableItemAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    private String userSgy;
    private EtSgryqxMgr permitMgr;
    private final ArrayList<EtDqgsxm> projects = new ArrayList<>();
    private EtDqgsxmMgr projectMgr;
    /**
     * May be null when the caller sends no contracts; loadProjects checks for that before use.
     */
    private ArrayList<EtHt> selectedHts;
    /**
     * Project numbers sent on confirm under the Project class name.
     */
    private final ArrayList<String> selectedProjectNos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_permit_pop);
        permitMgr = new EtSgryqxMgr(mContext);
        projectMgr = new EtDqgsxmMgr(mContext);
        userSgy = getIntent().getStringExtra("zuserSgy");
        selectedHts = getIntent().getParcelableArrayListExtra("SELECT_HT_LIST");
        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    protected void initView() {
        Button cancelBtn = (Button) findViewById(R.id.bt_cancle);
        Button confirmBtn = (Button) findViewById(R.id.bt_ok);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.select_project));
        emptyText = (TextView) findViewById(R.id.tv_nodata);
        // Tapping the fill area closes the popup without setting a result.
        findViewById(R.id.vi_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns the caller's own intent with RESULT_CANCELED.
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SelectableItem item : items) {
                    if (item.isSelected()) {
                        selectedProjectNos.add(item.getCode());
                    }
                }
                // Nothing is started unless at least one item is checked.
                if (selectedProjectNos.size() < 1) {
                    ToastUtil.show(mContext, "没有选择项目");
                    return;
                }
                Intent intent = new Intent(mContext, XmjlPermitChangeActivity.class);
                // Copies this screen's extras, such as the user and the contract list, so the next
                // screen sees the same input.
                intent.putExtras(getIntent());
                intent.putStringArrayListExtra(Project.class.getName(), selectedProjectNos);
                // The reply arrives in onActivityResult, which closes this popup.
                startActivityForResult(intent, 0);
            }
        });
        listView = (ListView) findViewById(R.id.ll_change_permit);
        adapter = new SelectableItemAdapter(mContext, items, R.layout.item_change_permit);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SelectableItem item = items.get(position);
                    // Items built in loadProjects with a false fourth flag (the pending
                    // applications) cannot be toggled and show a message instead.
                    if (!item.isEnabled()) {
                        ToastUtil.show(mContext, "该权限已在申请流程，不可修改");
                        return;
                    }
                    item.setSelected(!item.isSelected());
                    // Redraws the list so the toggled check shows.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
        loadProjects();
    }

    private void loadProjects() {
        showProgress("加载中");
        items.clear();
        projects.clear();
        projects.addAll(projectMgr.findAll());
        // Project numbers of the contracts the caller already chose; when non-empty, they decide
        // the initial check of every toggleable item.
        ArrayList<String> hasCheckedProjectList = new ArrayList<>();
        if (selectedHts != null && selectedHts.size() > 0) {
            for (EtHt ht : selectedHts) {
                hasCheckedProjectList.add(ht.getZprojNo());
            }
        }

        ArrayList<EtSgryqx> permits = new ArrayList<>();
        permits.addAll(permitMgr.findListByUserSgy(userSgy));
        HashMap<String, EtSgryqx> applyingPermits = new HashMap<>();
        HashMap<String, EtSgryqx> appliedPermits = new HashMap<>();
        // A permit with applying "1" is pending; any other value counts as applied. Rows that
        // share a project number keep only the last one in each map.
        for (EtSgryqx permit : permits) {
            if ("1".equals(permit.getApplying())) {
                applyingPermits.put(permit.getZprojNo(), permit);
            } else {
                appliedPermits.put(permit.getZprojNo(), permit);
            }
        }
        for (EtDqgsxm project : projects) {
            // Pending wins over applied: a project found in both maps is added with flags true and
            // false, which locks it.
            if (applyingPermits.containsKey(project.getZprojNo())) {
                SelectableItem item = new SelectableItem(project.getZprojNo(), project.getZprojName(), true, false);
                items.add(item);
                continue;
            }
            if (appliedPermits.containsKey(project.getZprojNo())) {
                // Applied projects start checked unless the caller sent contracts; then only those
                // among them start checked. For example, with contracts for P1 only, applied P1 is
                // checked and applied P2 is not; with no contracts, both are checked.
                if (hasCheckedProjectList.size()>0){
                    items.add(new SelectableItem(project.getZprojNo(), project.getZprojName(), hasCheckedProjectList.contains(project.getZprojNo()), true));
                }else items.add(new SelectableItem(project.getZprojNo(), project.getZprojName(), true, true));
                continue;
            }
            // Projects with no permit start unchecked, or checked when they are among the caller's
            // contracts.
            if (hasCheckedProjectList.size()>0){
                items.add(new SelectableItem(project.getZprojNo(), project.getZprojName(), hasCheckedProjectList.contains(project.getZprojNo()), true));
            }else {
                items.add(new SelectableItem(project.getZprojNo(), project.getZprojName(), false, true));
            }
        }

        // Shows the no-data text instead of the list when there are no projects.
        if (items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        disShowProgress();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including cancel and the outside tap, so the popup always leaves
        // with its own animation.
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply, even a cancel, ends the popup; only RESULT_OK is forwarded, together with the
        // next screen's data.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public int getThemeResId() {
        // The transparent theme lets the calling screen show behind the popup.
        return R.style.TransparentTheme;
    }
}
