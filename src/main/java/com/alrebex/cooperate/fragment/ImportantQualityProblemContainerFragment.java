/*
 * Hosts the to-do and done tabs for important quality problems and owns their data. refreshData
 * asks the server for the current user's problems, and the reply is split by status into two
 * wrapper lists, with photos attached to each problem. Each list goes to its tab fragment as a
 * QualityEvent posted through EventHelper, not through direct calls. A filter event narrows the
 * visible tab's list and posts the result the same way, and a refresh event from a child starts a
 * new request. Only the to-do tab's title carries an item count.
 */
package com.alrebex.cooperate.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TabFragmentPageAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.QualityRectificationHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.QualityFilter;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.EventHelper;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重大质量问题列表（待办/已办）
 */
public class ImportantQualityProblemContainerFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Titles of the two tabs; updateTabTitle rewrites index 0 with a count.
     */
    private List<String> tabTitles; // 标题
    private TabFragmentPageAdapter pagerAdapter; // viewpager适配器
    // 待办问题
    private List<ImportantQualityProblemWrapper> todoWrappers;
    // 已办问题
    private List<ImportantQualityProblemWrapper> doneWrappers;

    /**
     * Its current item (0 for to-do, 1 for done) decides which list applyFilter filters and which
     * event count it posts.
     */
    private ViewPager viewPager;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_tabvp, null);
    }

    @Override
    protected void initViews(View v) {
        TabLayout tabLayout = (TabLayout) findView(R.id.common_tabvp_tablayout);
        viewPager = (ViewPager) findView(R.id.common_tabvp_vp);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initAdapter() {
        // splitRecheckInfos clears and refills these lists in place rather than replacing them, so
        // the posted list objects are the same ones later refilled.
        this.todoWrappers = new ArrayList<>();
        this.doneWrappers = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("待办");
        tabTitles.add("已办");
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match tabTitles and the index checks in applyFilter: position 0 is the
        // to-do page and 1 the done page.
        fragments.add(new ImportantQualityProblemTodoFragment());
        fragments.add(new ImportantQualityProblemDoneFragment());
        // Keeps both pages alive when switching tabs, so neither tab fragment is torn down while
        // the other is shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabFragmentPageAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        disableClickTemporarily(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void refreshData() {
        // With no network the method returns before showLoading, so neither a request nor a
        // loading state starts.
        if (!checkNetwork()) {
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "userCode", SpMgr.getUserId());
        // Requests only problems whose status code is 400, 500 or 600; splitRecheckInfos then
        // splits the reply into the to-do and done lists.
        JSONArray array = new JSONArray();
        array.put("400");
        array.put("500");
        array.put("600");
        JsonUtils.putJsonValue(params, "problemStatus", array);
        showLoading();
        QualityRectificationHttp.INSTANCE.requestImportantList(getActivity(), params, null, 1);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Any failed event is shown as a toast; appending "" turns a null text into the string
        // "null" instead of passing null.
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(getContext(), event.getText() + "");
            cleanUp();
            return;
        }
        if (event instanceof QualityEvent) {
            switch (event.getCount()) {
                // 重大质量问题列表
                case QualityEvent.EVENT_CODE_1:
                    // Only the list reply calls cleanUp here; the filter and refresh branches do
                    // not.
                    cleanUp();
                    QualityEvent req = (QualityEvent) event;
                    splitRecheckInfos(req.getProblemDetail());
                    break;
                // 重大质量问题筛选
                case QualityEvent.EVENT_CODE_24:
                    QualityEvent filterEvent = (QualityEvent) event;
                    // Filter events for other screens share this code, so only filters marked as
                    // important-problem filters are applied here.
                    if (!filterEvent.getFilter().isImportantProblem()) return; // 不是重大质量问题筛选，直接返回
                    applyFilter(filterEvent.getFilter());
                    break;
                // 刷新数据
                case QualityEvent.EVENT_CODE_25:
                    // The done tab's pull-to-refresh posts this count, and it reloads both lists
                    // from the server.
                    refreshData();
                    break;
            }
        }
    }

    /**
     * 应用筛选，发送筛选结果列表
     * @param filter 筛选条件
     */
    private void applyFilter(QualityFilter filter) {
        // Filters the list of whichever tab is visible; a null or empty list returns without
        // posting, so that tab keeps what it was showing.
        List<ImportantQualityProblemWrapper> wrappers = (viewPager.getCurrentItem() == 0) ? todoWrappers : doneWrappers;
        if (wrappers == null || wrappers.isEmpty()) return;
        List<ImportantQualityProblemWrapper> filteredItem = new ArrayList<>();
         // 筛选状态 起始时间 结束时间
        List<String> statuses = filter.getStatus();
        String startTime = filter.getStartTime();
        String finishTime = filter.getFinishTime();
        for (ImportantQualityProblemWrapper wrapper : wrappers) {
            // With no statuses selected, every item passes the status step; otherwise the
            // problem's status code is converted to a display name, which must equal one of the
            // selected names.
            if (statuses == null || statuses.isEmpty()) {
                filteredItem.add(wrapper);
            } else {
                if (statuses.contains(WorkDataConverter.approvalStatusName(wrapper.getEntity().getProblemStatus()))) {
                    filteredItem.add(wrapper);
                }
            }
            // The time steps remove an item the status step just added, and removing an item that
            // was never added changes nothing. Example: with only a start time set, an item whose
            // compareDates result against it is -1 is added and then removed, while a result of 0
            // or 1 keeps it.
            if (!TextUtils.isEmpty(startTime)) {
                if (StringUtils.compareDates(wrapper.getEntity().getCreatetime(), startTime) == -1)
                    filteredItem.remove(wrapper);
            }
            if (!TextUtils.isEmpty(finishTime)) {
                if (StringUtils.compareDates(wrapper.getEntity().getCreatetime(), finishTime) == 1)
                    filteredItem.remove(wrapper);
            }
        }
        // Only the to-do title shows a count, so only a to-do filter updates it, to the size of
        // the filtered list.
        if (viewPager.getCurrentItem() == 0) updateTabTitle(filteredItem, null);
        QualityEvent qEvent = new QualityEvent();
        // Count 19 is sent when the to-do tab is visible and 20 when the done tab is.
        qEvent.setCount(viewPager.getCurrentItem() == 0 ? 19 : 20);
        qEvent.setImportantProblems(filteredItem);
        EventHelper.post(qEvent);
    }

    /**
     * 将接口返回的数据按问题状态分别加入到待办和已办列表上
     * @param detail 重大质量问题数据
     */
    private void splitRecheckInfos(QualityImportantProblem.DataBeanX.DataBean detail) {
        // A null detail or null recheck list leaves both lists and both tabs as they were; an
        // empty recheck list clears both lists and posts two empty ones.
        if (detail == null || detail.getRecheckInfos() == null) return;
        todoWrappers.clear();
        doneWrappers.clear();
        for (QualityImportantProblem.DataBeanX.DataBean.RecheckInfosBean recheckInfosBean : detail.getRecheckInfos()) {
            ImportantQualityProblemWrapper wrapper = new ImportantQualityProblemWrapper();
            wrapper.setEntity(recheckInfosBean);
            // Problems whose status is at most the rectify stage stay editable and go to the to-do
            // list; all others go to done.
            wrapper.setEditStatus(WorkDataConverter.isStatusAtMostRectify(recheckInfosBean.getProblemStatus()));
            if (wrapper.isEditStatus()) {
                todoWrappers.add(wrapper);
            } else {
                doneWrappers.add(wrapper);
            }
            // 分别添加 整改前，整改后，再验照片
            if (detail.getRecheckPicInfos() != null && !detail.getRecheckPicInfos().isEmpty()) {
                ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> beforeRecheckPicList = new ArrayList<>();
                ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> afterRecheckList = new ArrayList<>();
                ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> againConfirmList = new ArrayList<>();
                for (QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean picInfosBean : detail.getRecheckPicInfos()) {
                    if (!TextUtils.equals(recheckInfosBean.getProblemcode(), picInfosBean.getCode())) continue;
                    switch (picInfosBean.getType()) {
                        case "100": // 整改前
                            beforeRecheckPicList.add(picInfosBean);
                            break;
                        case "400": // 整改后
                            afterRecheckList.add(picInfosBean);
                            break;
                        case "500": // 再验
                            againConfirmList.add(picInfosBean);
                            break;
                    }
                }
                wrapper.setBeforePhotos(beforeRecheckPicList);
                wrapper.setAfterPhotos(afterRecheckList);
                wrapper.setAgainVerifyPhotos(againConfirmList);
            }
        }
        // The full lists are posted under EVENT_CODE_19 and EVENT_CODE_20, and a new event object
        // is made for the second post so the first is not changed after posting.
        updateTabTitle(todoWrappers, doneWrappers);
        QualityEvent qEvent = new QualityEvent();
        qEvent.setCount(QualityEvent.EVENT_CODE_19);
        qEvent.setImportantProblems(todoWrappers);
        EventHelper.post(qEvent);
        qEvent = new QualityEvent();
        qEvent.setCount(QualityEvent.EVENT_CODE_20);
        qEvent.setImportantProblems(doneWrappers);
        EventHelper.post(qEvent);
    }

    /**
     * Rebuilds only the first title, from list1's size, so list1 must not be null; list2 is not
     * read, and the done title stays a plain label.
     */
    private void updateTabTitle(List list1, List list2) {
        tabTitles.set(0, ViewHelper.INSTANCE.getTabItemWithCounts("待办", list1.size()));
        pagerAdapter.setTitles(tabTitles);
    }
}
