/*
 * Shows a paged list of work letters requested with workLetterStatus "13". The request also
 * carries the user's project numbers and the stored role id, and leaves the other filters empty. A
 * pull-down runs refreshData for page 1 with tag -995, and a pull-up runs loadIfNetworkAvailable
 * for the next page with tag -994. handleEvent takes the WorkLetterEvent replies: it either
 * replaces the list and the page state or appends to the list, depending on the event count.
 * Tapping a row opens one of three detail screens, chosen by the letter's document type. Users
 * with the documenter role see a different status panel.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.WorkLetterAdapter2;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.gson.WorkLetter;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.ProjectBusinessLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterReplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLetterCompletedFragment extends AbstractFragment {
    private XListView listView;
    private WorkLetterAdapter2 adapter;

    private List<WorkLetter.DataBean.ItemsBean> items;
    /**
     * Stays null until the first refresh reply arrives, and load-more is refused until then.
     */
    private Page page;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is not a data row, so position n maps to items.get(n - 1). Positions past
            // the end are ignored.
            if (position == 0 || position > items.size()) return;
            WorkLetter.DataBean.ItemsBean itemsBean = items.get(position - 1);

            Intent intent = null;
            // Document types "0" and "4" share one screen, "1" and "3" each have their own, and
            // any other value such as "2" opens nothing. Because this is a switch on a String, a
            // null type throws a NullPointerException.
            switch (itemsBean.getDocumentType()) {
                case "0":
                case "4":
                    intent = new Intent(getActivity(),
                            ProjectBusinessLetterDetailActivity.class);
                    break;
                case "1":
                    intent = new Intent(getActivity(),
                            SupervisionNoticeLetterDetailActivity.class);
                    break;
                case "3":
                    intent = new Intent(getActivity(),
                            SupervisionNoticeLetterReplyDetailActivity.class);
                    break;
                default:
                    break;
            }

            if (intent == null) return;

            intent.putExtra("extraBean", itemsBean);
            // Passes false, so the detail screen receives these rows as completed entries.
            intent.putExtra("isTodoFragment", false);
            intent.putExtra("id", itemsBean.getId());
            startActivity(intent);
        }
    };


    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_workletter_completed, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.activity_workletter_todo_xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        onListEvent(listView, view.findViewById(R.id.common_widget_empty_view_panel),null);
        // roles comes from AbstractFragment. A documenter sees the documenter panel in place of
        // the default completed panel.
        if (roles.contains(Role.DOCUMENTER)){
            view.findViewById(R.id.widget_workletterstatus_documenter_completed_panel).setVisibility(View.VISIBLE);
            view.findViewById(R.id.widget_workletterstatus_completed_panel).setVisibility(View.GONE);
        }
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void   initAdapter() {
        items = new ArrayList<>();
        adapter = new WorkLetterAdapter2(getActivity(), items,
                WorkLetterAdapter2.MODE_APPROVE_RESULT);//此处需要配置WorkLetterAdapter的类型（已办，未办）
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadIfNetworkAvailable();
            }
        });
    }

    @Override
    protected void refreshData() {
        // Always requests page 1 with tag -995 and the same filter keys that
        // loadIfNetworkAvailable sends.
        if(!checkNetwork()){
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("workLetterType", "");
            UserMgr userMgr = new UserMgr(getContext());
            // enginerName is left out when there is no logged-in user or the user has no project
            // numbers.
            if (userMgr.getCurrentLoginUser()!=null&&userMgr.getCurrentLoginUser().getZprojNos()!=null) {
                jsonObject.put("enginerName", new UserMgr(getContext()).getCurrentLoginUser().getZprojNos());
            }
            jsonObject.put("receiveUnit", "");
            jsonObject.put("workLetterStatus", "13");
            jsonObject.put("serializNumber", "");
            jsonObject.put("startDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageIndex", "1");
            jsonObject.put("roleId", SpMgr.getZrole());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterList(getContext(),jsonObject, -995);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // No result check is made here, so the event count alone chooses the branch.
        listView.stopRefresh();
        listView.stopLoadMore();

        cleanUp();
        if (event instanceof WorkLetterEvent) {
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_100004:
                    refreshData();
                    break;
                case PagedEvent.EVENT_CODE_MINUS_995:
                    page = ((WorkLetterEvent) event).getPage();
                    // A total of 0 or 1 pages turns off pull-up loading, and more pages turn it
                    // back on.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Replaces the list reference, and later appends go into this new list.
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case PagedEvent.EVENT_CODE_MINUS_994:
                    page = ((WorkLetterEvent) event).getPage();
                    Logger.debug("lq", this + " loadMore...");
                    Logger.debug("lq", this + " mPage:" + page);
                    // Appends the next page to the rows already shown.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        // Both indicators are stopped again after the branch has run, including after the 100004
        // branch has started a new refresh.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Requests the page after the current one. For example, at page 1 of 3 it sends pageIndex "2",
     * and at page 3 of 3 it shows the no-more-data footer.
     */
    private void loadIfNetworkAvailable() {

        if (!checkNetwork()) {
            return;
        }

        // Nothing is sent on this path, so the load-more indicator is stopped here, because no
        // event will arrive to stop it.
        if(page==null||page.getPageTotal()==-1){
            listView.stopLoadMore();
            return;
        }
        if(page.getCurrentPageNumber() == page.getPageTotal()){
            listView.showNoMoreData();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("workLetterType", "");
            UserMgr userMgr = new UserMgr(getContext());
            if (userMgr.getCurrentLoginUser()!=null&&userMgr.getCurrentLoginUser().getZprojNos()!=null) {
                jsonObject.put("enginerName", new UserMgr(getContext()).getCurrentLoginUser().getZprojNos());
            }
            jsonObject.put("receiveUnit", "");
            jsonObject.put("workLetterStatus", "13");
            jsonObject.put("serializNumber", "");
            jsonObject.put("startDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            jsonObject.put("roleId", SpMgr.getZrole());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The -994 tag marks the reply as an append, as distinct from the -995 that refreshData
        // uses.
        WorkLetterHttp.INSTANCE.requestWorkLetterList(getContext(),jsonObject, -994);
    }
}
