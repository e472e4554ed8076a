/*
 * Shows the construction accounts and pending audits that are stored in local tables, and keeps
 * those tables in step with the server through a two-step sync. The first step is
 * showPermissionChangedDialog, which fetches audit data and hands it to StaffSyncTask. That task
 * then calls syncAccountsFromServer, whose response PermissionSyncTask writes before calling
 * reloadList. reloadList turns the tables into indexed rows, stored in groups, according to the
 * shared tabType mode. The adapter calls back through AuditCallback to open audit or permit
 * screens. Their results are merged into each row's related data and sent to the server by the
 * commit button, and every successful change starts the full sync again.
 */
package com.alrebex.cooperate.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AccountManageAdapter;
import com.alrebex.cooperate.adapter.AuditCallback;
import com.alrebex.cooperate.adapter.ContractPermitInfo;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtDqgsxmMgr;
import com.alrebex.cooperate.mgr.EtLdfqMgr;
import com.alrebex.cooperate.mgr.EtRyzcMgr;
import com.alrebex.cooperate.mgr.EtSgrybgqxMgr;
import com.alrebex.cooperate.mgr.EtSgryqxMgr;
import com.alrebex.cooperate.mgr.EtSgryqxbgzhMgr;
import com.alrebex.cooperate.mgr.EtSgryspMgr;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.mgr.EtSgryzhMgr;
import com.alrebex.cooperate.mgr.EtSgryzhsqMgr;
import com.alrebex.cooperate.mgr.EtSjbgMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqldqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzldqxMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.EtHtXmjl;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.EtSgryqx;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.model.EtSgryzh;
import com.alrebex.cooperate.model.EtSgryzhsq;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.cooperate.widget.letterindicator.IndexedItem;
import com.alrebex.cooperate.widget.letterindicator.LetterIndicator;
import com.alrebex.cooperate.widget.letterindicator.PinyinHelper;
import com.alrebex.cooperate.widget.letterindicator.SectionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for account management. It acts as the refresh listener, the click handler for
 * every button and the AuditCallback that the adapter uses, so most user actions end in reloadList
 * or in a server request followed by a resync.
 */
public class AccountManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AuditCallback {
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private TextView rightTextView;//右上角按钮
    private Button allTabButton;//全部标签
    private Button checkTabButton;//正在审核中标签
    private LinearLayout forbidLayout;//禁用按钮容器
    private Button selectAllButton;//全选按钮
    private Button commitButton;//禁用还是提交按钮
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ListView listView;
    private AccountManageAdapter adapter;
    private PinyinHelper pinyinHelper;
    private SectionComparator sectionComparator;
    /**
     * Holds this activity, so that anonymous callbacks and the sync tasks can use it as a Context
     * without qualifying the outer class.
     */
    private Activity activity;

    private User currentUser;
    /**
     * Computed once in onCreate from UserUtil roles. It decides whether the forbid toggle and the
     * bottom button bar are ever shown, and whether the adapter is told the user is a manager.
     */
    private boolean isPartyBManager;

    /**
     * Table managers. The two AsyncTasks clear and refill them from the server JSON, and only
     * sgryZhMgr, sgryZhsqMgr and qxYlMgr are read back when rows are built.
     */
    private EtSgryspMgr spMgr;
    private EtSgryspbzMgr spBzMgr;
    private EtSgryzhMgr sgryZhMgr;
    private EtSgryzhsqMgr sgryZhsqMgr;
    private EtRyzcMgr ryzcMgr;
    private EtSjbgMgr sjbgMgr;
    private EtSgryqxbgzhMgr sgryQxbgzhMgr;
    private EtSgrybgqxMgr sgryBgqxMgr;

    /**
     * A second EtSgrybgqxMgr with P_TYPE.Q. StaffSyncTask fills it right after the P_TYPE.H
     * instance has cleared and filled.
     */
    private EtSgrybgqxMgr sgryBgqxQMgr;

    private EtXmjlxqhtqxMgr xmjlQhtqxMgr;
    private EtXmjlxqldqxMgr xmjlQldqxMgr;
    private EtXmjlxzhtqxMgr xmjlZhtqxMgr;
    private EtXmjlxzldqxMgr xmjlZldqxMgr;

    /**
     * Four EtSgryqxMgr instances that differ only by QX_TYPE. PermissionSyncTask clears only
     * qxYlMgr before loading all four, and qxYlMgr is the one queried for every row's buildings.
     */
    private EtSgryqxMgr qxYlMgr;
    private EtSgryqxMgr qxSqMgr;
    private EtSgryqxMgr qxXmylMgr;
    private EtSgryqxMgr qxXmsqMgr;

    private EtDqgsxmMgr dqgsxmMgr;
    private EtLdfqMgr ldfqMgr;

    /**
     * Shared row list that adapter, filter, select-all and commit all act on. Child screens get a
     * row's index in this list and return it, so the list must keep its order between launching a
     * child screen and handling its result.
     */
    private ArrayList<IndexedItem<ContractPermitInfo>> groups = new ArrayList<>(); // list 展示的数据


    /* 当前列表模式：0 全部，1 禁用，2 审核中 */
    private int tabType = 0;

    /**
     * Both codes are checked in onActivityResult to tell the project picker result apart from the
     * permit change result.
     */
    private final int selectProjectRequestCode = 100;
    private final int permitChangeRequestCode = 101;

    /**
     * The table managers must exist before initView runs, because initView ends by starting the
     * sync chain whose tasks write through them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        activity = this;
        // May be null. initView then returns before any sync is started, and the list stays empty.
        currentUser = new UserMgr(activity).getCurrentLoginUser();
        isPartyBManager = UserUtil.getRoles().contains(Role.PARTY_B_MANAGER);
        dqgsxmMgr = new EtDqgsxmMgr(activity);
        ldfqMgr = new EtLdfqMgr(activity);
        qxYlMgr = new EtSgryqxMgr(activity, EtSgryqxMgr.QX_TYPE.YL);
        qxSqMgr = new EtSgryqxMgr(activity, EtSgryqxMgr.QX_TYPE.SQ);
        qxXmylMgr = new EtSgryqxMgr(activity, EtSgryqxMgr.QX_TYPE.XMYL);
        qxXmsqMgr = new EtSgryqxMgr(activity, EtSgryqxMgr.QX_TYPE.XMSQ);
        spMgr = new EtSgryspMgr(activity);
        spBzMgr = new EtSgryspbzMgr(activity);
        sgryZhMgr = new EtSgryzhMgr(activity);
        sgryZhsqMgr = new EtSgryzhsqMgr(activity);
        ryzcMgr = new EtRyzcMgr(activity);
        sjbgMgr = new EtSjbgMgr(activity);
        sgryQxbgzhMgr = new EtSgryqxbgzhMgr(activity);
        sgryBgqxMgr = new EtSgrybgqxMgr(activity, EtSgrybgqxMgr.P_TYPE.H);
        sgryBgqxQMgr = new EtSgrybgqxMgr(activity, EtSgrybgqxMgr.P_TYPE.Q);
        xmjlQhtqxMgr = new EtXmjlxqhtqxMgr(activity);
        xmjlQldqxMgr = new EtXmjlxqldqxMgr(activity);
        xmjlZhtqxMgr = new EtXmjlxzhtqxMgr(activity);
        xmjlZldqxMgr = new EtXmjlxzldqxMgr(activity);
        initView();
    }


    /**
     * Binds views and wires listeners. If a user is logged in, it sets manager-only visibility and
     * starts the first sync.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.account_manage));

        rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setOnClickListener(this);
        rightTextView.setBackgroundResource(R.drawable.nav_prohibit);

        allTabButton = (Button) findViewById(R.id.btn_manage_account_all_tab);
        allTabButton.setOnClickListener(this);

        checkTabButton = (Button) findViewById(R.id.btn_manage_account_check_tab);
        checkTabButton.setOnClickListener(this);

        forbidLayout = (LinearLayout) findViewById(R.id.ll_choose_to_forbidden);

        selectAllButton = (Button) findViewById(R.id.bt_select_all);
        // The select-all state lives in a Boolean view tag. onClick casts it straight to boolean,
        // so it must be set before the first click.
        selectAllButton.setTag(R.id.account_manage_checked, false);
        selectAllButton.setOnClickListener(this);

        commitButton = (Button) findViewById(R.id.bt_commit_account_manage);
        commitButton.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search_account);
        ((Button) findViewById(R.id.bt_search_account)).setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search_account);

        swipeRefreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.simu_root);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));

        listView = (ListView) findViewById(R.id.lt_account_manage);
        // The adapter starts with an empty list, and rows arrive only when reloadList or a filter
        // calls setItems.
        adapter = new AccountManageAdapter(activity, new ArrayList<IndexedItem<ContractPermitInfo>>(), R.layout.item_account_manage2, currentUser, isPartyBManager);
        adapter.setAuditCallback(this);
        listView.setAdapter(adapter);
        pinyinHelper = PinyinHelper.getInstance();
        sectionComparator = new SectionComparator();

        LetterIndicator mLetterIndicator = (LetterIndicator) findViewById(R.id.li_indicator);
        TextView mTextView = (TextView) findViewById(R.id.tv_letter_alert);
        mLetterIndicator.setTextView(mTextView);
        mLetterIndicator
                .setOnTouchingLetterChangedListener(new LetterIndicator.TouchingLetterListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // getPositionForSection returns -1 when no row carries that letter.
                        // Touching a letter with no rows then leaves the scroll position as it
                        // was.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            listView.setSelection(position);
                        }
                    }
                });

        // Both tab labels show 0 until the first reloadList replaces them with real counts.
        allTabButton.setText(String.format(getResources().getString(R.string.all_account), 0));
        checkTabButton.setText(String.format(getResources().getString(R.string.account_checking), 0));

        // Without a logged-in user, visibility stays at the layout defaults and no network call is
        // made.
        if (currentUser == null) {
            return;
        }

        if (isPartyBManager) {
            rightTextView.setVisibility(View.VISIBLE);
            forbidLayout.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
            forbidLayout.setVisibility(View.GONE);
        }

        // Starts the sync chain, whose last step fills the list.
        showPermissionChangedDialog();
    }


    /**
     * Shows no dialog itself. It requests the user's audit list with currentUser's ZuserSgy and
     * passes the parsed JSON to StaffSyncTask, which chains into syncAccountsFromServer. Any
     * response that does not parse is dropped silently, so the chain stops and the list keeps its
     * old rows.
     */
    private void showPermissionChangedDialog() {
        if (!checkNetwork()) return;

        HttpMgr.waitCheckList(currentUser.getZuserSgy(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int type) {
                ToastUtil.show(activity, errorMsg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String json, int type) {
                LoadingDialogHelper.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    new StaffSyncTask().execute(jsonObject);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Second step of the sync. It requests account and permit data (request type 1054) and feeds
     * it to PermissionSyncTask, whose completion rebuilds the list.
     */
    private void syncAccountsFromServer() {
        if (!checkNetwork()) return;

        HttpMgr.sgmgrUseManagerNew("", new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int type) {
                ToastUtil.show(activity, errorMsg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String json, int type) {
                LoadingDialogHelper.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    new PermissionSyncTask().execute(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1054);

        // Posted with a 1 ms delay so the pull-to-refresh spinner stops on the next main-loop
        // pass. The loading dialog then stands in for it until the response arrives.
        AppContextHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1);

        // Shown after the request has been issued. It relies on the callback arriving later, where
        // dismissLoading closes it.
        LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
    }


    /**
     * header is the joined display names and list holds the matching ZuserSgy values. The dialog
     * cannot be cancelled, so only Confirm, which forbids the accounts, or Cancel closes it.
     */
    private void showForbidConfirm(String header, final ArrayList<String> list) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示")
               .setMessage("确定禁用" + header + "吗？账号被禁用后无法恢复！\n");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                forbidAccounts(list);
            }
        })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               });

        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        // Widens the message view to the dialog width and centres it, so a long joined name list
        // wraps in the middle.
        TextView textView = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * Sends one batch request (type 1035) for all chosen ZuserSgy ids. On success it rebuilds rows
     * from the local tables without a new sync.
     */
    private void forbidAccounts(ArrayList<String> list) {
        if (!checkNetwork()) return;

        HttpMgr.batchStopZuser(list,
                new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpfalse(String errorMsg, int type) {
                        ToastUtil.show(activity, errorMsg);
                        LoadingDialogHelper.dismissLoading();
                    }

                    @Override
                    public void httpSucc(String json, int type) {
                        LoadingDialogHelper.dismissLoading();
                        ToastUtil.show(activity, "操作成功");
                        reloadList();
                    }
                }, 1035);

        LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);

    }


    /**
     * Sends the chosen contracts and contract lands for the SpMgr user id (type 1052). On success
     * it reruns the whole sync chain so the tables reflect the change.
     */
    private void submitPermissionChange(ArrayList<EtHt> contracts, ArrayList<EtHtLd> contractLands) {
        if (!checkNetwork()) return;

        HttpMgr.mgrQxChangeNew(SpMgr.getUserId(), contracts, contractLands, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int type) {
                ToastUtil.show(activity, errorMsg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String json, int type) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(activity, "操作成功");
                showPermissionChangedDialog();
            }
        }, 1052);

        LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
    }


    /**
     * Sends building ids and the target account's ZuserSgy (type 1051). permit is either the
     * SERVICE_MANAGER code or null, and success reruns the full sync.
     */
    private void submitQxChange(ArrayList<String> buildings, String toId, String permit) {
        if (!checkNetwork()) return;

        HttpMgr.qxChangeNew(buildings,
                toId,
                permit,
                new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpfalse(String errorMsg, int type) {
                        ToastUtil.show(activity, errorMsg);
                        LoadingDialogHelper.dismissLoading();
                    }

                    @Override
                    public void httpSucc(String json, int type) {
                        LoadingDialogHelper.dismissLoading();
                        ToastUtil.show(activity, "操作成功");
                        showPermissionChangedDialog();
                    }
                }, 1051);

        LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
    }


    private void submitQxChangeBatch(HashMap<String, ArrayList<String>> list) {
        if (!checkNetwork()) return;

        HttpMgr.qxChangeBatch(list, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String errorMsg, int type) {
                ToastUtil.show(activity, errorMsg);
                LoadingDialogHelper.dismissLoading();
            }

            @Override
            public void httpSucc(String json, int type) {
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(activity, "操作成功");
                reloadList();
            }
        }, 1037);

        LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
    }


    /**
     * Rebuilds groups from local tables for the current tabType, updates both tab counters and
     * refreshes the adapter and the bottom bar state. It reads tables only and never calls the
     * network.
     */
    private void reloadList() {
        ArrayList<ContractPermitInfo> allData = new ArrayList<>();
        List<EtSgryzh> accounts = sgryZhMgr.findAll();
        List<EtSgryzhsq> audits = sgryZhsqMgr.findAll();
        // Groups pending audits by Zmobileno concatenated with Zsqlx. For example, mobile "m1"
        // with types "A" and "D" gives two keys, "m1A" and "m1D", and so two entries in the audit
        // tab.
        HashMap<String, ArrayList<EtSgryzhsq>> checkingAccountMap = new HashMap<>();
        for (EtSgryzhsq temp : audits) {
            String key = temp.getZmobileno() + temp.getZsqlx();
            if (checkingAccountMap.containsKey(key)) {
                checkingAccountMap.get(key).add(temp);
            } else {
                ArrayList<EtSgryzhsq> list = new ArrayList<>();
                list.add(temp);
                checkingAccountMap.put(key, list);
            }
        }

        switch (tabType) {
            case 0:
            // Modes 0 and 1 show the same rows. Only the adapter mode and the selection rules
            // differ.
            case 1:
                for (EtSgryzh account : accounts) {
                    // Accounts without a Zrole produce no row at all.
                    if (TextUtils.isEmpty(account.getZrole())) continue;
                    String oldRole = account.getZrole();
                    // An account whose Zrole holds the SERVICE_MANAGER code is split into two
                    // rows. One row carries the remaining roles (replace strips every occurrence
                    // of the code), and the other carries only the SERVICE_MANAGER code with
                    // isZdow true. An account holding only that code yields just the second row.
                    boolean isQx = oldRole.contains(Role.SERVICE_MANAGER.code);
                    String newRole = oldRole.replace(Role.SERVICE_MANAGER.code, "");

                    if (!TextUtils.isEmpty(newRole)) {
                        allData.add(createAccountItem(account, newRole, false));
                    }

                    if (isQx) {
                        allData.add(createAccountItem(account, Role.SERVICE_MANAGER.code, true));
                    }
                }

                // groups is replaced, not appended. The all-tab count is therefore the number of
                // rows, and a split account counts twice.
                groups.clear();
                groups.addAll(buildIndexedItems(allData));
                Collections.sort(groups, sectionComparator);
                allTabButton.setText(String.format(getResources().getString(R.string.all_account), groups.size()));
                break;

            // One row per audit key, using the first audit as the header. Fields are reused:
            // contract holds the name, building holds the mobile number, endDate holds Zsqlx,
            // remark holds Zspzt and startDate holds the role labels. showAuditDetail later
            // receives the mobile number and type from these rows.
            case 2:
                for (Map.Entry<String, ArrayList<EtSgryzhsq>> entry : checkingAccountMap.entrySet()) {
                    ArrayList<EtSgryzhsq> audits1 = entry.getValue();
                    if (audits1 == null || audits1.size() <= 0) continue;
                    EtSgryzhsq audit = audits1.get(0);
                    ContractPermitInfo permitInfo = new ContractPermitInfo();
                    permitInfo.setContract(audit.getZnameSgry());
                    permitInfo.setBuilding(audit.getZmobileno());
                    permitInfo.setChangeable(false);
                    permitInfo.setChoices(new ArrayList<ContractPermitInfo.LabeledItem>());
                    permitInfo.setEndDate(audit.getZsqlx());
                    permitInfo.setRemark(audit.getZspzt());
                    // "-" marks an audit with no role. Otherwise each matched role appends
                    // ",label", and substring(1) drops the leading comma, so two matched roles
                    // give "label1,label2".
                    String zRole = "-";
                    if (!TextUtils.isEmpty(audit.getZrole())) {
                        zRole = "";
                        if (audit.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
                            zRole += ",施工员";
                        }
                        if (audit.getZrole().contains(Role.PARTY_B_MANAGER.code)) {
                            zRole += ",项目经理";
                        }
                        if (audit.getZrole().contains(Role.MATERIAL_MAN.code)) {
                            zRole += ",材料员";
                        }
                        if (audit.getZrole().contains(Role.DOCUMENTER.code)) {
                            zRole += ",资料员";
                        }
                        if (audit.getZrole().contains(Role.SERVICE_MANAGER.code)) {
                            zRole += "," + Role.SERVICE_MANAGER.desc;
                        }
                        zRole = zRole.substring(1);
                    }
                    permitInfo.setStartDate(zRole);

                    ArrayList<ContractPermitInfo.LabeledItem> choices = new ArrayList<>();
                    HashMap<String, ArrayList<String>> temp = new HashMap<>();
                    for (EtSgryzhsq audit2 : audits1) {
                        if (TextUtils.isEmpty(audit2.getZmansionNo())) continue;
                        String key = audit2.getZprojName() + "-" + audit2.getZinstalName();
                        if (temp.containsKey(key)) {
                            temp.get(key).add(audit2.getZmansionName());
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(audit2.getZmansionName());
                            temp.put(key, list);
                        }
                    }

                    for (Map.Entry<String, ArrayList<String>> entry1 : temp.entrySet()) {
                        ContractPermitInfo.LabeledItem labeledItem = new ContractPermitInfo.LabeledItem();
                        labeledItem.key = entry1.getKey();
                        labeledItem.label = "";

                        for (String building : entry1.getValue()) {
                            labeledItem.label = labeledItem.label + "，" + building;
                        }

                        if (!TextUtils.isEmpty(labeledItem.label)) {
                            labeledItem.label = labeledItem.label.substring(1);
                        }

                        choices.add(labeledItem);
                    }

                    permitInfo.setChoices(choices);

                    allData.add(permitInfo);
                }

                groups.clear();
                groups.addAll(buildIndexedItems(allData));
                Collections.sort(groups, sectionComparator);
                break;

            default:
                break;
        }


        // The audit counter is the number of distinct mobile-and-type keys. It is refreshed in
        // every mode, so it stays current while the all tab is shown.
        checkTabButton.setText(String.format(getResources().getString(R.string.account_checking), checkingAccountMap.size()));
        adapter.setItems(groups);
        // Recomputes the select-all and commit states, because the rebuilt rows carry fresh
        // selection flags.
        onStateUpdate();
    }


    /**
     * Builds one row from an account, writing zRole back onto the account object first. reloadList
     * relies on this when it calls this method twice for one split account with different roles.
     */
    private ContractPermitInfo createAccountItem(EtSgryzh account, String zRole, boolean isZdow) {
        account.setZrole(zRole);

        ContractPermitInfo permitInfo = new ContractPermitInfo();
        permitInfo.setSelected(false);
        // constructionType carries ZuserSgy. Forbid, permit change and audit screens later use it
        // as the account id.
        permitInfo.setConstructionType(account.getZuserSgy());
        // Only accounts with ZflgFreeze equal to "X" are changeable. buildIndexedItems files those
        // rows under "@".
        permitInfo.setChangeable("X".equals(account.getZflgFreeze()));
        permitInfo.setContract(account.getZname());
        permitInfo.setBuilding(account.getZmobileno());
        String zRole1 = "";

        if (!TextUtils.isEmpty(account.getZrole())) {
            if (account.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
                zRole1 += ",施工员";
            }
            if (account.getZrole().contains(Role.PARTY_B_MANAGER.code)) {
                zRole1 += ",项目经理";
                // The logged-in user's own manager row is marked selected and not changeable.
                // Select-all in forbid mode skips selected rows, and commit in mode 0 sends
                // contract changes for a selected row instead of building changes.
                if (currentUser.getZmobileno().equals(account.getZmobileno())) {
                    permitInfo.setSelected(true);
                    permitInfo.setChangeable(false);
                }

            }
            if (account.getZrole().contains(Role.MATERIAL_MAN.code)) {
                zRole1 += ",材料员";
            }
            if (account.getZrole().contains(Role.DOCUMENTER.code)) {
                zRole1 += ",资料员";
            }
            if (account.getZrole().contains(Role.SERVICE_MANAGER.code)) {
                zRole1 += "," + Role.SERVICE_MANAGER.desc;
            }
            // Drops the leading comma from the joined role labels. An empty Zrole shows "-"
            // instead.
            zRole1 = zRole1.substring(1);
        } else {
            zRole1 = "-";
        }

        permitInfo.setStartDate(zRole1);

        ArrayList<ContractPermitInfo.LabeledItem> choices = new ArrayList<>();
        // Buildings come from the qxYlMgr table for this ZuserSgy with "0". isZdow chooses between
        // the service-manager row's permits and the other roles' permits.
        List<EtSgryqx> permits = qxYlMgr.queryByUserSgy(account.getZuserSgy(), "0", isZdow);
        HashMap<String, ArrayList<String>> temp = new HashMap<>();
        for (EtSgryqx temp1 : permits) {
            if (TextUtils.isEmpty(temp1.getZmansionNo())) continue;
            String key = temp1.getZprojName() + "-" + temp1.getZinstalName();
            if (temp.containsKey(key)) {
                temp.get(key).add(temp1.getZmansionName());
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(temp1.getZmansionName());
                temp.put(key, list);
            }
        }

        // Joins each group's building names with a full-width comma and strips the leading one. An
        // empty group would keep an empty label.
        for (Map.Entry<String, ArrayList<String>> entry : temp.entrySet()) {
            ContractPermitInfo.LabeledItem labeledItem = new ContractPermitInfo.LabeledItem();
            labeledItem.key = entry.getKey();
            labeledItem.label = "";

            for (String building : entry.getValue()) {
                labeledItem.label = labeledItem.label + "，" + building;
            }

            if (!TextUtils.isEmpty(labeledItem.label)) {
                labeledItem.label = labeledItem.label.substring(1);
            }

            choices.add(labeledItem);
        }
        permitInfo.setChoices(choices);
        return permitInfo;
    }


    private void addSelfItem() {
        if (groups == null) {
            groups = new ArrayList<>();
        }

        IndexedItem<ContractPermitInfo> selfIndexedItem = new IndexedItem<>();
        ContractPermitInfo self = new ContractPermitInfo();
        self.setConstructionType(SpMgr.getUserId());
        self.setSelected(isPartyBManager);
        self.setChangeable(false);
        self.setContract(currentUser.getZname());
        self.setBuilding(currentUser.getZmobileno());
        String zRole = "";

        if (isPartyBManager) {
            zRole += "项目经理";
        }
        if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            zRole += ",施工员";
        }
        if (UserUtil.getRoles().contains(Role.MATERIAL_MAN)) {
            zRole += ",材料员";
        }
        if (UserUtil.getRoles().contains(Role.DOCUMENTER)) {
            zRole += ",资料员";
        }

        if (zRole.startsWith(",")) {
            zRole = zRole.substring(1, zRole.length());
        }
        self.setStartDate(zRole);

        ArrayList<ContractPermitInfo.LabeledItem> choices = new ArrayList<>();
        HashMap<String, ArrayList<String>> temp = new HashMap<>();
        ProjectMgr projectMgr = new ProjectMgr(activity);
        PhasesMgr phasesMgr = new PhasesMgr(activity);
        BuildingMgr buildingMgr = new BuildingMgr(activity);
        for (String id : currentUser.getZmansionnos()) {
            Building building = buildingMgr.findById(id);
            if (building == null) continue;
            Project project = projectMgr.findById(building.getZprojNo());
            Phase instal = phasesMgr.findById(building.getZinstalNo());

            if (project == null || instal == null) continue;

            String key = project.getZprojName() + "-" + instal.getZinstalName();
            if (temp.containsKey(key)) {
                temp.get(key).add(building.getZmansionName());
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(building.getZmansionName());
                temp.put(key, list);
            }
        }

        for (Map.Entry<String, ArrayList<String>> entry : temp.entrySet()) {
            ContractPermitInfo.LabeledItem labeledItem = new ContractPermitInfo.LabeledItem();
            labeledItem.key = entry.getKey();
            labeledItem.label = "";

            for (String building : entry.getValue()) {
                labeledItem.label = labeledItem.label + "，" + building;
            }

            if (!TextUtils.isEmpty(labeledItem.label)) {
                labeledItem.label = labeledItem.label.substring(1);
            }

            choices.add(labeledItem);
        }

        self.setChoices(choices);
        selfIndexedItem.setData(self);
        selfIndexedItem.setLetter("*");
        groups.add(0, selfIndexedItem);
    }


    /**
     * Wraps each row in an IndexedItem with a section letter, walking the input backwards. If
     * SectionComparator ranks two rows equal, the stable Collections.sort that follows keeps this
     * reversed order.
     */
    private List<IndexedItem<ContractPermitInfo>> buildIndexedItems(ArrayList<ContractPermitInfo> array) {
        List<IndexedItem<ContractPermitInfo>> raw = new ArrayList<>();

        for (int i = array.size() - 1; i >= 0; i--) {
            IndexedItem<ContractPermitInfo> item = new IndexedItem<>();
            item.setData(array.get(i));
            String pinyin = pinyinHelper.toPinyin(array.get(i).getContract());

            String key = "#";

            // A null or empty pinyin throws here, and the catch keeps "#". A name whose pinyin
            // starts with "li" gets the key "L".
            try {
                key = pinyin.substring(0, 1).toUpperCase();
            } catch (Exception e) {

            }

            // Precedence: changeable rows go under "@", then an A–Z initial is used, then "#".
            // Last, the row whose building field equals the logged-in user's mobile is forced to
            // "*", even over "@".
            if (array.get(i).isChangeable()) {
                item.setLetter("@");
            } else if (key.matches("[A-Z]")) {
                item.setLetter(key.toUpperCase());
            } else {
                item.setLetter("#");
            }

            if (currentUser.getZmobileno().equals(array.get(i).getBuilding())) {
                item.setLetter("*");
            }

            raw.add(item);
        }

        return raw;
    }


    /**
     * Shows rows whose name contains key, or whose pinyin starts with key (case-sensitive). An
     * empty key reuses groups itself, so the sort then reorders groups in place.
     */
    private void filterByKeyword(String key) {
        List<IndexedItem<ContractPermitInfo>> shown = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            shown = groups;
        } else {
            shown.clear();
            for (IndexedItem<ContractPermitInfo> item : groups) {
                String name = item.getData().getContract();
                if (name.contains(key) || pinyinHelper.toPinyin(name).startsWith(key.toString())) {
                    shown.add(item);
                }
            }
        }

        Collections.sort(shown, sectionComparator);
        adapter.setItems(shown);
    }


    /**
     * Pull-to-refresh reruns the whole two-step sync.
     */
    @Override
    public void onRefresh() {
        showPermissionChangedDialog();
    }


    /**
     * Dispatches every button. The three tab-related cases set tabType and the adapter mode before
     * reloadList, because row building and bottom bar state both read tabType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_manage_account_all_tab:
                // Restores the mode chosen with the right-hand toggle. Its tag holds 1 in forbid
                // mode, so returning from the audit tab goes back into forbid mode.
                if (rightTextView.getTag() == null) {
                    tabType = 0;
                } else {
                    if (rightTextView.getTag().toString().equals("1")) {
                        tabType = 1;
                    } else {
                        tabType = 0;
                    }
                }
                rightTextView.setVisibility(isPartyBManager ? View.VISIBLE : View.GONE);
                allTabButton.setBackgroundResource(R.drawable.selector_left_radius_gray_fill);
                allTabButton.setTextColor(getResources().getColor(R.color.white));
                checkTabButton.setBackgroundResource(R.drawable.selector_right_radius_gray_fill_nor);
                checkTabButton.setTextColor(getResources().getColor(R.color.common_gray_text));
                forbidLayout.setVisibility(isPartyBManager ? View.VISIBLE : View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                adapter.setMode(tabType);
                reloadList();
                // Clears the search text after reloading, so a previous filter is not reapplied to
                // the new rows.
                searchEditText.setText("");
                break;

            case R.id.btn_manage_account_check_tab:
                tabType = 2;
                rightTextView.setVisibility(View.GONE);
                checkTabButton.setBackgroundResource(R.drawable.selector_right_radius_gray_fill);
                checkTabButton.setTextColor(getResources().getColor(R.color.white));
                allTabButton.setBackgroundResource(R.drawable.selector_left_radius_gray_fill_nor);
                allTabButton.setTextColor(getResources().getColor(R.color.common_gray_text));
                forbidLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                adapter.setMode(tabType);
                reloadList();
                searchEditText.setText("");
                break;

            // Toggles between mode 0 and forbid mode 1, and records the mode in the tag for the
            // all-tab handler. In mode 2 neither branch runs and the list is only reloaded.
            case R.id.right_text:
                if (tabType == 0) {
                    rightTextView.setBackgroundResource(R.drawable.nav_cancel);
                    rightTextView.setTag(1);
                    commitButton.setBackgroundColor(getResources().getColor(R.color.main_yellow));
                    commitButton.setText(getResources().getString(R.string.btn_forbid));
                    tabType = 1;
                } else if (tabType == 1) {
                    rightTextView.setBackgroundResource(R.drawable.nav_prohibit);
                    rightTextView.setTag(0);
                    commitButton.setBackgroundColor(getResources().getColor(R.color.main_red));
                    commitButton.setText(getResources().getString(R.string.commit_problem));
                    tabType = 0;
                }
                forbidLayout.setVisibility(isPartyBManager ? View.VISIBLE : View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                adapter.setMode(tabType);
                reloadList();
                break;

            case R.id.bt_select_all:
                // b is the current all-checked state. readonly serves as each row's checked flag,
                // so setting it to !b checks every eligible row when nothing was fully checked,
                // and clears them otherwise.
                boolean b = (boolean) selectAllButton.getTag(R.id.account_manage_checked);
                selectAllButton.setTag(R.id.account_manage_checked, !b);
                if (b) {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                } else {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
                }

                // In mode 0 only rows with pending related edits can be checked. In mode 1 every
                // row except a selected one, the user's own manager row, can be checked.
                if (tabType == 0) {
                    for (IndexedItem<ContractPermitInfo> indexedItem : groups) {
                        if (indexedItem.getData().getRelated() != null) {
                            indexedItem.getData().setReadonly(!b);
                        }
                    }
                } else if (tabType == 1) {
                    for (IndexedItem<ContractPermitInfo> indexedItem : groups) {
                        if (indexedItem.getData().isSelected()) continue;
                        indexedItem.getData().setReadonly(!b);
                    }
                }
                adapter.setItems(groups);
                onStateUpdate();
                break;

            case R.id.bt_commit_account_manage:
                // Each checked row with pending edits sends its own request. Selected rows send
                // contract changes and other rows send building changes, and each success reruns
                // the full sync, so several rows start several overlapping syncs.
                if (tabType == 0) {
                    for (IndexedItem<ContractPermitInfo> indexedItem : groups) {
                        if (indexedItem.getData().isReadonly() && indexedItem.getData().getRelated() != null) {
                            if (indexedItem.getData().isSelected()) {
                                submitPermissionChange(indexedItem.getData().getRelated().getContracts(), indexedItem.getData().getRelated().getContractLands());
                            } else {
                                ArrayList<String> buildingIds = new ArrayList<>();
                                for (Building building : indexedItem.getData().getRelated().getBuildings()) {
                                    buildingIds.add(building.getZmansionNo());
                                }

                                // The service-manager row is recognised by its role label text, so
                                // only that row sends the SERVICE_MANAGER code as permit.
                                String permit = indexedItem.getData().getStartDate().contains(Role.SERVICE_MANAGER.desc) ? Role.SERVICE_MANAGER.code : null;
                                submitQxChange(buildingIds, indexedItem.getData().getConstructionType(), permit);
                            }
                        }
                    }
                } else if (tabType == 1) {
                    // Joins the checked names with "、" and strips the first one. Names A and B
                    // give "A、B" for the dialog, while users holds their ZuserSgy values in the
                    // same order.
                    String uselessName = "";
                    ArrayList<String> users = new ArrayList<>();
                    for (IndexedItem<ContractPermitInfo> indexedItem : groups) {
                        if (indexedItem.getData().isReadonly()) {
                            users.add(indexedItem.getData().getConstructionType());
                            uselessName += "、" + indexedItem.getData().getContract();
                        }
                    }
                    if (TextUtils.isEmpty(uselessName) || users.size() < 1) {
                        ToastUtil.show(mContext, "请选择要禁用的施工员");
                        return;
                    }

                    showForbidConfirm(uselessName.substring(1), users);
                }
                break;

            case R.id.bt_search_account:
                // An empty search box shows all rows again without re-sorting.
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    adapter.setItems(groups);
                } else {
                    filterByKeyword(searchEditText.getText().toString());
                }
                break;

            default:
                break;
        }
    }


    /**
     * Opens the audit status popup with the mobile number and request type that reloadList put in
     * the audit row's building and endDate fields.
     */
    @Override
    public void showAuditDetail(String id, String type) {
        startActivity(
                new Intent(activity, ShowAuditStatusPopActivity.class)
                        .putExtra("zmobileno", id)
                        .putExtra("zsqlx", type));
        activity.overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    /**
     * Searches three tables for bussId in a fixed order, and the first hit decides the screen. A
     * phone change comes before a permit change, which comes before registration. For EtRyzc, type
     * "A" opens registration and "D" or "E" opens role change; any other type opens nothing.
     */
    @Override
    public void toAudit(String bussId, String type) {
        EtSjbg etSjbg = new EtSjbgMgr(activity).findById(bussId);
        if (etSjbg != null) {
            startActivity(new Intent(activity, AuditChangePhoneActivity.class)
                    .putExtra(EtSjbg.class.getName(), etSjbg));
            return;
        }
        EtSgryqxbgzh etSgryqxbgzh = new EtSgryqxbgzhMgr(activity).findById(bussId);
        if (etSgryqxbgzh != null) {
            startActivity(new Intent(activity, AuditChangePermitActivity.class)
                    .putExtra(EtSgryqxbgzh.class.getName(), etSgryqxbgzh));
            return;
        }
        EtRyzc etRyzc = new EtRyzcMgr(activity).findById(bussId);
        if (etRyzc != null) {
            if (type.equals("A")) {
                startActivity(new Intent(activity, AuditRegistActivity.class).
                        putExtra(EtRyzc.class.getName(), etRyzc));
            } else if (type.equals("D") || type.equals("E")) {
                startActivity(new Intent(activity, AuditRoleChangeActivity.class).
                        putExtra(EtRyzc.class.getName(), etRyzc));
            }
        }
    }

    /**
     * Opens the project picker for manager rows or the building picker otherwise. The row's index
     * in groups goes along and comes back in onActivityResult. A row no longer in groups gives -1,
     * which makes the result trigger a full resync.
     */
    @Override
    public void toChangePermit(IndexedItem<ContractPermitInfo> item, String zuserSgy, boolean isXmjl) {
        if (isXmjl) {
            Intent intent = new Intent(activity, SelectProjectPopActivity.class);
            intent.putExtra("isXmjl", isXmjl);
            intent.putExtra("zuserSgy", zuserSgy);
            intent.putExtra("position", groups.indexOf(item));
            if (item != null && item.getData() != null) {
                ArrayList<String> choices = new ArrayList<>();
                // Preselection comes from pending edits when the row has any, and otherwise from
                // the stored permits. For manager rows the stored query always uses isZdow false.
                if (item.getData().getRelated() == null) {
                    try {
                        List<EtSgryqx> permits = qxYlMgr.queryByUserSgy(item.getData().getConstructionType(), "0", false);
                        for (EtSgryqx temp : permits) {
                            choices.add(temp.getZmansionNo());
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // Pending contract lists are passed only when there are contract lands.
                    // Otherwise the picker opens with no preselection at all.
                    if (item.getData().getRelated().getContractLands() != null && item.getData().getRelated().getContractLands().size() > 0) {
                        for (EtHtLd etHtLd : item.getData().getRelated().getContractLands()) {
                            choices.add(etHtLd.getZmansionNo());
                        }
                        intent.putParcelableArrayListExtra("SELECT_HT_LIST", item.getData().getRelated().getContracts());
                        intent.putParcelableArrayListExtra("SELECT_HTLD_LIST", item.getData().getRelated().getContractLands());
                    }
                }
                intent.putExtra(EtHtLd.class.getName(), choices);
            }
            startActivityForResult(intent, selectProjectRequestCode);
        } else {
            // The service-manager flag is read from the role label. It chooses which stored
            // permits are preselected and is passed to the building picker.
            boolean isContainsServiceManager = item.getData().getStartDate().contains(Role.SERVICE_MANAGER.desc);
            Intent intent = new Intent(activity, SgyPermitChangeActivity.class);
            intent.putExtra("isXmjl", isXmjl);
            intent.putExtra("zuserSgy", zuserSgy);
            intent.putExtra("position", groups.indexOf(item));
            intent.putExtra("isContainsServiceManager", isContainsServiceManager);

            if (item != null && item.getData() != null) {
                ArrayList<String> choices = new ArrayList<>();
                if (item.getData().getRelated() == null) {
                    try {
                        List<EtSgryqx> permits = qxYlMgr.queryByUserSgy(item.getData().getConstructionType(), "0", isContainsServiceManager);
                        for (EtSgryqx temp : permits) {
                            choices.add(temp.getZmansionNo());
                        }
                    } catch (Exception e) {

                    }
                } else if (item.getData().getRelated().getBuildings() != null && item.getData().getRelated().getBuildings().size() > 0) {
                    for (Building building : item.getData().getRelated().getBuildings()) {
                        choices.add(building.getZmansionNo());
                    }
                }
                intent.putExtra(EtHtLd.class.getName(), choices);
            }
            startActivityForResult(intent, permitChangeRequestCode);
        }

        activity.overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    @Override
    public void toChangePermit(int position, String zuserSgy, boolean isXmjl) {

    }

    /**
     * Recomputes the select-all icon, its tag and the commit button from groups. The tag must
     * match the icon so the next select-all click flips the right way.
     */
    @Override
    public void onStateUpdate() {
        int totalZis = 0;   //可调整数据总和
        int checkedZis = 0; // 选中数据总和
        // Eligible count: in mode 0, rows with pending edits; in mode 1, all rows but one; in mode
        // 2, zero, which disables select-all.
        if (tabType == 0) {
            for (IndexedItem<ContractPermitInfo> temp : groups) {
                if (temp.getData().getRelated() != null) totalZis++;
            }
        } else if (tabType == 1) {
            totalZis = groups.size() - 1;
        }

        for (IndexedItem<ContractPermitInfo> temp : groups) {
            if (temp.getData().isReadonly()) {
                checkedZis++;
            }
        }

        // Three states: nothing eligible gives a plain disabled icon; all eligible rows checked
        // gives the selected icon with tag true; anything else gives the unselected icon with tag
        // false.
        if (totalZis == 0) {
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
            selectAllButton.setClickable(false);
            selectAllButton.setTag(R.id.account_manage_checked, false);
        } else if (checkedZis == totalZis) {
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
            selectAllButton.setClickable(true);
            selectAllButton.setTag(R.id.account_manage_checked, true);
        } else {
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
            selectAllButton.setClickable(true);
            selectAllButton.setTag(R.id.account_manage_checked, false);
        }

        // Commit is clickable only when at least one row is checked. The colour follows the mode:
        // yellow for forbid, red for submit.
        if (checkedZis > 0) {
            if (tabType == 1) {
                commitButton.setBackgroundColor(getResources().getColor(R.color.main_yellow));
            } else if (tabType == 0) {
                commitButton.setBackgroundColor(getResources().getColor(R.color.main_red));
            }
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundResource(R.color.disable_gray);
            commitButton.setClickable(false);
        }
    }

    /**
     * Decides whether the picked contracts differ from the logged-in user's own contracts and
     * lands. The row keeps them as pending edits only when they differ, and otherwise its related
     * data is cleared so the row no longer counts as changed.
     */
    private void updatePermissionItem(int position, ArrayList<EtHt> contracts, ArrayList<EtHtLd> contractLands) {
        String self = "";
        String other = "";
        boolean needReset = false;
        // Builds comparison strings by joining Zhxm with "@@". Contracts h1 and h2 give
        // "@@h1@@h2", so the same contracts in another order count as a change.
        for (EtHtXmjl temp : currentUser.getHtxmjls()) {
            self += "@@" + temp.getZhxm();
        }
        for (EtHt temp : contracts) {
            // A returned contract with Zqxsqlx "1" or "2" always counts as a change. The loop
            // stops there, leaving other incomplete, which is fine because the flag already
            // decides.
            if ("1".equals(temp.getZqxsqlx()) || "2".equals(temp.getZqxsqlx())) {
                needReset = true;
                break;
            }
            other += "@@" + temp.getZhxm();
        }

        // 合同未变且所有楼栋都已在当前用户名下时才视为未修改
        if (!needReset && self.equals(other)) {
            for (EtHtLd temp : contractLands) {
                if (!currentUser.getZmansionnos().contains(temp.getZmansionNo())) {
                    needReset = true;
                    break;
                }
            }
        } else {
            needReset = true;
        }

        // Reuses the row's RelatedData when present and replaces its lists in place, so
        // onStateUpdate counts the row as having pending edits.
        if (needReset) {
            if (groups.get(position).getData().getRelated() == null) {
                groups.get(position).getData().setRelated(new ContractPermitInfo.RelatedData());
            }
            groups.get(position).getData().getRelated().getContracts().clear();
            groups.get(position).getData().getRelated().getContracts().addAll(contracts);
            groups.get(position).getData().getRelated().getContractLands().clear();
            groups.get(position).getData().getRelated().getContractLands().addAll(contractLands);
        } else {
            groups.get(position).getData().setRelated(null);
        }

        onStateUpdate();
        adapter.setItems(groups);
    }

    /**
     * Same decision for building permits. It compares the picked buildings, in order and joined by
     * "@@", against the stored permits of that row's account.
     */
    private void updateBuildingItem(int position, ArrayList<Building> manList) {
        String self = "";
        String other = "";
        boolean needReset = false;
        // A failed query is swallowed and leaves other empty, so any non-empty selection then
        // counts as a change.
        try {
            boolean isContainsServiceManager = groups.get(position).getData().getStartDate().contains(Role.SERVICE_MANAGER.desc);
            List<EtSgryqx> othersQxList = qxYlMgr.queryByUserSgy(groups.get(position).getData().getConstructionType(), "0", isContainsServiceManager);
            for (EtSgryqx temp : othersQxList) {
                other += "@@" + temp.getZmansionNo();
            }
        } catch (Exception e) {

        }
        // An empty selection counts as a change only if the account had stored buildings. For
        // example, removing all of B1 and B2 gives a change, while an account with none gives no
        // change.
        if (manList.size() < 1) {
            needReset = !TextUtils.isEmpty(other);
        } else {
            for (Building temp : manList) {
                self += "@@" + temp.getZmansionNo();
            }
            needReset = !self.equals(other);
        }

        if (needReset) {
            if (groups.get(position).getData().getRelated() == null) {
                groups.get(position).getData().setRelated(new ContractPermitInfo.RelatedData());
            }
            groups.get(position).getData().getRelated().getBuildings().clear();
            groups.get(position).getData().getRelated().getBuildings().addAll(manList);
        } else {
            groups.get(position).getData().setRelated(null);
        }

        onStateUpdate();
        adapter.setItems(groups);
    }


    /**
     * After the base class handling, the data is resynced from the server.
     */
    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        showPermissionChangedDialog();
    }


    /**
     * Merges picker results into the row at the returned position. A missing position or missing
     * list falls back to a full resync instead of a local update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == selectProjectRequestCode) {
                int position = data.getIntExtra("position", -1);
                ArrayList<EtHt> contractList = data.getParcelableArrayListExtra(EtHt.class.getName());
                ArrayList<EtHtLd> contractLandList = data.getParcelableArrayListExtra(EtHtLd.class.getName());
                if (position == -1 || contractList == null || contractList == null) {
                    showPermissionChangedDialog();
                } else {
                    updatePermissionItem(position, contractList, contractLandList);
                }
            } else if (requestCode == permitChangeRequestCode) {
                ArrayList<Building> manList = data.getParcelableArrayListExtra(Building.class.getName());
                int position = data.getIntExtra("position", -1);
                if (position == -1 || manList == null) {
                    showPermissionChangedDialog();
                } else {
                    updateBuildingItem(position, manList);
                }
            }
        }
    }


    /**
     * Clears focus from the search box when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        searchEditText.clearFocus();
    }


    /**
     * Second sync task. It writes account and permit tables off the main thread and rebuilds the
     * list on the main thread when it finishes.
     */
    private class PermissionSyncTask extends AsyncTask<JSONObject, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
        }

        @Override
        protected Boolean doInBackground(JSONObject... params) {
            return syncPermissionData(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onSyncFinished(aBoolean);
        }

        @Override
        protected void onCancelled() {
            LoadingDialogHelper.dismissLoading();
        }

        /**
         * Clears then refills each table from the "data" object of the response, one after
         * another. Any exception stops at that step and returns false, so no reload happens.
         */
        protected Boolean syncPermissionData(JSONObject... params) {
            try {

                JSONObject jsonObject = params[0];
                dqgsxmMgr.clearTable();
                dqgsxmMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                ldfqMgr.clearTable();
                ldfqMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                qxYlMgr.clearTable();
                qxYlMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));
                qxSqMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));
                qxXmylMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));
                qxXmsqMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                spMgr.clearTable();
                spMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                spBzMgr.clearTable();
                spBzMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                sgryZhMgr.clearTable();
                sgryZhMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                sgryZhsqMgr.clearTable();
                sgryZhsqMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * reloadList touches views, so it runs here on the main thread rather than in
         * doInBackground.
         */
        protected void onSyncFinished(Boolean result) {
            LoadingDialogHelper.dismissLoading();
            if (result) {
                reloadList();
            }
        }
    }


    /**
     * First sync task. It writes audit-related tables, and on success starts the account request,
     * so reloadList runs only after both tasks have finished.
     */
    private class StaffSyncTask extends AsyncTask<JSONObject, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            LoadingDialogHelper.showLoading(activity, R.string.loading, true, null);
        }

        @Override
        protected Boolean doInBackground(JSONObject... params) {
            return syncStaffData(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onSyncFinished(aBoolean);
        }

        @Override
        protected void onCancelled() {
            LoadingDialogHelper.dismissLoading();
        }

        /**
         * Same clear-then-fill order as the other task, for the audit, phone change, permit change
         * and manager permit tables. An exception returns false and ends the chain.
         */
        protected Boolean syncStaffData(JSONObject... params) {
            try {
                JSONObject jsonObject = params[0];
                ryzcMgr.clearTable();
                ryzcMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                sjbgMgr.clearTable();
                sjbgMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                sgryQxbgzhMgr.clearTable();
                sgryQxbgzhMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                sgryBgqxMgr.clearTable();
                sgryBgqxMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                sgryBgqxQMgr.addOrUpdate(activity, jsonObject.optJSONObject("data"));

                xmjlQhtqxMgr.clearTable();
                xmjlQhtqxMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                xmjlQldqxMgr.clearTable();
                xmjlQldqxMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                xmjlZhtqxMgr.clearTable();
                xmjlZhtqxMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                xmjlZldqxMgr.clearTable();
                xmjlZldqxMgr.addOrUpdateTransaction(activity, jsonObject.optJSONObject("data"));

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }


        /**
         * Continues the chain only on success. A failed sync therefore leaves the list as it was
         * and the loading dialog closed.
         */
        protected void onSyncFinished(Boolean result) {
            LoadingDialogHelper.dismissLoading();
            if (result) {
                syncAccountsFromServer();
            }
        }
    }
}
