/*
 * Hosts a two-tab pager with a to-do and a done child list of quality-check items, and does their
 * data work for them. On refresh it reads the user's projects, requests the checked list for the
 * first project (code -1) and requests building units for all projects (code 26). Event -1 splits
 * the returned checkpoints into pending and done wrappers. dispatchWrappers then keeps only items
 * of the first stored unit, updates the tab counts, and posts event 21 or 22 for the children.
 * Event 17 reloads the checked list, event 27 re-dispatches the stored lists, and event 24 filters
 * the current tab's list.
 */
package com.alrebex.cooperate.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.common.database.greendao.manager.impl.BuildingUnitManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TabFragmentPageAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.QualityRectificationHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.QualityFilter;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 质量整改提交总
 */
public class QualityCheckContainerFragment extends AbstractFragment
        implements View.OnClickListener{

    /**
     * Index 0 is the to-do title and index 1 the done title; updateTabTitle rewrites them with
     * counts.
     */
    private List<String> titles;

    private ViewPager viewPager;
    private TabFragmentPageAdapter pagerAdapter;

    /**
     * Created in initAdapter and refilled by handleCheckData; filtering never changes them, so a
     * re-dispatch shows the full lists again.
     */
    private List<QualityCheckWrapper> pendingWrappers, doneWrappers;

    private List<Project> projects;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_tabvp, null);
    }

    @Override
    protected void initViews(View mainView) {

        TabLayout tabLayout = (TabLayout) mainView.findViewById(
                R.id.common_tabvp_tablayout);

        viewPager = (ViewPager) mainView.findViewById(R.id.common_tabvp_vp);
        // With only two pages, a limit of 2 keeps both child fragments instantiated while either
        // tab is shown.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {

        titles = new ArrayList<>();
        titles.add("待办");
        titles.add("已办");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new QualityCheckTodoFragment());
        fragments.add(new QualityCheckDoneFragment());

        // Titles and fragments are paired by index, so both lists must keep the same order.
        pagerAdapter = new TabFragmentPageAdapter(getChildFragmentManager(),titles,fragments);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        pendingWrappers = new ArrayList<>();
        doneWrappers = new ArrayList<>();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void refreshData() {

        projects = UserUtil.getProjects(getActivity());
        loadCheckedList(false);
        loadIfNetworkAvailable();

    }

    /**
     * Sends one request only: the loop breaks after the first project, so the project list must be
     * non-empty and its first entry is the one queried.
     */
    private void loadCheckedList(boolean isShowLoading) {

        if (projects == null || projects.isEmpty()) {
            Logger.debug("lq","没有找到任何项目");
            return;
        }

        if(!checkNetwork()){
            return;
        }

        for (Project project : projects){
            JSONObject json = new JSONObject();
            JsonUtils.putJsonValue(json, "userCode", SpMgr.getUserId());
            JsonUtils.putJsonValue(json, "projectCode", project.getZprojNo());

            JSONArray arr = new JSONArray();
            arr.put("300");
            arr.put("400");
            arr.put("500");
            arr.put("600");

            // The four status codes are sent as a JSON array under checkStatus.
            JsonUtils.putJsonValue(json, "checkStatus", arr);

            // Only the refresh started by event 17 passes true and shows the loading view; the
            // plain refreshData call loads silently.
            if (isShowLoading) {
                showLoading();
            }

            QualityRectificationHttp.INSTANCE.requestCheckedList(getActivity(), json, -1);
            // 只请求第一个项目
            break;
        }

    }


    /**
     * Sends every project code in one request, unlike loadCheckedList, which uses only the first
     * project.
     */
    private void loadIfNetworkAvailable() {
        if (projects == null || projects.isEmpty()) {
            Logger.debug("lq","没有找到任何项目");
            return;
        }

        if(!checkNetwork()){
            return;
        }

        JSONArray projectNames = new JSONArray();
        for (Project project : projects) {
            projectNames.put(project.getZprojNo());
        }

        JSONObject json = new JSONObject();

        JsonUtils.putJsonValue(json, "userCode", SpMgr.getUserId());
        JsonUtils.putJsonValue(json, "projecCodeList", projectNames);

        QualityRectificationHttp.INSTANCE.requestBuildingUnits(getActivity(), json, 26);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {

        if (baseEvent.getResult() == EventResult.FAILED) {
            // Appending an empty string makes a String even when the text is null, which is then
            // shown as "null".
            ToastUtil.show(getContext(),baseEvent.getText()+"");
            cleanUp();
            return;
        }

        if (baseEvent instanceof QualityEvent) {

            switch (baseEvent.getCount()) {

                case QualityEvent.EVENT_CODE_MINUS_1:

                    cleanUp();

                    QualityEvent event = (QualityEvent) baseEvent;
                    handleCheckData(event.getCheckDetail());

                    break;

                case QualityEvent.EVENT_CODE_17:
                    loadCheckedList(true);
                    break;

                case QualityEvent.EVENT_CODE_27:
                    // Re-runs the unit filter over the stored lists of both tabs, so the children
                    // and tab counts follow the current stored unit.
                    dispatchWrappers(null,true);
                    dispatchWrappers(null,false);
                    break;

                case QualityEvent.EVENT_CODE_24:
                    QualityEvent qualityEvent = (QualityEvent) baseEvent;
                    // Filters flagged as important-problem are ignored here and leave the lists
                    // unchanged.
                    if (qualityEvent.getFilter().isImportantProblem()) {
                        return;
                    }
                    applyFilter(qualityEvent.getFilter());
                    break;

            }
        }

    }

    /**
     * With null data, uses the stored list of the chosen tab. Wrappers are kept only when their
     * unit code equals that of the first unit stored for the user, and all pass when no unit is
     * stored. For example, three pending items of which two match unit code U1 give a to-do title
     * count of 2 and an event 21 carrying those two.
     */
    private void dispatchWrappers(List<QualityCheckWrapper> data, boolean isTodo) {
        List<QualityCheckWrapper> tmp = isTodo? pendingWrappers : doneWrappers;
        if (data == null) {
            data = tmp;
        }

        if (data == null) {
            return;
        }

        List<MUnitInfoListBean> infoBeanList = BuildingUnitManager.getInstance().loadWithUserId(SpMgr.getUserId());
        MUnitInfoListBean unitInfo = null;
        if (infoBeanList != null && !infoBeanList.isEmpty()) {
            unitInfo = infoBeanList.get(0);
        }

        List<QualityCheckWrapper> showItems = new ArrayList<>();
        if (unitInfo == null) {

            showItems.addAll(data);

        }else {

            for (QualityCheckWrapper wrapper : data) {
                String unitCode = wrapper.getEntity().getUnitcode();
                if (TextUtils.equals(unitInfo.getUnitCode(), unitCode)) {
                    showItems.add(wrapper);
                }
            }
        }

        if(isTodo){
            updateTabTitle(showItems,null);
        }else {
            updateTabTitle(null,showItems);
        }


        QualityEvent event = new QualityEvent();

        // Count 21 carries to-do items and 22 carries done items; each child reacts to its own
        // count.
        event.setCount(isTodo?21:22);
        event.setQualityChecks(showItems);

        EventBusUtil.post(event);
    }

    /**
     * A null result leaves the old lists untouched. A null checkpoint list clears both lists but
     * sends nothing, so the children keep showing the previous items.
     */
    private void handleCheckData(QualityCheck.DataBeanX.DataBean checkData) {

        if (checkData == null) {
            return;
        }

        pendingWrappers.clear();
        doneWrappers.clear();

        List<QualityCheck.DataBeanX.DataBean.UnitCheckPointsListBean> checkPointsList
                = checkData.getUnitCheckPointsList();

        if (checkPointsList == null) {
            return;
        }
        //遍历checkPointsList

        for (QualityCheck.DataBeanX.DataBean.UnitCheckPointsListBean checkPointsListBean
                : checkPointsList) {

            // Only checkpoints marked "x" (in any letter case) in either whether_rectify or ext2
            // become list items.
            boolean needRefresh = "x".equalsIgnoreCase(checkPointsListBean.getWhether_rectify());
            boolean needRefreshE = "x".equalsIgnoreCase(checkPointsListBean.getExt2());

            if (!needRefresh && !needRefreshE) {
                continue;
            }

            QualityCheckWrapper wrapper = new QualityCheckWrapper();

            wrapper.setEntity(checkPointsListBean);

            String status = checkPointsListBean.getCheckStatus();

            // The edit status decides the tab: editable items go to to-do and the rest to done.
            wrapper.setEditStatus(WorkDataConverter.isStatusAtMostAssign(status));

            if (wrapper.isEditStatus()) {
                pendingWrappers.add(wrapper);
            } else {
                doneWrappers.add(wrapper);
            }

            wrapper.fillParentData(checkData);
            // The parent data must be filled before this line, because the submit date comes from
            // it. applyFilter later compares this create time against the filter dates.
            String createTime = wrapper.getUnitCheckListBean().getSubmitdate();
            wrapper.setCreateTime(createTime);

        }

        dispatchWrappers(null,true);
        dispatchWrappers(null,false);
    }



    @Override
    public void onClick(View v) {

        disableClickTemporarily(v);

        v.getId();
    }

    /**
     * Works on a copy drawn from the tab now shown. It never alters the stored lists.
     */
    private void applyFilter(QualityFilter filter) {

        List<QualityCheckWrapper> tmp ;

        if (viewPager.getCurrentItem() == 0) {
            tmp = pendingWrappers;
        } else {
            tmp = doneWrappers;
        }

        if (tmp == null || tmp.isEmpty()) {
            return;
        }

        List<QualityCheckWrapper> items = new ArrayList<>();

        List<String> group = filter.getBigItems();
        List<String> status = filter.getStatus();
        List<String> type = filter.getQuestionType();
        String startTime = filter.getStartTime();
        String finishTime = filter.getFinishTime();

        // Each wrapper is first added if its status name is in the status filter, or if there is
        // no status filter. It is then removed if it fails the type, group or date checks.
        // Removing a wrapper that was never added does nothing. The isEmpty skip only triggers
        // while nothing has been kept yet.
        for (QualityCheckWrapper wrapper : tmp) {
            if (status != null && !status.isEmpty()) {
                String curStatus = WorkDataConverter.repairStatusName(
                        wrapper.getEntity().getCheckStatus());
                if (status.contains(curStatus)) {
                    items.add(wrapper);
                }
            } else {
                items.add(wrapper);
            }

            if (items.isEmpty()) {
                continue;
            }

            if (type != null && !type.isEmpty()) {

                boolean needFix = "x".equalsIgnoreCase(wrapper.getEntity().getWhether_rectify());
                boolean needCheck = "x".equalsIgnoreCase(wrapper.getEntity().getExt2());

                // When the type filter lacks that entry, wrappers flagged by whether_rectify are
                // dropped; with only "整改单" selected, a wrapper with ext2 "x" is dropped by the
                // next check.
                if (!type.contains("整改单") && needFix) {
                    items.remove(wrapper);
                }

                if (!type.contains("砸掉单") && needCheck) {
                    items.remove(wrapper);
                }
            }

            if (group != null && !group.isEmpty() &&
                    !group.contains(wrapper.getUnitCheckListBean().getMajorTermName())) {
                items.remove(wrapper);
            }

            // A comparison result of -1 against the start time removes the wrapper, and a result
            // of 1 against the finish time removes it too.
            if (!TextUtils.isEmpty(startTime) &&
                    StringUtils.compareDates(wrapper.getCreateTime(), startTime) == -1) {
                items.remove(wrapper);
            }

            if (!TextUtils.isEmpty(finishTime) &&
                    StringUtils.compareDates(wrapper.getCreateTime(), finishTime) == 1) {
                items.remove(wrapper);
            }
        }

        if(viewPager.getCurrentItem() == 0){
            updateTabTitle(items,null);
        }else {
            updateTabTitle(null,items);
        }

        // A non-null list, even an empty one, is passed, so dispatchWrappers applies the unit
        // filter to the filtered items and overwrites the title count set just above.
        dispatchWrappers(items,viewPager.getCurrentItem() == 0);
    }

    /**
     * A null argument leaves that tab's title as it is; the whole title list is then pushed to the
     * adapter.
     */
    private void updateTabTitle(List todo,List done){

        if(todo != null){
            titles.set(0, ViewHelper.INSTANCE.getTabItemWithCounts("待办",todo.size()));
        }

        if(done != null){
            titles.set(1, ViewHelper.INSTANCE.getTabItemWithCounts("已办",done.size()));
        }

        pagerAdapter.setTitles(titles);

    }

}
