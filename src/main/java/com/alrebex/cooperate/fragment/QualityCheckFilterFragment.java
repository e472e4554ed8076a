/*
 * Lets the user choose quality-check filter criteria and publishes them on the event bus. Three
 * multi-select grids hold the check big items, four fixed statuses and two question types, and two
 * text views hold start and finish dates. The big items come from the list given to newInstance
 * or, when that is null or empty, from a server request whose answer arrives as a code-16
 * QualityEvent. Pressing OK gathers every selection and both date texts into a QualityFilter
 * posted as a code-24 event, and close posts a code-23 event, leaving listeners to act on them.
 */
package com.alrebex.cooperate.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.QualityRectificationHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.QualityFilter;
import com.alrebex.cooperate.model.gson.CheckBigItem;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.adapter.CheckTvAdapter;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QualityCheckFilterFragment extends AbstractFragment implements View.OnClickListener {

    private RecyclerView mBigTypes;
    private RecyclerView mStatus;
    private RecyclerView mQuestionType;
    private TextView mStartTime;
    private TextView mFinishTime;
    private CheckTvAdapter mBigTypeAdapter;
    private CheckTvAdapter mStatusAdapter;
    private CheckTvAdapter mQuestionTypeAdapter;

    /**
     * Big items preset through newInstance; when this list is non-null and non-empty, refreshData
     * sends no request and initAdapter shows it directly.
     */
    private List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> bigItems;

    public void setBigItems(List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> items) {
        this.bigItems = items;
    }

    /**
     * Storing the list before the fragment is attached lets initAdapter display it without waiting
     * for the server.
     */
    public static QualityCheckFilterFragment newInstance(List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> items) {
        QualityCheckFilterFragment fragment = new QualityCheckFilterFragment();
        fragment.setBigItems(items);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_qualitycheckfilter, null);
    }

    @Override
    protected void initViews(View contentView) {
        mBigTypes = (RecyclerView) findView(R.id.fragment_qualitycheckfilter_bigtype_gv);
        mStatus = (RecyclerView) findView(R.id.fragment_qualitycheckfilter_status_gv);
        mQuestionType = (RecyclerView) findView(R.id.fragment_qualitycheckfilter_questiontype_gv);

        // Each grid lays out its labels three per row.
        mBigTypes.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mStatus.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mQuestionType.setLayoutManager(new GridLayoutManager(getContext(), 3));

        mBigTypeAdapter = new CheckTvAdapter(getContext());
        mStatusAdapter = new CheckTvAdapter(getContext());
        mQuestionTypeAdapter = new CheckTvAdapter(getContext());

        // Multi-select lets one filter combine several big items, statuses or question types, and
        // getSelectedItems later hands all of them to the filter.
        mBigTypeAdapter.setMultiSelect(true);
        mStatusAdapter.setMultiSelect(true);
        mQuestionTypeAdapter.setMultiSelect(true);

        mBigTypes.setAdapter(mBigTypeAdapter);
        mStatus.setAdapter(mStatusAdapter);
        mQuestionType.setAdapter(mQuestionTypeAdapter);

        mStartTime = (TextView) findView(R.id.fragment_qualitycheckfilter_questiontype_starttime_tv);
        mFinishTime = (TextView) findView(R.id.fragment_qualitycheckfilter_questiontype_finishtime_tv);
        findView(R.id.fragment_qualitycheckfilter_questiontype_close_btn).setOnClickListener(this);
        findView(R.id.fragment_qualitycheckfilter_questiontype_ok_btn).setOnClickListener(this);
    }

    /**
     * Needs the adapters created in initViews; a null bigItems leaves the big-item grid untouched
     * until the code-16 answer arrives.
     */
    @Override
    protected void initAdapter() {
        //质量检查大项adapter
        showBigItems(bigItems);
        // Status and question-type labels are fixed in code, so the selections put into the filter
        // come from exactly these lists.
        List<String> status = new ArrayList<>();
        status.add("待整改");
        status.add("待复查");
        status.add("待复验");
        status.add("已通过");
        mStatusAdapter.setData(status);
        mStatusAdapter.notifyDataSetChanged();
        List<String> types = new ArrayList<>();
        types.add("整改单");
        types.add("砸掉单");
        mQuestionTypeAdapter.setData(types);
        mQuestionTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        findView(R.id.fragment_qualitycheckfilter_questiontype_close_btn).setOnClickListener(this);
        findView(R.id.fragment_qualitycheckfilter_questiontype_ok_btn).setOnClickListener(this);
        // The date views respond to taps only after this registration.
        mStartTime.setOnClickListener(this);
        mFinishTime.setOnClickListener(this);
    }


    @Override
    protected void refreshData() {
        // Nothing is requested offline or when big items were preset, so a preset list is never
        // replaced by server data.
        if (!checkNetwork()) return;
        if (bigItems != null && !bigItems.isEmpty()) return;
        JSONObject params = new JSONObject();
        // The only request parameter is the stored user id.
        JsonUtils.putJsonValue(params, "userCode", SpMgr.getUserId());
        // 16: 请求检查大项
        QualityRectificationHttp.INSTANCE.requestCheckBigItems(getActivity(), params, 16);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Failure is checked before the event type, so a failed event of any kind shows its text
        // as a toast; the empty-string prefix turns a null text into the word null instead of
        // throwing.
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(getContext(), "" + event.getText());
            return;
        }
        if (!(event instanceof QualityEvent)) return;
        switch (event.getCount()) {
            // Code 16 answers the request sent by refreshData.
            case QualityEvent.EVENT_CODE_16:
                showBigItems(((QualityEvent) event).getClassifyItems());
                break;
        }
    }

    private void showBigItems(List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> info) {
        // Null keeps the current grid; an empty list clears it.
        if (info == null) return;
        if (info.isEmpty()) {
            mBigTypeAdapter.setData(new ArrayList<String>());
            mBigTypeAdapter.notifyDataSetChanged();
            return;
        }

        List<String> bigTypes = new ArrayList<>();
        // Labels keep the server order, so grid position i shows info.get(i).
        for (CheckBigItem.DataBean.MSubjectclassifyInfoListBean item : info) {
            bigTypes.add(item.getSubjectclassifydesc());
        }

        mBigTypeAdapter.setData(bigTypes);
        mBigTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Reads all selections and the current text of both date views at the moment OK is pressed;
     * the important-problem flag is set to false from this screen, and code-24 listeners apply the
     * filter.
     */
    private void loadIfNetworkAvailable() {
        QualityFilter filter = new QualityFilter();
        filter.setBigItems(mBigTypeAdapter.getSelectedItems());
        filter.setStatus(mStatusAdapter.getSelectedItems());
        filter.setQuestionType(mQuestionTypeAdapter.getSelectedItems());
        filter.setStartTime(mStartTime.getText().toString());
        filter.setFinishTime(mFinishTime.getText().toString());
        filter.setImportantProblem(false);
        QualityEvent event = new QualityEvent();
        // 24: 按筛选条件过滤
        event.setCount(QualityEvent.EVENT_CODE_24);
        event.setFilter(filter);
        EventBus.post(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close only posts code 23 and leaves all selections as they are.
            case R.id.fragment_qualitycheckfilter_questiontype_close_btn:
                QualityEvent event = new QualityEvent();
                // 23: 关闭筛选
                event.setCount(QualityEvent.EVENT_CODE_23);
                EventBus.post(event);
                break;
            case R.id.fragment_qualitycheckfilter_questiontype_ok_btn:
                loadIfNetworkAvailable();
                break;
            // The date view itself is handed to the dialog helper; whatever text the view holds is
            // what the filter later copies.
            case R.id.fragment_qualitycheckfilter_questiontype_starttime_tv:
                ViewHelper.INSTANCE.showDateDialog(mStartTime);
                break;
            case R.id.fragment_qualitycheckfilter_questiontype_finishtime_tv:
                ViewHelper.INSTANCE.showDateDialog(mFinishTime);
                break;
        }
    }

}
