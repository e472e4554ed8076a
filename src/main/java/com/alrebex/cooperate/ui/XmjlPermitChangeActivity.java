/*
 * Builds and edits a list of permission rows (Permit), each linking a contract (EtHt), a
 * construction unit category (EtSgdwlb) and building links (EtHtLd), then either returns them to
 * the caller or posts them to the server. onPostInit issues requests that refill the local project
 * and contract stores, then seeds the rows right away, without waiting in this method for those
 * callbacks. Rows come from contracts passed in the intent or, failing that, from the logged-in
 * user's records. Adapter callbacks record selectedIndex and open a picker, and onActivityResult
 * writes the picked value back into the row at that index. A text snapshot taken at load is
 * compared with the current rows when leaving, to offer saving first.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.PermitChangeAdapter;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtHtLdMgr;
import com.alrebex.cooperate.mgr.EtHtMgr;
import com.alrebex.cooperate.mgr.EtLdXmjlMgr;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.EtHtXmjl;
import com.alrebex.cooperate.model.EtLdXmjl;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限变更
 */

public class XmjlPermitChangeActivity extends BaseActivity implements View.OnClickListener, PermitChangeAdapter.PermitChangeListener {
    private ListView listView;
    private PermitChangeAdapter adapter;
    View deleteModeLayout;
    View addModeLayout;
    private TextView rightText;
    private ProjectMgr projectMgr;
    private PhasesMgr phasesMgr;
    private BuildingMgr buildingMgr;
    private UnitMgr unitMgr;
    private EtHtMgr htMgr;
    private EtHtLdMgr htLdMgr;
    private EtSgdwlbMgr sgdwlbMgr;
    private ArrayList<String> projectIds;
    /**
     * Backs the adapter directly, so every change must stay in this same list object and be
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<Permit> permits = new ArrayList<>();
    /**
     * Built once at the end of onPostInit. While it stays empty, hasUnsavedChanges always reports
     * false.
     */
    private String originalSnapshot = "";
    /**
     * While true, the row callbacks return at once, so no picker opens during multi-select
     * deletion.
     */
    private boolean deleteMode = false;
    /**
     * Request codes for the three pickers; onActivityResult uses them to route a result to the
     * right update.
     */
    final int requestContract = 100;
    final int requestConstruction = 101;
    final int requestBuilding = 102;
    /**
     * Row the pending picker result belongs to. It is -1 until a row callback sets it, and
     * onActivityResult indexes permits with it.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmjl_permit_change);
        // initView must run first because it creates the adapter and views that onPostInit fills
        // and refreshes.
        initView();
        onPostInit();
    }

    @Override
    protected void initView() {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("权限调整");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header's right text works as the add button and is handled in onClick.
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("新增");
        rightText.setOnClickListener(this);
        // Replaces the listener set above, so the back arrow goes through onBackPressed and its
        // unsaved-changes check instead of finishing directly.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // The adapter gets the permits list itself, not a copy, so rows added later show after a
        // refresh.
        adapter = new PermitChangeAdapter(mContext, permits, R.layout.item_xmjl_permit_change);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Exactly one of these two bottom bars is visible: the delete bar in delete mode, the
        // add/save bar otherwise.
        deleteModeLayout = findViewById(R.id.ll_delete_mode);
        addModeLayout = findViewById(R.id.ll_add_mode);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_canle_delete).setOnClickListener(this);
        findViewById(R.id.btn_sure_delete).setOnClickListener(this);
    }

    @Override
    protected void onPostInit() {
        projectMgr = new ProjectMgr(this);
        phasesMgr = new PhasesMgr(this);
        buildingMgr = new BuildingMgr(this);
        unitMgr = new UnitMgr(this);
        htMgr = new EtHtMgr(this);
        htLdMgr = new EtHtLdMgr(this);
        sgdwlbMgr = new EtSgdwlbMgr(this);
        final EtLdXmjlMgr etLdXmjlMgr = new EtLdXmjlMgr(this);
        final User user = new UserMgr(this).getCurrentLoginUser();
        // A null list makes the activity finish below. The list is also forwarded to each picker.
        projectIds = getIntent().getStringArrayListExtra(Project.class.getName());
        boolean isFromNotice = getIntent().getBooleanExtra("isFromNotice", false);
        // Contracts and building links chosen on an earlier screen. When contracts are present
        // they decide the rows instead of the user's records.
        final ArrayList<EtHtLd> selectHtldList = getIntent().getParcelableArrayListExtra("SELECT_HTLD_LIST");
        final ArrayList<EtHt> selecHtList = getIntent().getParcelableArrayListExtra("SELECT_HT_LIST");
        // Without network the method returns before any seeding, leaving the list and the snapshot
        // empty.
        if (!checkNetwork()) {
            return;
        }
        // Stores the project response in the project, phase, building and unit managers; the
        // findById lookups below read from these stores.
        HttpMgr.getProject(projectIds, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int isDefatultUrl) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    projectMgr.addOrUpdate(mContext, data);
                    phasesMgr.addOrUpdate(mContext, data);
                    buildingMgr.addOrUpdate(mContext, data);
                    unitMgr.addOrUpdate(mContext, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpfalse(String error, int statusCode) {
                Logger.error("error:" + error);
            }
        }, 1002);
        if (user != null) {
            showProgress("加载中");
            // Loads the contracts and building links for the user's unit and projects. Success
            // wipes and refills both stores; failure leaves both wiped, which later affects the
            // findByHtbh lookups in the pickers.
            HttpMgr.htldList(user.getZsgdwid(), projectIds, new HttpCallbacks.HttpCallback() {
                @Override
                public void httpSucc(String result, int isDefatultUrl) {
                    try {
                        JSONObject data = new JSONObject(result).optJSONObject("data");
                        htMgr.deleteAll();
                        htMgr.addOrUpdate(mContext, data);
                        htLdMgr.deleteAll();
                        htLdMgr.addOrUpdate(mContext, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    disShowProgress();
                }

                @Override
                public void httpfalse(String error, int isDefatultUrl) {
                    htMgr.deleteAll();
                    htLdMgr.deleteAll();
                    disShowProgress();
                }
            });
        }

        // Checked after the requests are issued, so they still run when the activity closes here.
        if (projectIds == null) {
            ToastUtil.show(this, "没有选择项目");
            finish();
            return;
        }
        // First source: rows built from the contracts passed in the intent.
        if (null != selecHtList && selecHtList.size() > 0) {
            for (EtHt ht : selecHtList) {
                // Skips contracts with no project number or whose project is not among the
                // selected ones.
                if (TextUtils.isEmpty(ht.getZprojNo()) || !projectIds.contains(ht.getZprojNo())) {
                    continue;
                }
                // The constructor gives the row a random hxm, which is replaced by the contract's
                // own hxm a few lines below.
                final Permit permit = new Permit(ht.getZhtmc(), ht.getCatTxt(), "");
                permit.ht = ht;
                // A contract without a name is labelled with its project name plus a suffix, or
                // with the suffix text alone if the project is not stored.
                if (TextUtils.isEmpty(ht.getZhtmc())) {
                    Project p = projectMgr.findById(ht.getZprojNo());
                    if (p != null) {
                        permit.contract = p.getZprojName() + "-暂无";
                    } else {
                        permit.contract = "暂无";
                    }
                } else {
                    permit.contract = ht.getZhtmc();
                }

                permit.hxm = ht.getZhxm();
                // The sentinel end date is displayed as a permanent label; any other value is
                // shown as is.
                permit.jzrq = "9999-12-31 00:00:00".equals(ht.getZjzrq()) ? "永久" : ht.getZjzrq();
                permit.qxsqlx = ht.getZqxsqlx();
                permit.sgdwlb = sgdwlbMgr.findById(ht.getCatId());
                permit.constructionType = ht.getCatTxt();
                permit.htlds = new ArrayList<>();
                // Attaches the passed building links whose hxm equals this contract's hxm.
                for (EtHtLd htLd : selectHtldList) {
                    if (!TextUtils.isEmpty(ht.getZhxm()) && ht.getZhxm().equals(htLd.getZhxm())) {
                        permit.htlds.add(htLd);
                    }
                }
                for (EtHtLd ld : permit.htlds) {
                    Building building = buildingMgr.findById(ld.getZmansionNo());
                    if (building != null) {
                        // permit.building starts as an empty string, so each name is prefixed with
                        // a comma. For example buildings A and B give ",A,B", and the substring
                        // below yields "A,B".
                        permit.building = permit.building + "," + building.getZmansionName();
                    }
                }
                if (!TextUtils.isEmpty(permit.building)) {
                    permit.building = permit.building.substring(1);
                }
                permits.add(permit);

            }
        } else {

            // Second source: the user's own records. With no logged-in user, the method returns
            // here with an empty list, no snapshot and no blank row.
            if (user == null) {
                return;
            }
            if (user.getHtxmjls().size() > 0) {
                for (EtHtXmjl xmjl : user.getHtxmjls()) {
                    if (!projectIds.contains(xmjl.getZprojNo())) {
                        continue;
                    }
                    // Project filter as above; the contract-label fallback below is applied only
                    // when the record has a project number.
                    Permit permit = new Permit(xmjl.getZhtmc(), xmjl.getCatTxt(), "");
                    permit.hxm = xmjl.getZhxm();
                    if (TextUtils.isEmpty(xmjl.getZhtmc())) {
                        if (!TextUtils.isEmpty(xmjl.getZprojNo())) {
                            Project p = projectMgr.findById(xmjl.getZprojNo());
                            if (p != null) {
                                permit.contract = p.getZprojName() + "-暂无";
                            } else {
                                permit.contract = "暂无";
                            }
                        }
                    } else {
                        permit.contract = xmjl.getZhtmc();
                    }
                    permit.jzrq = "9999-12-31 00:00:00".equals(xmjl.getZjzrq()) ? "永久" : xmjl.getZjzrq();
                    // Builds a contract object from the record so every row carries a non-null ht,
                    // which the snapshot loop and validation depend on.
                    final EtHt ht = new EtHt();
                    ht.setCatId(xmjl.getCatId());
                    ht.setCatTxt(xmjl.getCatTxt());
                    ht.setZhtmc(xmjl.getZhtmc());
                    ht.setZjzrq(xmjl.getZjzrq());
                    ht.setZprojNo(xmjl.getZprojNo());
                    ht.setZhxm(xmjl.getZhxm());
                    ht.setZxthtbh(xmjl.getZxthtbh());
                    permit.ht = ht;
                    // The category is set only when found in the store. Otherwise sgdwlb stays
                    // null and the row fails validation until a category is picked.
                    final EtSgdwlb cat = sgdwlbMgr.findById(xmjl.getCatId());
                    if (cat != null) {
                        permit.sgdwlb = cat;
                        permit.constructionType = cat.getCatTxt();
                    }
                    permit.htlds = new ArrayList<>();
                    String building = "";
                    // Rebuilds this record's building links as EtHtLd objects carrying the
                    // record's hxm and contract number, and collects building names for the label.
                    final List<EtLdXmjl> lds = etLdXmjlMgr.getCurEtLdXmjlAllByHxm(xmjl.getZhxm());
                    Logger.debug("EtLdXmjl", lds.toString());
                    for (EtLdXmjl ld : lds) {
                        final EtHtLd etHtLd = new EtHtLd();
                        etHtLd.setZhxm(xmjl.getZhxm());
                        etHtLd.setZprojNo(ld.getZprojNo());
                        etHtLd.setZinstalNo(ld.getZinstalNo());
                        etHtLd.setZmansionNo(ld.getZmansionNo());
                        etHtLd.setZxthtbh(xmjl.getZxthtbh());
                        permit.htlds.add(etHtLd);
                        String no = ld.getZmansionNo();
                        if (!TextUtils.isEmpty(no)) {
                            Building b = buildingMgr.findById(no);
                            if (b != null) {
                                building = building + "," + b.getZmansionName();
                            } else {
                                Logger.debug("null", no);
                            }
                        } else {
                            Logger.debug("null", ld.toString());
                        }
                    }
                    // Strips the leading comma, as in the first branch.
                    if (!TextUtils.isEmpty(building)) {
                        permit.building = building.substring(1);
                    }
                    permits.add(permit);
                }
            }
        }
        // Every row here has a non-null ht. Rows whose contract is marked selected are left out of
        // the snapshot. Each included row adds its four fields plus "@@", e.g. "C1TypeA,B1@@"; a
        // null field adds the text "null".
        for (Permit p : permits) {
            if (!p.ht.isSelect()) {
                originalSnapshot = originalSnapshot + p.contract + p.constructionType + p.building + p.qxsqlx + "@@";
            }
        }


        // The blank row is added after the snapshot was built, so a screen that starts with only
        // this row never prompts on exit.
        if (permits.size() < 1 && !isFromNotice) {
            Permit permit = new Permit("", "", "");
            permit.qxsqlx = "1";
            permits.add(0, permit);
        }
        adapter.notifyDataSetChanged();
        // Coming from a notice, the add/save bar is shown explicitly.
        if (isFromNotice) {
            findViewById(R.id.ll_add_mode).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 新增一条空白权限，已有权限未完善时提示
     */
    private void showPermissionChangedDialog() {
        // A row is complete only with a contract, at least one building link and a category. One
        // incomplete row blocks adding.
        for (Permit permit : permits) {
            if (permit.ht == null || null == permit.htlds || permit.htlds.size() < 1 || null == permit.sgdwlb) {
                ToastUtil.show(mContext, "请完善项目经理权限");
                return;
            }
        }
        Permit permit = new Permit("", "", "");
        permit.qxsqlx = "1";
        // Inserted at index 0, so the existing rows shift down one index; the list then scrolls to
        // show the new row.
        permits.add(0, permit);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * submit true posts to the server; false returns the rows to the caller through the activity
     * result.
     */
    private void postPermissionResult(boolean submit) {
        if (permits == null || permits.size() < 1) {
            ToastUtil.show(mContext, "请添加项目经理权限");
            return;
        }
        final ArrayList<EtHt> ht = new ArrayList<>();
        final ArrayList<EtHtLd> htlds = new ArrayList<>();
        // Uses the same completeness rule as adding. The first incomplete row aborts the whole
        // operation, so nothing partial is posted or returned.
        for (Permit permit : permits) {
            if (permit.ht == null || null == permit.htlds || permit.htlds.size() < 1 || null == permit.sgdwlb) {
                ToastUtil.show(mContext, "请完善项目经理权限");
                return;
            }
            // The row's permission type is copied onto its contract, so it travels with the
            // contract list.
            permit.ht.setZqxsqlx(permit.qxsqlx);
            ht.add(permit.ht);
            // Building links of all rows are flattened into one list that is sent alongside the
            // contract list.
            htlds.addAll(permit.htlds);
        }

        //http
        if (submit) {
            if (!checkNetwork()) {
                return;
            }
            showProgress("加载中");
            // Success closes with RESULT_OK and the unchanged launch intent. Failure shows the
            // server error and keeps the screen open for another try.
            HttpMgr.mgrQxChangeNew(SpMgr.getUserId(), ht, htlds, new HttpCallbacks.HttpCallback() {
                @Override
                public void httpfalse(String error, int statusCode) {
                    ToastUtil.show(mContext, error);
                    disShowProgress();
                }

                @Override
                public void httpSucc(String result, int isDefatultUrl) {
                    disShowProgress();
                    ToastUtil.show(mContext, "操作成功");
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }, 1052);
        } else {
            // Save path: the two lists are stored in this activity's own intent under class-name
            // keys, and that intent is returned as the result.
            getIntent().putParcelableArrayListExtra(EtHt.class.getName(), ht);
            getIntent().putParcelableArrayListExtra(EtHtLd.class.getName(), htlds);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Single handler for the header add text and the bottom-bar buttons, switched on view id.
        switch (view.getId()) {
            case R.id.right_text:
                showPermissionChangedDialog();
                break;
            case R.id.btn_save:
                postPermissionResult(false);
                break;
            case R.id.btn_submit:
                postPermissionResult(true);
                break;
            // Leaving delete mode clears every row's selection flag, so no stale ticks show next
            // time.
            case R.id.btn_canle_delete:
                deleteMode = false;
                for (Permit p : permits) {
                    p.select = false;
                }
                adapter.setSelectMode(deleteMode);
                adapter.notifyDataSetChanged();
                rightText.setVisibility(View.VISIBLE);
                deleteModeLayout.setVisibility(View.GONE);
                addModeLayout.setVisibility(View.VISIBLE);
                break;
            // Turns on checkboxes in the adapter and swaps the bottom bars; row callbacks are
            // ignored until delete mode ends.
            case R.id.btn_delete:
                deleteMode = true;
                adapter.setSelectMode(deleteMode);
                adapter.notifyDataSetChanged();
                rightText.setVisibility(View.GONE);
                deleteModeLayout.setVisibility(View.VISIBLE);
                addModeLayout.setVisibility(View.GONE);
                break;
            // Deletion only happens after the user confirms in the dialog.
            case R.id.btn_sure_delete:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("温馨提示").setMessage("是否删除选中合同");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps only unselected rows; the survivors' flags are reset before they
                        // replace the list.
                        final List<Permit> list = new ArrayList<>();
                        for (Permit p : permits) {
                            if (!p.select) {
                                list.add(p);
                            }
                        }
                        rightText.setVisibility(View.VISIBLE);
                        deleteModeLayout.setVisibility(View.GONE);
                        addModeLayout.setVisibility(View.VISIBLE);
                        for (Permit p : list) {
                            p.select = false;
                        }
                        deleteMode = false;
                        adapter.setSelectMode(deleteMode);
                        // Replaces the contents of the shared list, keeping the adapter's
                        // reference valid.
                        replacePermits(list);
                        dialog.dismiss();
                    }
                });
                CustomDialog dialog = builder.create();
                // Aligns this dialog's title to the left.
                LinearLayout ll_title = (LinearLayout) dialog.findViewById(R.id.ll_title);
                ll_title.setGravity(Gravity.LEFT);
                dialog.show();
                break;
        }
    }

    /**
     * The parameter shadows the field. Its only caller passes a freshly built list, so clearing
     * the field does not empty the argument.
     */
    private void replacePermits(List<Permit> permits) {
        this.permits.clear();
        this.permits.addAll(permits);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the same string format as originalSnapshot but over all current rows, including rows
     * whose contract is marked selected.
     */
    private boolean hasUnsavedChanges() {
        String currentSnapshot = "";
        for (Permit permit : permits) {
            currentSnapshot = currentSnapshot + permit.contract + permit.constructionType + permit.building + permit.qxsqlx + "@@";
        }
        // An empty string on either side counts as no change. For example, if every loaded row
        // came from an intent contract marked selected, the original snapshot is empty and back
        // never prompts.
        if (TextUtils.isEmpty(currentSnapshot) || TextUtils.isEmpty(originalSnapshot)) {
            return false;
        }
        return !currentSnapshot.equals(originalSnapshot);
    }

    /**
     * Yes runs the save path, which returns rows only when all are complete and otherwise shows a
     * toast and stays. No closes without returning anything.
     */
    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage("是否保存权限更改");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                postPermissionResult(false);
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        CustomDialog dialog = builder.create();
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        // Stretches the message view to full width so the centered text sits in the middle of the
        // dialog.
        TextView msgText = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams params = msgText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        msgText.setLayoutParams(params);
        msgText.setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Shows the dialog instead of leaving when rows differ from the load-time snapshot.
        if (hasUnsavedChanges()) {
            showExitDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way; returning true consumes the event so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasUnsavedChanges()) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without extras are ignored, so the row stays unchanged.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (requestCode == requestBuilding) {
                //楼栋
                final ArrayList<Building> bs = data.getParcelableArrayListExtra(Building.class.getName());
                if (bs != null) {
                    //暂无合同且施工单位类别相同时不能选相同楼栋
                    if (TextUtils.isEmpty(permits.get(selectedIndex).ht.getZxthtbh())) {
                        for (Permit permit : permits) {
                            //判断每个选择的楼栋 是否与其他标段 里的楼栋相同
                            if (permit != permits.get(selectedIndex) && permit.ht != null && TextUtils.isEmpty(permit.ht.getZxthtbh())) {
                                //施工单位类别相同的 不能重复选择
                                if (permit.constructionType.equals(permits.get(selectedIndex).constructionType)) {
                                    for (Building building : bs) {
                                        if (permit.htlds != null) {
                                            for (EtHtLd ld : permit.htlds) {
                                                // Any shared building number triggers the toast and
                                                // returns before the row is touched.
                                                if (!TextUtils.isEmpty(building.getZmansionNo()) && ld.getZmansionNo().equals(building.getZmansionNo())) {
                                                    ToastUtil.show(mContext, "暂无合同且施工单位类别相同时不能选相同楼栋");
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The picked buildings replace the row's building links entirely, each new
                    // link carrying the row's hxm and contract number. An empty pick keeps the old
                    // label but leaves an empty link list.
                    String building = "";
                    ArrayList<EtHtLd> etHtLds = new ArrayList<>();
                    for (Building b : bs) {
                        building = building + "," + b.getZmansionName();
                        etHtLds.add(new EtHtLd(permits.get(selectedIndex).hxm, permits.get(selectedIndex).ht.getZxthtbh(), b.getZmansionNo(), b.getZinstalNo(), b.getZprojNo()));
                    }
                    if (!TextUtils.isEmpty(building)) {
                        permits.get(selectedIndex).building = building.substring(1);
                    }
                    permits.get(selectedIndex).htlds = etHtLds;
                }
                // Runs even when no building list came back.
                adapter.notifyDataSetChanged();
            } else if (requestCode == requestConstruction) {
                //施工单位
                final EtSgdwlb cat = (EtSgdwlb) data.getSerializableExtra(EtSgdwlb.class.getName());
                //暂无合同且施工单位类别相同时不能选相同楼栋
                if (TextUtils.isEmpty(permits.get(selectedIndex).ht.getZxthtbh())) {
                    // The conflict check only applies when this row already has building links to
                    // compare.
                    if (permits.get(selectedIndex).htlds != null) {
                        for (Permit permit : permits) {
                            //判断设置的施工单位类别 是否与其他标段 里的楼栋相同
                            if (permit != permits.get(selectedIndex) && permit.ht != null && TextUtils.isEmpty(permit.ht.getZxthtbh()) && permit.htlds != null) {
                                ArrayList<EtHtLd> htLds = permit.htlds;
                                // Compares the other row's category text with the newly picked
                                // category, not with this row's current one.
                                if (permit.constructionType.equals(cat.getCatTxt())) {
                                    for (EtHtLd ld : htLds) {
                                        for (EtHtLd ld2 : permits.get(selectedIndex).htlds) {
                                            if (ld2.getZmansionNo().equals(ld.getZmansionNo())) {
                                                ToastUtil.show(mContext, "暂无合同且施工单位类别相同时不能选相同楼栋");
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Updates the row label, its category object and the category fields on its
                // contract together, so validation and the posted contract agree.
                permits.get(selectedIndex).constructionType = cat.getCatTxt();
                permits.get(selectedIndex).sgdwlb = cat;
                permits.get(selectedIndex).ht.setCatId(cat.getCatId());
                permits.get(selectedIndex).ht.setCatTxt(cat.getCatTxt());
                adapter.notifyDataSetChanged();
            } else if (requestCode == requestContract) {
                //合同
                final EtHt ht = data.getParcelableExtra(EtHt.class.getName());
                if (ht != null) {
                    // A contract with a number is checked for duplicates across all rows. The
                    // current row is included, so choosing the contract it already holds also
                    // stops here.
                    if (!TextUtils.isEmpty(ht.getZxthtbh())) {
                        for (Permit permit : permits) {
                            if (permit.ht != null && ht.getZxthtbh().equals(permit.ht.getZxthtbh())) {
                                ToastUtil.show(mContext, "已存在该合同");
                                return;
                            }
                        }
                        permits.get(selectedIndex).sgdwlb = sgdwlbMgr.findById(ht.getCatId());
                        // Takes the stored building links of the chosen contract and relabels each
                        // with the row's hxm. If the store has none, the row's previous label and
                        // links stay as they were.
                        final List<EtHtLd> etHtLds = htLdMgr.findByHtbh(ht.getZxthtbh());
                        if (etHtLds != null && etHtLds.size() > 0) {
                            String building = "";
                            for (EtHtLd ld : etHtLds) {
                                ld.setZhxm(permits.get(selectedIndex).hxm);
                                building = building + "," + ld.getZmansionName();
                            }
                            if (!TextUtils.isEmpty(building)) {
                                permits.get(selectedIndex).building = building.substring(1);
                            }
                            if (permits.get(selectedIndex).htlds == null) {
                                permits.get(selectedIndex).htlds = new ArrayList<>();
                            }
                            permits.get(selectedIndex).htlds.clear();
                            permits.get(selectedIndex).htlds.addAll(etHtLds);
                        }
                    } else {
                        permits.get(selectedIndex).building = "";
                        if (permits.get(selectedIndex).htlds != null) {
                            permits.get(selectedIndex).htlds.clear();
                        }
                        permits.get(selectedIndex).sgdwlb = null;
                    }
                    // The row takes the picked contract object itself, marked selected and given
                    // the row's hxm, keeping it tied to the row's building links.
                    ht.setSelect(true);
                    permits.get(selectedIndex).constructionType = ht.getCatTxt();
                    permits.get(selectedIndex).contract = ht.getZhtmc();
                    permits.get(selectedIndex).ht = ht;
                    permits.get(selectedIndex).ht.setZhxm(permits.get(selectedIndex).hxm);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onChangeXq(int index) {
        if (deleteMode) {
            return;
        }
        if (permits.get(index).ht != null) {
            permits.get(index).ht.setSelect(true);
        }
    }

    @Override
    public void onSelectContract(int index, Permit permit) {
        if (deleteMode) {
            return;
        }
        // Set before launching so onActivityResult updates this row; the current contract label is
        // passed along with the projects.
        selectedIndex = index;
        Intent intent = new Intent(mContext, SelectXmjlContractActivity.class);
        intent.putExtras(getIntent());
        intent.putStringArrayListExtra(Project.class.getName(), projectIds);
        intent.putExtra(EtHt.class.getName(), permits.get(index).contract);
        startActivityForResult(intent, requestContract);
    }

    @Override
    public void onSelectConstruction(int index, Permit permit) {
        if (deleteMode) {
            return;
        }
        selectedIndex = index;
        // A category is picked only after a contract. A contract that has a number keeps its
        // category and cannot be changed here.
        if (TextUtils.isEmpty(permits.get(selectedIndex).contract) || permits.get(selectedIndex).ht == null) {
            ToastUtil.show(mContext, "请先选择合同");
            return;
        }
        if (!TextUtils.isEmpty(permits.get(selectedIndex).ht.getZxthtbh())) {
            ToastUtil.show(mContext, "合同《" + permits.get(selectedIndex).contract + "》施工单位类别不可更改");
            return;
        }
        Intent intent = new Intent(mContext, SelectConstructionActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra(EtSgdwlb.class.getName(), permits.get(index).constructionType);
        intent.putStringArrayListExtra(Project.class.getName(), projectIds);
        startActivityForResult(intent, requestConstruction);
    }

    @Override
    public void onSelectBuild(int index, Permit permit) {
        if (deleteMode) {
            return;
        }
        selectedIndex = index;
        // Buildings require both a contract and a category. A numbered contract that already has
        // stored building links is locked.
        if (TextUtils.isEmpty(permits.get(selectedIndex).contract) || permits.get(selectedIndex).ht == null) {
            ToastUtil.show(mContext, "请先选择合同");
            return;
        }
        if (TextUtils.isEmpty(permits.get(selectedIndex).constructionType)) {
            ToastUtil.show(mContext, "请先选择施工单位类别");
            return;
        }
        if (!TextUtils.isEmpty(permits.get(selectedIndex).ht.getZxthtbh())) {
            final List<EtHtLd> lds = htLdMgr.findByHtbh(permits.get(selectedIndex).ht.getZxthtbh());
            if (null != lds && lds.size() > 0) {
                ToastUtil.show(mContext, "合同《" + permits.get(selectedIndex).contract + "》楼栋不可更改");
                return;
            }
        }
        Intent intent = new Intent(mContext, SelectBuildActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra(EtHt.class.getName(), permits.get(selectedIndex).ht);
        // Sends the row's current building numbers to the picker along with its contract.
        ArrayList<String> buildingNos = new ArrayList<>();
        if (permit.htlds != null) {
            for (EtHtLd ld : permit.htlds) {
                buildingNos.add(ld.getZmansionNo());
            }
        }
        intent.putExtra(EtHtLd.class.getName(), buildingNos);
        startActivityForResult(intent, requestBuilding);
    }


    /**
     * One editable row of the list. It implements Serializable; hxm links the row, its contract
     * and its building links.
     */
    public static class Permit implements Serializable {
        /**
         * Display label of the contract, possibly a fallback label built from the project name.
         */
        public String contract;
        /**
         * Building names joined with commas, as shown in the row.
         */
        public String building;
        public String constructionType;
        /**
         * Permission type; new blank rows start at "1", and it is copied onto the contract before
         * posting or returning.
         */
        public String qxsqlx;
        public String hxm;
        public String jzrq;//截止日期
        /**
         * Ticked state used only while in delete mode.
         */
        public boolean select;

        public Permit(String contract, String constructionType, String building) {
            this.contract = contract;
            this.constructionType = constructionType;
            this.building = building;
            // A UUID without its four dashes leaves 32 hex characters, upper-cased here. Rows
            // seeded from contracts or records overwrite it with their own hxm.
            hxm = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        }

        /**
         * All three of ht, a non-empty htlds and sgdwlb must be set before a new row can be added
         * or the rows posted or returned.
         */
        public EtHt ht;
        public ArrayList<EtHtLd> htlds;
        public EtSgdwlb sgdwlb;
    }
}
