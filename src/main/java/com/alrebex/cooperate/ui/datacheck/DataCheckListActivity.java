/*
 * Shows a filtered, paged list of material acceptance records for one project, and opens a screen
 * for a record that depends on the record's status. initView builds the filter widgets, three
 * searchable spinners and the result list. initListener wires refresh, load-more, search and click
 * handlers, then requests the first page and the basic info that fills the spinners. Every network
 * reply comes back through handleEvent and is dispatched on its request code: list codes go to
 * showList, the detail code to openDetailPage, and the basic-info code rebuilds the spinner name
 * lists. The selected project, category and status are shared by the spinner callbacks, the event
 * handler and requestList, and they decide what each list request sends; no request is sent while
 * project is null.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SimpleArrayListAdapter;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.DataCheckBasicInfo;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.DataCheckList;
import com.alrebex.cooperate.model.DataCheckStatus;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectRvAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckListTableAdapter;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.ToastEditText;
import com.alrebex.cooperate.widget.dialog.CommonCalendarClearDialog;
import com.alrebex.cooperate.widget.searchablespinner.SearchableSpinner;
import com.alrebex.cooperate.widget.searchablespinner.callback.SelectionCallback;
import com.alrebex.cooperate.widget.searchablespinner.callback.VisibilityCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick handles the filter views, the date fields, the
 * delete icon, the search button and the views that only dismiss the history panel.
 */
public class DataCheckListActivity extends HeaderActivity implements View.OnClickListener
{
    /**
     * Hosts the result list with pull-to-refresh and load-more. Each early return in requestList,
     * and every event in handleEvent, resets both indicators so neither keeps spinning.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    /** 适配器 */
    private DataCheckListTableAdapter tableAdapter;
    /** 展示数据源 */
    private List<DataCheckList.DataBean.ItemsBean> items;
    /** 页面索引 */
    private int pageIndex;
    /**
     * Its text is set from the project carried by event code 18.
     */
    private TextView projectView;
    /** 当前选的项目 */
    private Project project;
    /** 资料类型文字 */
    private ToastEditText dataTypeEdit;
    /** 资料状态 */
    private TextView statusView;
    /** 开始和结束时间*/
    private TextView startTimeView, endTimeView;
    /**
     * Visible only when needsDateRange accepts the current status. That is the same rule
     * requestList uses to decide whether to send the apply-date fields.
     */
    private View checkTimePanel;
    private TextView checkStartTimeView, checkEndTimeView;
    
    /**
     * Visible while the type text is blank (see the TextWatcher), and hidden after any click on a
     * view other than the type edit text.
     */
    private LinearLayout historyPanel;
    private ImageView deleteImage;
    /**
     * Lists saved search strings; picking one fills the type edit text.
     */
    private CommonSingleSelectRvAdapter historyAdapter;
    
    /**
     * When one spinner opens it closes the other two, and onTouchEvent closes any spinner that a
     * touch lands outside of.
     */
    private SearchableSpinner typeSpinner,statusSpinner,projectSpinner;
    private SimpleArrayListAdapter typeAdapter,statusAdapter,projectAdapter;
    //两个编码字段
    private DataCheckBasicInfo.DBCategory category;
    /**
     * Stays null until a status is picked; while null, no status field is sent. Its value also
     * drives needsDateRange.
     */
    private DataCheckStatus.DataBean status;
    //氛围接口请求的对象，
    private DataCheckBasicInfo.DataBean basicInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView looks up views by ids from this layout.
        setContentView(R.layout.activity_datachecklist);
    }
    
    @Override
    protected void initView()
    {
        titleTv.setText("材料验收清单");

        projectView = (TextView) findView(R.id.activity_datachecklist_project_spinner);
        dataTypeEdit = (ToastEditText) findView(R.id.activity_datachecklist_datatype_et);
        RecyclerView dataHistoryRv = (RecyclerView) findView(R.id.activity_datachecklist_datatypehistorys_rv);
        historyPanel = (LinearLayout) findView(R.id.activity_datachecklist_datatypehistorys_ll);
        deleteImage = (ImageView) findView(R.id.img_delete);
        statusView = (TextView) findView(R.id.activity_datachecklist_status_tv);
        startTimeView = (TextView) findView(R.id.activity_datachecklist_starttime_tv);
        endTimeView = (TextView) findView(R.id.activity_datachecklist_endtime_tv);
        checkTimePanel = findView(R.id.activity_datachecklist_checktime_panel);
        checkStartTimeView = (TextView) findView(R.id.activity_datachecklist_checkstarttime_tv);
        checkEndTimeView = (TextView) findView(R.id.activity_datachecklist_checkendtime_tv);
      
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        RecyclerView target = (RecyclerView) findView(R.id.swipe_target);
        target.setLayoutManager(new LinearLayoutManager(this));
        tableAdapter = new DataCheckListTableAdapter(this);
        tableAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // A row click requests that record's detail by id. The next screen opens only when
                // the reply arrives as event code 2.
                requestDetail(items.get(position).getId());
            }
            
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
        
        target.setAdapter(tableAdapter);
        
        // Default appearance-date range: the start is 30 days before today and the end is today,
        // both formatted by DateUtils. Either can later be changed or cleared through a calendar
        // dialog.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        startTimeView.setText(DateUtils.formatDate(calendar));
        endTimeView.setText(DateUtils.formatDate(Calendar.getInstance()));
        
        //历史查询记录
        historyAdapter = new CommonSingleSelectRvAdapter(this, 3);
        dataHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        dataHistoryRv.setAdapter(historyAdapter);
        // This view and the header panel have no case of their own in onClick. They reach the
        // check at its end, which hides the history panel because they are not the type edit text.
        findViewById(R.id.activity_datachecklist_datatypehistorys_v).setOnClickListener(this);
        //其他区域点击隐藏历史记录
        findViewById(R.id.common_header_panel).setOnClickListener(this);
        
        emptyView = findView(R.id.empty_view);
        
        // Wraps projectNames, which stays empty until the basic-info event (code 22) fills it;
        // typeNames and statusNames below work the same way.
        projectAdapter = new SimpleArrayListAdapter(this, projectNames);
         projectSpinner = (SearchableSpinner)findViewById(R.id.ssProject);
        projectSpinner.setAdapter(projectAdapter);
        projectSpinner.setOnItemSelectedListener(new SelectionCallback()
        {
            @Override
        public void onItemSelected(View view, int position, long id)
            {
                // Does nothing until basic info has arrived. A TextView item is matched by its
                // shown name against the project list, the first match wins, and an unmatched name
                // keeps the previous project. Any other view falls back to the position, which
                // lines up because projectNames was built in the project list's order.
                if (basicInfo!=null&&basicInfo.getProjList().size()>0) {
                if (view instanceof TextView)
                {
                    String projectname =((TextView) view).getText().toString();
                    for (Project temp : basicInfo.getProjList())
                    {
                        if (projectname.equals(temp.getZprojName())) {
                            project = temp;
                            break;
                        }
                    }
                }
                else {
                    project = basicInfo.getProjList().get(position);    
                }
                }
            }
            @Override
        public void onNothingSelected()
            {
                Toast.makeText(DataCheckListActivity.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
            }
        });
        // Closing the other two spinners keeps at most one dropdown open at a time.
        projectSpinner.setStatusListener(new VisibilityCallback()
        {
            @Override
        public void onShow()
            {
                typeSpinner.close();
                statusSpinner.close();
            }
            
            @Override
        public void onHide()
            {
            }
        });
        
        
        typeAdapter = new SimpleArrayListAdapter(this, typeNames);
        typeSpinner = (SearchableSpinner)findViewById(R.id.ssType);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new SelectionCallback()
        {
            @Override
        public void onItemSelected(View view, int position, long id)
            {
                // Same lookup as the project spinner, run against the category list. The chosen
                // category's name is sent as matCatName unless text has been typed.
                if (basicInfo!=null&&basicInfo.getCategoryList().size()>0) {

                    if (view instanceof TextView)
                    {
                        String categoryname=((TextView) view).getText().toString();
                        for (DataCheckBasicInfo.DBCategory temp : basicInfo.getCategoryList())
                        {
                            if (categoryname.equals(temp.getCatName())) {
                                category = temp;
                                break;
                            }   
                        }
                    }
                    else {
                        category = basicInfo.getCategoryList().get(position);    
                    }
                }
            }
            @Override
        public void onNothingSelected()
            {
            }
        });
        typeSpinner.setStatusListener(new VisibilityCallback()
        {
            @Override
        public void onShow()
            {
                projectSpinner.close();
                statusSpinner.close();
            }
            
            @Override
        public void onHide()
            {
            }
        });
      
        statusAdapter = new SimpleArrayListAdapter(this, statusNames);
         statusSpinner = (SearchableSpinner)findViewById(R.id.ssStatus);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemSelectedListener(new SelectionCallback()
        {
            @Override
        public void onItemSelected(View view, int position, long id)
            {
                // Same lookup, run against the status code list. Unlike event code 15, this path
                // neither toggles the apply-date panel nor refreshes the list.
                if (basicInfo!=null&&basicInfo.getCodeItemList().size()>0) {

                if (view instanceof TextView)
                {
                    String statusname=((TextView) view).getText().toString();
                    for (DataCheckStatus.DataBean temp : basicInfo.getCodeItemList())
                    {
                        if (statusname.equals(temp.getName())) {
                            status = temp;
                            break;
                        }   
                    }
                }
                else {
                    status = basicInfo.getCodeItemList().get(position);    
                }                                      
                }
            }
            @Override
        public void onNothingSelected()
            {
            }
        });
        statusSpinner.setStatusListener(new VisibilityCallback()
        {
            @Override
        public void onShow()
            {
                projectSpinner.close();
                typeSpinner.close();
            }
            
            @Override
        public void onHide()
            {
            }
        });
        
    }

    /**
     * Instance field initializers run when the activity object is constructed, before onCreate and
     * initView. So these lists already exist when the adapters are built, even though they are
     * declared below. They are final, and handleEvent clears and refills them in place.
     */
    private final ArrayList<String>projectNames=new ArrayList<>();
    private final ArrayList<String>typeNames=new ArrayList<>();
    private final ArrayList<String>statusNames=new ArrayList<>();
    
    @Override
    protected void initData()
    {
    }
    
    @Override
    protected void initListener()
    {
        
        // Asks for the page after the last one shown. pageIndex moves only when showList accepts a
        // page, so a failed load-more asks for the same page again next time.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                requestList(false, pageIndex + 1);
            }
        });
        
        // A refresh always starts over at page 1 and replaces the shown items.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                requestList(true, 1);
            }
        });
        
        projectView.setOnClickListener(this);
        dataTypeEdit.setOnClickListener(this);
        statusView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        checkStartTimeView.setOnClickListener(this);
        checkEndTimeView.setOnClickListener(this);
        findView(R.id.activity_datachecklist_status_search_btn).setOnClickListener(this);
        dataTypeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Blank text shows the history panel and any other text hides it. Clearing the
                // field from code, as the delete icon and event code 18 do, also shows it.
                if (TextUtils.isEmpty(s.toString().trim()))
                {
                    historyPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    historyPanel.setVisibility(View.GONE);
                }
            }
        });
        
        dataTypeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // 搜索
                    DataCheckHelper.addSearchHistory(dataTypeEdit.getText().toString().trim());
                    requestList(true, 1);
                    return true;
                }
                return false;
            }
        });
        
        deleteImage.setOnClickListener(this);
        historyAdapter.setOnItemSelectListener(new CommonSingleSelectRvAdapter.OnItemSelectListener()
        {
            @Override
            public void onItemSelected(Object data)
            {
                // 历史搜索点击
                dataTypeEdit.setText(data.toString());
                historyPanel.setVisibility(View.GONE);
            }
        });
        dataTypeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // IME_ACTION_NONE is consumed without searching. GO, SEARCH, SEND and NEXT all
                // hide the history panel and search again from page 1, but only SEARCH saves the
                // typed text to history. Any other action returns false so the default handling
                // runs.
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_NONE:
                        return true;
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                        historyPanel.setVisibility(View.GONE);
                        if (actionId == EditorInfo.IME_ACTION_SEARCH)
                        {
                            DataCheckHelper.addSearchHistory(dataTypeEdit.getText().toString().trim());
                        }
                        
                        // 搜索
                        requestList(true, 1);
                        
                        return true;
                    default:
                    {
                        return false;
                    }
                }
            }
        });
        
        // Unless a project has already been chosen, this call only shows the select-project
        // prompt.
        requestList(true, 1);
        
        if (!isNetworkAvailable())
        {
            return;
        }
        JSONObject json = new JSONObject();
        // The reply arrives as event code 22, which fills the project, type and status name lists.
        DataCheckHttp.INSTANCE.syncBasicInfo(this, json, 22);
    }
    
    /**
     * 查询列表
     * 
     * @param isRefresh
     * @param pageIndex
     */
    private void requestList(boolean isRefresh, int pageIndex)
    {
        // With no network or no project, both swipe indicators are cleared so a pending pull or
        // load-more stops spinning.
        if (!isNetworkAvailable())
        {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        if (project == null)
        {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            ToastUtil.show(this, "请选择项目");
            return;
        }
        
        //开始时间
        String startTime=startTimeView.getText().toString().trim();
        String endTime=endTimeView.getText().toString().trim();
        String startCheckTime=checkStartTimeView.getText().toString().trim();
        String endCheckTime=checkEndTimeView.getText().toString().trim();
        
        // 请求
        JSONObject json = new JSONObject();
        // projectId comes from the selected project, matAcptSetsMatCatId is always sent empty, and
        // status is sent only when one has been chosen.
        JsonUtils.putJsonValue(json, "projectId", project.getZprojNo());
        JsonUtils.putJsonValue(json, "matAcptSetsMatCatId", "");
        if (status!=null) {
            JsonUtils.putJsonValue(json, "status", status.getValue());    
        }
        
        JsonUtils.putJsonValue(json, "startAppearanceDate", startTime);
        JsonUtils.putJsonValue(json, "endAppearanceDate", endTime);
        
        if (category!=null) {
            JsonUtils.putJsonValue(json, "matCatName", category.getCatName());    
        }

        String typeText = dataTypeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(typeText)) {
            // Written under the same key as the category name and after it, so non-empty typed
            // text replaces the spinner's category in the request.
            JsonUtils.putJsonValue(json, "matCatName", typeText);
        }

        // The apply-date texts are read on every call but sent only for statuses that
        // needsDateRange accepts.
        if (needsDateRange(status))
        {
            JsonUtils.putJsonValue(json, "startApplyDate", startCheckTime);
            JsonUtils.putJsonValue(json, "endApplyDate", endCheckTime);
        }

        // Sent as a string; page 2, for example, becomes "2".
        JsonUtils.putJsonValue(json, "pageIndex", pageIndex + "");
        
        showProgress(null);
        // The request code tells handleEvent how to merge the reply: 11 replaces the list and -11
        // appends to it.
        DataCheckHttp.INSTANCE.requestDataCheckList(this, json, isRefresh ? 11 : -11);
    }
    
    /**
     * 当选择状态的时候，判断是否是需要出现时间选择栏
     * @param status
     * @return
     */
    private boolean needsDateRange(DataCheckStatus.DataBean status) {
        // A null status means none is chosen. Only the values "500" and "800" return true; every
        // other value returns false.
        if(status == null) {
            return false;            
        }
        switch (status.getValue()) {
            case "500":
            case "800":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void handleEvent(BaseEvent event)
    {
        // Every event, failed or not and whatever its code, first stops the swipe indicators and
        // hides the progress dialog, because requestList and requestDetail both show progress
        // before sending.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        disShowProgress();
        
        // On failure the message is shown, and the items, pageIndex and selections are left
        // unchanged.
        if (event.getResult() == EventResult.FAILED)
        {
            ToastUtil.show(this, event.getMessage());
            return;
        }
        if (event instanceof DataCheckEvent)
        {
            int cmd = event.getRequestCode();
            switch (cmd)
            {
                // Fills the type edit text with the chosen type's name, which hides the history
                // panel through the TextWatcher when the name is non-empty, then refreshes from
                // page 1.
                case 10:
                {
                    // 搜索敲定
                    DataCheckEvent e = (DataCheckEvent) event;
                    DataCheckType.DataBean dataType = e.getDataType();
                    dataTypeEdit.setText(dataType.getMatCatName());
                    requestList(true, 1);
                    break;
                }
                case 11:
                {
                    showList(true, (DataCheckEvent) event);
                    break;
                }
                case -11:
                {
                    showList(false, (DataCheckEvent) event);
                    break;
                }
                case 2:
                {
                    // 详情
                    DataCheckEvent e = (DataCheckEvent) event;
                    // A null detail is ignored, so no screen opens.
                    DataCheckDetail.DataBean bean = e.getDetail();
                    if (bean != null)
                    {
                        openDetailPage(bean);
                    }
                    break;
                }
                case 22:{
                    DataCheckEvent e = (DataCheckEvent) event;
                    // Each list that is present is copied by name, in order, into the matching
                    // spinner list; the spinners' position fallback depends on that order. A null
                    // list leaves its old names in place.
                    basicInfo=e.getBasicInfo();
                    //刷新界面，项目名称，材料类别，状态，完结。
                    if (basicInfo.getProjList()!=null) {
                        projectNames.clear();
                        for (Project temp: basicInfo.getProjList()) {
                            projectNames.add(temp.getZprojName());
                        }
                        projectAdapter.notifyDataSetChanged();
                    }
                    if (basicInfo.getCategoryList()!=null) {
                        typeNames.clear();
                        for (DataCheckBasicInfo.DBCategory temp: basicInfo.getCategoryList()) {
                            typeNames.add(temp.getCatName());
                        }
                        typeAdapter.notifyDataSetChanged();;
                    }
                    if (basicInfo.getCodeItemList()!=null) {
                        statusNames.clear();
                        for (DataCheckStatus.DataBean temp:basicInfo.getCodeItemList()) {
                            statusNames.add(temp.getName());
                        }
                        statusAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 15:{
                    //资料状态选择后回调
                    DataCheckEvent e = (DataCheckEvent) event;
                    // Shows or hides the apply-date panel using the same needsDateRange rule as
                    // requestList, then refreshes from page 1.
                    status = e.getStatus();
                    statusView.setText(status.getName());
                    if (needsDateRange(status))
                        checkTimePanel.setVisibility(View.VISIBLE);
                    else
                        checkTimePanel.setVisibility(View.GONE);
                    requestList(true, 1);
                    break;
                }
                
                case 18:{
                    //项目名称选择后回调
                    DataCheckEvent e = (DataCheckEvent) event;
                    project = e.getProject();
                    projectView.setText(project.getZprojName());
                    // Clearing the type text makes the TextWatcher show the history panel. No new
                    // list request is sent here.
                    dataTypeEdit.setText("");
                    break;
                }
            }
        }
    }
    
    /**
     * 请求详情，资料状态用于判断打开详情页还是编辑页
     * 
     * @param id 清单id
     */
    private void requestDetail(String id)
    {
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", id);
        
        showProgress("加载中...");
        // The reply arrives as event code 2 and is passed to openDetailPage.
        DataCheckHttp.INSTANCE.requestDataCheckDetail(this, json, 2);
    }
    
    private void showList(boolean isRefresh, DataCheckEvent event)
    {
        // A null item list shows the empty view and leaves items and pageIndex as they were. A
        // refresh takes the new list as is and resets pageIndex to 1. A load-more appends and
        // takes the page number from the reply: after a refresh, a successful load of page 2 sets
        // pageIndex to 2, and the next load-more asks for 3.
        List<DataCheckList.DataBean.ItemsBean> newItems = event.getItems();
        if (newItems == null)
        {
            swipeToLoadLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (items == null)
        {
            // Created on first use so that a load-more arriving before any refresh still has a
            // list to append to.
            items = new ArrayList<>();
        }
        
        if (isRefresh)
        {
            items = newItems;
            pageIndex = 1;
        }
        else
        {
            items.addAll(newItems);
            pageIndex = event.getPageIndex();
        }
        
        // An empty result, such as a refresh with no rows, hides the list and shows the empty view
        // instead.
        if (items.size() > 0)
        {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            
            tableAdapter.setData(items);
            tableAdapter.notifyDataSetChanged();
        }
        else
        {
            swipeToLoadLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 详情页面
     * 
     * @param bean
     */
    private void openDetailPage(DataCheckDetail.DataBean bean)
    {
        if(bean == null) {
            return;
        }
        Intent intent = new Intent();
        // The record's status picks the screen: the listed values open one of the four edit or
        // report activities, and any other value opens DataCheckDetailActivity. The bean is passed
        // under the key extra_bean.
        switch(bean.getStatus()) {
            case "100":
                intent.setClass(this, EditDataCheckActivity.class);
                break;
            case "600":
                intent.setClass(this, BackEditDataCheckActivity.class);
                break;
            case "901":
                intent.setClass(this, NoPassEditDataCheckActivity.class);
                break;
            case "300":
            case "601":
                intent.setClass(this, EditDataCheckReportActivity.class);
                break;
            default:
                intent.setClass(this, DataCheckDetailActivity.class);
                break;
        }
        
        intent.putExtra("extra_bean", bean);
        startActivity(intent);
    }
    
    private void toggleHistory()
    {
        List<String> historyStrings = DataCheckHelper.getSearchHistory();
        
        // A null or empty history hides both the panel and the delete icon; otherwise the panel
        // shows the saved strings.
        if (historyStrings != null && !historyStrings.isEmpty())
        {
            historyPanel.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyStrings);
            historyAdapter.notifyDataSetChanged();
        }
        else
        {
            historyPanel.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
        }
    }
    
    /** 打开资料状态选择页面 */
    private void openStatusSelect()
    {
        startActivity(new Intent(this, SelectDataStatusActivity.class));
    }
    
    
    /** 打开项目选择页面 */
    private void openSelectProject()
    {
        Intent intent = new Intent(this, SelectProjectActivity.class);
        intent.putExtra("needEvent", true);
        startActivity(intent);
    }
    
    private void onPlaceholder(boolean isUpdate)
    {
    }
    
    @Override
    protected void onPostInit()
    {
        
    }
    
    @Override
    protected void showPermissionChangedDialog()
    {
        
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Activity.onTouchEvent receives only touches that no view consumed. Each spinner the
        // touch falls outside of is closed, and the event then goes on to the default handling.
        if (!projectSpinner.isTouchInside(ev)) {
            projectSpinner.close();
        }
        if (!statusSpinner.isTouchInside(ev)) {
            statusSpinner.close();
        }
        if (!typeSpinner.isTouchInside(ev)) {
            typeSpinner.close();
        }
        return super.onTouchEvent(ev);
    }
    @Override
    public void onClick(View v)
    {
        disabledClickView(v);
        
        switch (v.getId())
        {
            case R.id.activity_datachecklist_project_spinner:
                // 项目
                if(roles.contains(Role.PARTY_B_MANAGER))
                    openSelectProject();
                break;
            case R.id.activity_datachecklist_status_tv:
                openStatusSelect();
                break;
            case R.id.activity_datachecklist_starttime_tv:
                // Each date field has its own dialog: a picked date replaces the text and clearing
                // empties it. requestList later sends the text exactly as it stands.
                ViewHelper.INSTANCE.showCommonCalendarClearDialog(getFragmentManager(), new CommonCalendarClearDialog.DateClearListener()
                {   
                    @Override
                    public void onDateSelected(String dateString)
                    {
                        startTimeView.setText(dateString);
                    }

                    @Override
                    public void onClear()
                    {
                        startTimeView.setText("");
                    }
                });
                break;
            case R.id.activity_datachecklist_endtime_tv:
                ViewHelper.INSTANCE.showCommonCalendarClearDialog(getFragmentManager(), new CommonCalendarClearDialog.DateClearListener()
                {   
                    @Override
                    public void onDateSelected(String dateString)
                    {
                        endTimeView.setText(dateString);
                    }

                    @Override
                    public void onClear()
                    {
                        endTimeView.setText("");
                    }
                });
                break;
            case R.id.img_delete:
                // Clearing the text makes the TextWatcher show the history panel.
                dataTypeEdit.setText("");
                break;
            case R.id.activity_datachecklist_datatype_et:
                // Tapping the edit text shows or hides the history panel depending on what is
                // saved, and the check after the switch skips this view.
                toggleHistory();
                break;
            case R.id.activity_datachecklist_checkstarttime_tv:
                ViewHelper.INSTANCE.showCommonCalendarClearDialog(getFragmentManager(), new CommonCalendarClearDialog.DateClearListener()
                {   
                    @Override
                    public void onDateSelected(String dateString)
                    {
                        checkStartTimeView.setText(dateString);
                    }

                    @Override
                    public void onClear()
                    {
                        checkStartTimeView.setText("");
                    }
                });
                break;
            case R.id.activity_datachecklist_checkendtime_tv:
                ViewHelper.INSTANCE.showCommonCalendarClearDialog(getFragmentManager(), new CommonCalendarClearDialog.DateClearListener()
                {   
                    @Override
                    public void onDateSelected(String dateString)
                    {
                        checkEndTimeView.setText(dateString);
                    }

                    @Override
                    public void onClear()
                    {
                        checkEndTimeView.setText("");
                    }
                });
                break;
            case R.id.activity_datachecklist_status_search_btn:
                //多条件搜索按钮
                
                DataCheckHelper.addSearchHistory(dataTypeEdit.getText().toString().trim());
                requestList(true, 1);
                
            default:
                break;
        }
        
        // A click on any other view dismisses the history panel, including views that have no case
        // above.
        if (v != dataTypeEdit)
        {
            historyPanel.setVisibility(View.GONE);
        }
    }
}
