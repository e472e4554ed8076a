/*
 * Lets the user pick one contract from a paged, searchable server list and hands the choice back
 * according to the mode read from the intent. showPermissionChangedDialog asks for the first page,
 * searchContracts sends the typed filters, and the load-more listener calls initHeaderViews for
 * the next page. All three go through CommonHttp.requestAgreementList with different request
 * codes, and the answers arrive in handleEvent, which fills or extends contractList and stores
 * page. A list tap or the submit button calls submitSelection, which either posts an event and
 * finishes or, in the two relate modes, asks for confirmation and sends a relate request before
 * finishing.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AgreementAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.model.gson.request.RelatedContractMatRequest;
import com.alrebex.cooperate.model.gson.request.RelatedContractRequest;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.dialog.CommonConfirmDialog;
import com.alrebex.cooperate.widget.dialog.DialogActionListener;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择合同
 */
public class SelectContractActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Intent keys: SELECT_CONTRACT_TYPE carries one of the TYPE_ constants below, while ID and
     * NETWORK_ID_ARR carry extra data that initData reads only in the material-relate and
     * contract-relate modes.
     */
    public static final String SELECT_CONTRACT_TYPE = "selectContractType";
    public static final String ID = "id";
    public static final String NETWORK_ID_ARR = "networkIdArr";
    public static final String NO_CONTRACT = "暂无合同";
    /**
     * Mode 1, and mode 0 with a check bean, add a placeholder row at the end of the list. Modes 2
     * and 3 ask for confirmation and call the server before closing, and the remaining cases post
     * an event and close at once.
     */
    public static final int TYPE_SELECT_CONTRACT_DEFAULT = 0;
    public static final int TYPE_SELECT_CONTRACT_CON_SELECT = 1;
    public static final int TYPE_SELECT_CONTRACT_CON_RELATED = 2;
    public static final int TYPE_SELECT_CONTRACT_MAT_RELATED = 3;

    private XListView listView;
    /**
     * Replaced by the event's own list on each first-page or search answer and extended in place
     * by later pages, so the adapter is handed this reference again after each change.
     */
    private List<Contract.DataBean.ItemsBean> contractList;
    private AgreementAdapter contractAdapter;
    private CommonChoiceDialog typeDialog;
    /**
     * Paging state from the last answer. It is null until an answer arrives, and initHeaderViews
     * stops at once while it is null or its total is -1.
     */
    private Page page;
    /**
     * Attribute passed in as "extra_bean". When present, its projectNo param replaces projectId,
     * and on submit its contractNo, app value and attachment ids are rewritten from the chosen
     * contract.
     */
    private DataCheckAttr.DataBean.ListBean checkBean;
    private TextView typeTextView;
    private String projectId;
    private String pType;
    /**
     * One of the TYPE_SELECT_CONTRACT_ constants, defaulting to TYPE_SELECT_CONTRACT_DEFAULT when
     * the extra is absent.
     */
    private int selectType;
    /**
     * Read only in contract-relate mode and sent as the network id array of the relate request.
     * relatedId likewise is read only in material-relate mode.
     */
    private List<String> networkIds;
    private String relatedId;
    /**
     * Filters from the last search, kept so that later pages are requested with the same criteria.
     * Empty strings send empty filters.
     */
    private String searchType = "";
    private String searchUnit = "";
    private String searchNo = "";
    private String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectagreement);
    }

    @Override
    protected void initData() {
        // Both extras may be missing, and an empty projectId or pType is left out of every list
        // request.
        pType = getIntent().getStringExtra("p_type");
        projectId = getIntent().getStringExtra("projectId");
        selectType = getIntent().getIntExtra(SELECT_CONTRACT_TYPE, TYPE_SELECT_CONTRACT_DEFAULT);
        switch (selectType) {
            case TYPE_SELECT_CONTRACT_CON_RELATED:
                networkIds = getIntent().getStringArrayListExtra(NETWORK_ID_ARR);
                break;
            case TYPE_SELECT_CONTRACT_MAT_RELATED:
                relatedId = getIntent().getStringExtra(ID);
                break;
            case TYPE_SELECT_CONTRACT_CON_SELECT:
            case TYPE_SELECT_CONTRACT_DEFAULT:
            default:
        }
        // The check bean's projectNo is read after the intent extra, so it wins over "projectId"
        // whenever the bean is present.
        checkBean = (DataCheckAttr.DataBean.ListBean) getIntent().getSerializableExtra(
                "extra_bean");
        if (checkBean != null) {
            projectId = checkBean.getParams().get("projectNo").toString();
        }
    }

    @Override
    protected void initView() {
        titleTv.setText("选择合同");
        listView = (XListView) findViewById(R.id.activity_selectagreement_lv);
        // Only load-more is used, since onRefresh does nothing. handleEvent switches load-more off
        // again when an answer has at most one page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        typeTextView = (TextView) findViewById(R.id.activity_selectagreementtype_spinner);
    }

    @Override
    protected void onPostInit() {
        // The list and adapter are built here rather than in initView, and handleEvent and the
        // click handlers rely on both existing.
        contractList = new ArrayList<>();
        contractAdapter = new AgreementAdapter(this, contractList);
        listView.setAdapter(contractAdapter);
    }

    @Override
    protected void initListener() {
        typeTextView.setOnClickListener(this);
        findViewById(R.id.activity_selectagreement_submit_btn).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is taken as the click position minus one, so position 1
                // selects index 0. The tap submits straight away, the same as pressing the submit
                // button.
                contractAdapter.setSelectedPosition(position - 1);
                contractAdapter.notifyDataSetChanged();
                submitSelection();
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                initHeaderViews();
            }
        });
        findViewById(R.id.activity_selectagreement_clearallsearchcontent_btn).setOnClickListener(this);
        findViewById(R.id.activity_selectagreement_search_btn).setOnClickListener(this);
    }

    /**
     * Builds the first-page request: pageIndex "1" with every filter empty, plus the project id
     * array and type when those are known. A JSONException only prints a stack trace, so the
     * request still goes out with whatever keys were set before it.
     */
    @Override
    protected void showPermissionChangedDialog() {
        // With no network nothing is sent and no progress is shown.
        if (!checkNetwork()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(projectId)) {
                JSONArray array = new JSONArray();
                array.put(projectId);
                obj.put("proIds", array);
            }
            // Empty filters sent here do not touch the stored search fields, so a later page still
            // uses the last search criteria.
            obj.put("zhtzl", "");
            obj.put("pageIndex", "1");
            obj.put("zname11", "");
            obj.put("zxthtbh", "");
            obj.put("zhtmc", "");
            if (!TextUtils.isEmpty(pType)) {
                obj.put("type", pType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(null);
        CommonHttp.INSTANCE.requestAgreementList(this, obj, 101);
    }

    // Loads the next page of contracts
    private void initHeaderViews() {
        // Two stop cases exist. With no answer yet or a total of -1, only the loading indicator is
        // ended; on the last page, the no-more-data footer is shown.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(projectId)) {
                JSONArray array = new JSONArray();
                array.put(projectId);
                obj.put("proIds", array);
            }
            obj.put("zhtzl", searchType);
            obj.put("zname11", searchUnit);
            obj.put("zxthtbh", searchNo);
            obj.put("zhtmc", searchName);
            if (!TextUtils.isEmpty(pType)) {
                obj.put("type", pType);
            }
            // The next page number is the current one plus one, so on page 2 of 3 the request asks
            // for "3". Its request code differs from the first-page one, and the minus-10010 case
            // of handleEvent appends rather than replaces.
            obj.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(null);
        CommonHttp.INSTANCE.requestAgreementList(this, obj, -10010);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Loading and progress indicators are stopped for every event, failed ones included,
        // before the result is checked.
        listView.stopLoadMore();
        listView.stopRefresh();
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof ContractEvent) {
            switch (event.getCount()) {
                case ContractEvent.EVENT_CODE_101:
                case ContractEvent.EVENT_CODE_102:
                    // First-page and search answers replace the whole list, dropping any pages
                    // loaded before.
                    contractList = event.getDataList();
                    // In the placeholder modes, an empty item whose contract number is "暂无合同" goes
                    // last, so the user can choose having no contract. Its name stays null.
                    if ((selectType == TYPE_SELECT_CONTRACT_DEFAULT && checkBean != null) || (selectType == TYPE_SELECT_CONTRACT_CON_SELECT)) {
                        Contract.DataBean.ItemsBean temp = new Contract.DataBean
                                .ItemsBean();
                        temp.setZxthtbh("暂无合同");
                        contractList.add(temp);
                    }
                    contractAdapter.setItems(contractList);
                    contractAdapter.notifyDataSetChanged();
                    page = ((ContractEvent) event).getPage();
                    // With at most one page, load-more is turned off. Otherwise it is turned on
                    // and its footer reset.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        listView.resetLoadMore();
                    }
                    break;
                case ContractEvent.EVENT_CODE_MINUS_10010:
                    page = ((ContractEvent) event).getPage();
                    // An empty or missing page answer leaves the list as it was, although page has
                    // already been replaced by this point.
                    if (page == null || event.getDataList() == null || event.getDataList()
                            .isEmpty()) {
                        return;
                    }
                    // The placeholder is taken off before appending and put back after, so it
                    // stays last: [A, B, placeholder] plus a page [C] becomes [A, B, C,
                    // placeholder].
                    if ((selectType == TYPE_SELECT_CONTRACT_DEFAULT && checkBean != null)
                            || (selectType == TYPE_SELECT_CONTRACT_CON_SELECT)) {
                        contractList.remove(contractList.size() - 1);
                    }
                    contractList.addAll(event.getDataList());
                    if ((selectType == TYPE_SELECT_CONTRACT_DEFAULT && checkBean != null)
                            || (selectType == TYPE_SELECT_CONTRACT_CON_SELECT)) {
                        Contract.DataBean.ItemsBean temp = new Contract.DataBean.ItemsBean();
                        temp.setZxthtbh("暂无合同");
                        contractList.add(temp);
                    }
                    contractAdapter.setItems(contractList);
                    contractAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_selectagreementtype_spinner:
                showTypeDialog();
                break;
            case R.id.activity_selectagreement_submit_btn:
                submitSelection();
                break;
            case R.id.activity_selectagreement_clearallsearchcontent_btn:
                initEmptyViews();
                break;
            case R.id.activity_selectagreement_search_btn:
                searchContracts();
                break;
            default:
                break;
        }
    }

    /**
     * Only the views are cleared. The stored search fields keep the last search until
     * searchContracts runs again, so load-more still uses them.
     */
    private void initEmptyViews() {
        typeTextView.setText("");
        typeTextView.setHint("请选择合同类型");
        EditText typeCode = (EditText) findViewById(R.id.activity_selectagreementtype_inputunit_et);
        EditText typeNo = (EditText) findViewById(R.id.activity_selectagreementtype_inputcode_et);
        EditText typeName = (EditText) findViewById(R.id.activity_selectagreementtype_inputname_et);
        typeCode.setText("");
        typeNo.setText("");
        typeName.setText("");
    }

    private void searchContracts() {
        // The type text maps to its code through AgreementType, so an empty or unmatched text
        // gives an empty zhtzl filter.
        String type = AgreementType.getTypeNumStr(typeTextView.getText().toString());
        EditText typeCode = (EditText) findViewById(R.id.activity_selectagreementtype_inputunit_et);
        EditText typeNo = (EditText) findViewById(R.id.activity_selectagreementtype_inputcode_et);
        EditText typeName = (EditText) findViewById(R.id.activity_selectagreementtype_inputname_et);
        if (!checkNetwork()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(projectId)) {
                JSONArray array = new JSONArray();
                array.put(projectId);
                obj.put("proIds", array);
            }
            // The filters are saved before the request so that later pages repeat them. This
            // request sends no pageIndex or type and shows no progress, and its code 102 is
            // handled in handleEvent together with the first-page case.
            searchType = type;
            searchUnit = typeCode.getText().toString();
            searchNo = typeNo.getText().toString();
            searchName = typeName.getText().toString();
            obj.put("zhtzl", searchType);
            obj.put("zname11", searchUnit);
            obj.put("zxthtbh", searchNo);
            obj.put("zhtmc", searchName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonHttp.INSTANCE.requestAgreementList(this, obj, 102);
    }

    private void submitSelection() {
        // The adapter reports -1 while nothing is selected.
        if (contractAdapter.getSelectedPosition() == -1) {
            ToastUtil.showToast(this, "请选择一项合同");
            return;
        }

        switch (selectType) {
            case TYPE_SELECT_CONTRACT_CON_RELATED:
            case TYPE_SELECT_CONTRACT_MAT_RELATED:
                // Relate modes do not finish here; the activity closes only after the server
                // accepts the relate request.
                showConfirmDialog(contractList.get(contractAdapter.getSelectedPosition()));
                break;
            default:
                if (checkBean != null) {
                    DataCheckEvent event = new DataCheckEvent();
                    event.setCount(DataCheckEvent.EVENT_CODE_7);

                    // 修改属性
                    Contract.DataBean.ItemsBean temp = contractList.get(contractAdapter
                            .getSelectedPosition());
                    // Fields of the passed-in bean are changed in place before it is posted. For
                    // the placeholder row, whose name is null, the app value becomes "暂无合同" and
                    // the attachment ids hold one empty string; for a real contract, they hold its
                    // contract number.
                    checkBean.getParams().put("contractNo", temp.getZxthtbh());
                    checkBean.setAppValue(temp.getZhtmc() == null ? temp.getZxthtbh() : temp
                            .getZhtmc());
                    checkBean.getAttaIds().clear();
                    checkBean.getAttaIds().add(temp.getZxthtbh().equals("暂无合同") ? "" : temp
                            .getZxthtbh());
                    event.setAttr(checkBean);
                    EventPoster.post(event);
                } else {
                    // Without a check bean, the chosen item itself is posted under EVENT_CODE_100.
                    ContractEvent event = new ContractEvent();
                    event.setCount(ContractEvent.EVENT_CODE_100);
                    event.setData(contractList.get(contractAdapter.getSelectedPosition()));
                    EventPoster.post(event);
                }
                finish();
                break;
        }
    }

    private void showTypeDialog() {
        // The dialog and its three choices are built once and reused. The chosen text is shown in
        // typeTextView and later turned into a code by AgreementType when searching.
        if (typeDialog == null) {
            typeDialog = new CommonChoiceDialog(this);
            List<String> types = new ArrayList<>();
            types.add("全部");
            types.add("合同");
            types.add("委托");
            final SingleChoiceDialogAdapter<String> adapter = new SingleChoiceDialogAdapter<>(
                    SelectContractActivity.this, types);
            typeDialog.setChoiceAdapter(adapter);
            typeDialog.setTitleText("选择合同类型");
            adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener() {
                @Override
                public void onChoose(List list) {
                    if (list != null && !list.isEmpty()) {
                        // Only the first chosen entry is used.
                        typeTextView.setText(list.get(0).toString());
                    }
                    typeDialog.dismiss();
                }
            });
        }
        typeDialog.show();
    }

    private void showConfirmDialog(final Contract.DataBean.ItemsBean item) {
        final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        String temp = item.getZxthtbh();
        StringBuilder builder = new StringBuilder();
        switch (selectType) {
            case TYPE_SELECT_CONTRACT_CON_RELATED:
                builder.append("请确认检验批是否关联");
                break;
            case TYPE_SELECT_CONTRACT_MAT_RELATED:
                builder.append("请确认该批次材料是否关联");
                break;
            default:
        }
        // The message is the mode's prompt followed by the contract number and "合同！". Any other
        // mode gets only the number part.
        builder.append(temp).append("合同！");
        dialog.setTitleText("提示");
        dialog.setContentText(builder.toString());
        dialog.setOnConfirmListener(new DialogActionListener() {
            @Override
            public void onPrimaryClick() {
                // The primary button only closes the dialog, and no request is made.
                dialog.dismiss();
            }

            @Override
            public void onSecondaryClick() {
                // With no network the dialog stays open, so the user can press again.
                if (!checkNetwork()) {
                    return;
                }
                dialog.dismiss();
                confirmRelate(item);
            }
        });
        dialog.show();
    }

    private void confirmRelate(Contract.DataBean.ItemsBean item) {
        // Progress starts here and is stopped in both callbacks of the relate request.
        showProgress("数据加载中...");
        switch (selectType) {
            case TYPE_SELECT_CONTRACT_CON_RELATED:
                relateContract(item);
                break;
            case TYPE_SELECT_CONTRACT_MAT_RELATED:
                relateContractMat(item);
                break;
            default:
        }
    }

    private void relateContract(Contract.DataBean.ItemsBean item) {
        RelatedContractRequest request = new RelatedContractRequest();
        request.setNetworkIdArr(networkIds);
        request.setZxthtbh(item.getZxthtbh());
        request.setZhtmc(item.getZhtmc());
        // On success, a SUCCESS ContractEvent with EVENT_CODE_103 is posted before the activity
        // closes. On failure, a dialog shows the server message or a default retry text, and the
        // activity stays open.
        HttpMgr.relatedContract(request, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String o, int flag) {
                disShowProgress();
                showMessage("合同关联成功！");
                ContractEvent event = new ContractEvent();
                event.setCount(ContractEvent.EVENT_CODE_103);
                event.setResult(EventResult.SUCCESS);
                EventPoster.post(event);
                finish();
            }

            @Override
            public void httpfalse(String message, int flag) {
                disShowProgress();
                if (TextUtils.isEmpty(message)) {
                    message = "请求失败，请重试";
                }
                showMessageDialog(message);
            }
        });
    }

    private void relateContractMat(Contract.DataBean.ItemsBean item) {
        RelatedContractMatRequest request = new RelatedContractMatRequest();
        request.setId(relatedId);
        request.setContractId(item.getZxthtbh());
        request.setContractName(item.getZhtmc());
        HttpMgr.relatedContractMat(request, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String o, int flag) {
                disShowProgress();
                showMessage("合同关联成功！");
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(DataCheckEvent.EVENT_CODE_25);
                // The item is read again from the adapter's current selection rather than from the
                // item parameter. It is then written into the check bean the same way
                // submitSelection does, before EVENT_CODE_25 is posted.
                Contract.DataBean.ItemsBean temp = contractList.get(contractAdapter
                        .getSelectedPosition());
                checkBean.getParams().put("contractNo", temp.getZxthtbh());
                checkBean.setAppValue(temp.getZhtmc() == null ? temp.getZxthtbh() : temp.getZhtmc());
                checkBean.getAttaIds().clear();
                checkBean.getAttaIds().add(temp.getZxthtbh().equals("暂无合同") ? "" : temp.getZxthtbh
                        ());
                event.setAttr(checkBean);
                EventPoster.post(event);
                finish();
            }

            @Override
            public void httpfalse(String message, int flag) {
                disShowProgress();
                if (TextUtils.isEmpty(message)) {
                    message = "请求失败，请重试";
                }
                showMessageDialog(message);
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    private void showMessageDialog(String message) {
        final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        dialog.setTitleText("提示");
        dialog.setContentText(message);
        dialog.setOnConfirmListener(new DialogActionListener() {
            @Override
            public void onPrimaryClick() {
                dialog.dismiss();
            }

            @Override
            public void onSecondaryClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps the type names offered by showTypeDialog to the code sent as zhtzl, and "全部" maps to an
     * empty code.
     */
    enum AgreementType {
        ALL("", "全部"),
        AGREEMENT("20", "合同"),
        ENTRUST("99", "委托");

        public String num;
        public String text;

        AgreementType(String num, String text){
            this.num = num;
            this.text = text;
        }

        /**
         * Compares with TextUtils.equals, so a null or unmatched text returns "", the same code as
         * "全部". For example, "合同" returns "20".
         */
        static String getTypeNumStr(String typeStr) {
            for (AgreementType type : AgreementType.values()) {
                if (TextUtils.equals(typeStr, type.text)) {
                    return type.num;
                }
            }
            return "";
        }
    }
}
