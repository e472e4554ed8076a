/*
 * Shows a transparent pop-up list where an account's permits are edited, either as whole projects
 * or as installments depending on the "isXmjl" extra, and returns the chosen numbers to the
 * caller. On creation the managers are built and the list is filled synchronously from local
 * lookups. Each row is a ChoiceItem at the same index as its project or installment, so the tap
 * and OK handlers read the backing record by position. Taps flip a row's selected flag, subject to
 * row locking and, for installments, a single-project rule; OK joins the selected numbers with
 * commas and reports them in SELECT_ID together with a CHANGED flag.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ChoiceAdapter;
import com.alrebex.cooperate.adapter.ChoiceItem;
import com.alrebex.cooperate.mgr.TempAccountPermitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.ZstpsDqgsxmMgr;
import com.alrebex.cooperate.mgr.ZstpsDqgsxmfqMgr;
import com.alrebex.cooperate.mgr.ZstpsSgryqxMgr;
import com.alrebex.cooperate.model.ZstpsDqgsxm;
import com.alrebex.cooperate.model.ZstpsDqgsxmfq;
import com.alrebex.cooperate.model.ZstpsSgryqx;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ChangePermitPopActivity extends BaseActivity {


    private ListView listView;

    private TextView emptyView;

    /**
     * Account key read from the "zuserSgy" extra; every permit lookup in the loader filters by it.
     */
    private String userSgy;
    /**
     * True lists projects from dqgsxmMgr, false lists installments of the logged-in user's
     * projects; it also picks the title, the toast texts and which backing list the OK handler
     * reads.
     */
    private boolean isProjectMode;
    /**
     * Result extra keys: CHANGED holds a boolean and SELECT_ID holds the comma-joined numbers.
     */
    public static String CHANGED = "CHANGED";
    public static String SELECT_ID = "SELECT_ID";
    // 分期只能在同一项目内选择，记录当前已选分期所属的项目
    private String selectedProjNo;

    /**
     * Rows shown by the adapter; index i always pairs with projects.get(i) in project mode or
     * installments.get(i) in installment mode, because every loader branch adds exactly one row
     * per record in list order.
     */
    private final ArrayList<ChoiceItem> selectedItems = new ArrayList<ChoiceItem>();
    private final ArrayList<ZstpsDqgsxmfq> installments = new ArrayList<ZstpsDqgsxmfq>();
    private final ArrayList<ZstpsDqgsxm> projects = new ArrayList<ZstpsDqgsxm>();
    /**
     * Count of selected installment rows, seeded by the loader from rows that start selected and
     * kept in step by the tap handler; project mode never touches it.
     */
    private int selectedCount;
    /**
     * Built only by the OK handler, which appends to this field.
     */
    private String selectedIds = "";
    /**
     * Comma-joined numbers from the permit records found at load time, compared as a plain string
     * with selectedIds to set CHANGED.
     */
    private String originalIds = "";

    private ZstpsSgryqxMgr sgryqxMgr;
    private ZstpsDqgsxmMgr dqgsxmMgr;
    private ZstpsDqgsxmfqMgr dqgsxmfqMgr;
    private TempAccountPermitMgr tempPermitMgr;
    private ChoiceAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_permit_pop);

        // The managers must exist before initView, because initView ends by calling the loader,
        // which uses all four.
        sgryqxMgr = new ZstpsSgryqxMgr(mContext);
        dqgsxmMgr = new ZstpsDqgsxmMgr(mContext);
        dqgsxmfqMgr = new ZstpsDqgsxmfqMgr(mContext);
        tempPermitMgr = new TempAccountPermitMgr(mContext);
        // Both extras are read before initView because the title choice and the loader depend on
        // them; a missing "isXmjl" means installment mode.
        userSgy = getIntent().getStringExtra("zuserSgy");
        isProjectMode = getIntent().getBooleanExtra("isXmjl", false);


        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    protected void initView() {
        Button cancle = (Button) findViewById(R.id.bt_cancle);
        Button ok = (Button) findViewById(R.id.bt_ok);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (isProjectMode)
            title.setText(getString(R.string.select_project));
        else
            title.setText(getString(R.string.select_instal));


        emptyView = (TextView) findViewById(R.id.tv_nodata);

        // Tapping the filled area outside the list closes the screen without setting a result, so
        // the caller gets the platform default RESULT_CANCELED and no data.
        findViewById(R.id.vi_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns the incoming intent unchanged with RESULT_CANCELED.
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty list is rejected; a list with rows but none selected passes and
                // ends with an empty SELECT_ID.
                if (selectedItems.size() < 1) {
                    if (isProjectMode) {
                        ToastUtil.show(mContext, "没有选择项目");
                    } else {
                        ToastUtil.show(mContext, "没有选择分期");
                    }
                    return;
                }
                // Relies on the parallel-index rule: row i's record is read from projects or
                // installments at the same i, and each selected record's number is added with a
                // trailing comma.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).getSelected()) {
                        if (isProjectMode) {
                            ZstpsDqgsxm temp = projects.get(i);
                            selectedIds += temp.getZprojNo() + ",";
                        } else {
                            ZstpsDqgsxmfq temp = installments.get(i);
                            selectedIds += temp.getZinstalNo() + ",";
                        }
                    }
                }
                try {
                    // Drops the final comma, e.g. "P1,P2," becomes "P1,P2"; with nothing selected
                    // the string is empty, substring(0, -1) throws, and the catch leaves it empty.
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                } catch (Exception e) {
                    selectedIds = "";
                }

                // Results are written onto the launching intent, so its original extras go back to
                // the caller with them.
                getIntent().putExtra(SELECT_ID, selectedIds);
                // CHANGED is true unless the two joined strings match exactly, so the same numbers
                // in another order also count as a change, e.g. "A,B" against "B,A".
                getIntent().putExtra(CHANGED, !originalIds.equals(selectedIds));
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.ll_change_permit);
        adapter = new ChoiceAdapter(mContext, selectedItems, R.layout.item_change_permit);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Rows whose checked flag is false cannot be toggled; the toast says the
                    // permit is already in an application process.
                    ChoiceItem item = selectedItems.get(position);
                    if (!item.getChecked()) {
                        ToastUtil.show(mContext, "该权限已在申请流程，不可修改");
                        return;
                    }

                    if (!isProjectMode) {
                        // Deselecting lowers the count, and at zero the project lock is cleared so
                        // an installment from any project may be chosen next.
                        if (item.getSelected()) {
                            selectedCount--;
                            if (selectedCount == 0)
                                selectedProjNo = "";
                        } else {
                            // Selecting is refused when other installments are already selected
                            // from a different project; e.g. with one P1 installment selected
                            // (count 1, selectedProjNo P1), tapping a P2 installment shows the
                            // cross-project toast, but after the P1 one is deselected the count is
                            // 0 and P2 is accepted.
                            if (!TextUtils.isEmpty(selectedProjNo) && selectedCount > 0 && !selectedProjNo.equals(installments.get(position).getZprojNo())) {
                                ToastUtil.show(mContext, "不允许跨项目选择分期");
                                return;
                            }

                            selectedCount++;
                            selectedProjNo = installments.get(position).getZprojNo();
                        }
                    }
                    // Project mode reaches this line directly, so projects toggle freely with no
                    // count or project check.
                    item.setSelected(!item.getSelected());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });

        showPermissionChangedDialog();

    }

    private void showPermissionChangedDialog() {
        // Loads synchronously between showProgress and disShowProgress. It clears the rows but
        // never resets originalIds, selectedCount or selectedProjNo, so it expects a single call;
        // in this class only initView calls it.
        showProgress("加载中");
        selectedItems.clear();

        if (isProjectMode) {
            projects.clear();
            projects.addAll(dqgsxmMgr.findAll());


            ArrayList<ZstpsSgryqx> sgryqxList = new ArrayList<ZstpsSgryqx>();
            // Records fetched with the "1" argument are tried first; only when that list is empty
            // does the else branch use the records fetched with "0".
            sgryqxList.addAll(sgryqxMgr.findListByUserSgy(userSgy, "1"));

            if (sgryqxList.size() > 0) {

                // Keyed by project number so the row loop can test membership; the same pass
                // builds originalIds in record order.
                HashMap<String, ZstpsSgryqx> sgryqxHashMap = new HashMap<String, ZstpsSgryqx>();
                for (ZstpsSgryqx permit : sgryqxList) {
                    sgryqxHashMap.put(permit.getZprojNo(), permit);
                    if (TextUtils.isEmpty(originalIds)) {
                        originalIds = permit.getZprojNo();
                    } else {
                        originalIds += "," + permit.getZprojNo();
                    }
                }


                // Each project gets one row: the second ChoiceItem argument is true when
                // tempPermitMgr has a record for this account and project number, and the third is
                // false only when the number is also among the "1" records.
                for (ZstpsDqgsxm project : projects) {
                    if (tempPermitMgr.findByUserSgyAndPermit(userSgy, project.getZprojNo()) != null) {
                        if (sgryqxHashMap.containsKey(project.getZprojNo())) {
                            selectedItems.add(new ChoiceItem(project.getZprojName(), true, false));
                        } else {
                            selectedItems.add(new ChoiceItem(project.getZprojName(), true, true));
                        }
                    } else {
                        if (sgryqxHashMap.containsKey(project.getZprojNo())) {
                            selectedItems.add(new ChoiceItem(project.getZprojName(), false, false));
                        } else {
                            selectedItems.add(new ChoiceItem(project.getZprojName(), false, true));
                        }
                    }
                }
            } else {

                // Here the map only feeds originalIds; every row gets true as its third argument,
                // so no row is locked.
                sgryqxList.addAll(sgryqxMgr.findListByUserSgy(userSgy, "0"));

                HashMap<String, ZstpsSgryqx> sgryqxHashMap = new HashMap<String, ZstpsSgryqx>();
                for (ZstpsSgryqx permit : sgryqxList) {
                    sgryqxHashMap.put(permit.getZprojNo(), permit);

                    if (TextUtils.isEmpty(originalIds)) {
                        originalIds = permit.getZprojNo();
                    } else {
                        originalIds += "," + permit.getZprojNo();
                    }
                }
                for (ZstpsDqgsxm project : projects) {
                    if (tempPermitMgr.findByUserSgyAndPermit(userSgy, project.getZprojNo()) != null) {
                        selectedItems.add(new ChoiceItem(project.getZprojName(), true, true));
                    } else {
                        selectedItems.add(new ChoiceItem(project.getZprojName(), false, true));
                    }
                }
            }
        } else {
            installments.clear();
            // Installments are gathered for each project number of the current login user in that
            // order, which fixes the row order and the indexes into installments.
            for (String projNo : new UserMgr(mContext).getCurrentLoginUser().getZprojNos()) {
                installments.addAll(dqgsxmfqMgr.findListByProjNo(projNo));
            }

            ArrayList<ZstpsSgryqx> sgryqxList = new ArrayList<ZstpsSgryqx>();
            sgryqxList.addAll(sgryqxMgr.findListByUserSgy(userSgy, "1"));

            if (sgryqxList.size() > 0) {
                HashMap<String, ZstpsSgryqx> sgryqxHashMap = new HashMap<String, ZstpsSgryqx>();
                for (ZstpsSgryqx permit : sgryqxList) {
                    sgryqxHashMap.put(permit.getZinstalNo(), permit);
                    if (TextUtils.isEmpty(originalIds)) {
                        originalIds = permit.getZinstalNo();
                    } else {
                        originalIds += "," + permit.getZinstalNo();
                    }
                }

                for (ZstpsDqgsxmfq installment : installments) {
                    if (tempPermitMgr.findByUserSgyAndPermit(userSgy, installment.getZinstalNo()) != null) {
                        if (sgryqxHashMap.containsKey(installment.getZinstalNo())) {
                            selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), true, false));
                        } else {
                            selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), true, true));
                        }
                        // Each installment that starts selected updates selectedCount and
                        // selectedProjNo, so the cross-project rule applies from the first tap; if
                        // such installments span projects, selectedProjNo holds the last one's
                        // project.
                        selectedProjNo = installment.getZprojNo();
                        selectedCount++;
                    } else {
                        if (sgryqxHashMap.containsKey(installment.getZinstalNo())) {
                            selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), false, false));
                        } else {
                            selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), false, true));
                        }
                    }
                }
            } else {
                sgryqxList.addAll(sgryqxMgr.findListByUserSgy(userSgy, "0"));

                HashMap<String, ZstpsSgryqx> sgryqxHashMap = new HashMap<String, ZstpsSgryqx>();
                for (ZstpsSgryqx permit : sgryqxList) {
                    sgryqxHashMap.put(permit.getZinstalNo(), permit);
                    if (TextUtils.isEmpty(originalIds)) {
                        originalIds = permit.getZinstalNo();
                    } else {
                        originalIds += "," + permit.getZinstalNo();
                    }
                }

                for (ZstpsDqgsxmfq installment : installments) {
                    if (tempPermitMgr.findByUserSgyAndPermit(userSgy, installment.getZinstalNo()) != null) {
                        selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), true, true));
                        selectedProjNo = installment.getZprojNo();
                        selectedCount++;
                    } else {
                        selectedItems.add(new ChoiceItem(installment.getZprojName() + "-" + installment.getXao(), false, true));
                    }
                }
            }
        }

        // With no rows, the no-data text replaces the list.
        if (selectedItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        disShowProgress();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including OK, cancel and the outside tap, so each one uses the
        // pop animations.
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }


    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }

}
