/*
 * Shows a pull-to-refresh, paged list of visa contact notes and opens a tapped note's detail
 * screen by its id. refreshData asks VisaNativeNoteHttp for page 1 under code -995.
 * loadIfNetworkAvailable asks for the next page with FragmentTaskType.COMPLETED's code under code
 * -994. handleEvent only acts on HistoryListEvent replies: it replaces the list for -995, appends
 * for -994 and re-requests page 1 for 100004. The shared page field gates load-more until a
 * refresh reply has arrived.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonVisaListAdapter;
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaNativeNote;
import com.alrebex.cooperate.model.gson.common.FragmentTaskType;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.VisaNativeNoteDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisaNativeNoteCompletedFragment
        extends AbstractFragment {

    private final static String logTag = "VisaNativeNoteCompletedFragment";

    private XListView listView;

    private CommonVisaListAdapter adapter;

    /**
     * Backing list for the adapter. It is swapped on refresh replies, extended on load-more
     * replies and read by openDetail.
     */
    private List<VisaNativeNote.DataBean.ItemsBean> items;

    /**
     * Set only by successful replies, and while it is null load-more sends nothing.
     */
    private Page page;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout
                .fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.common_fragment_visa_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * Next page is currentPageNumber + 1, so page 2 of 4 requests "3". When the current page
     * equals the total, the no-more-data footer is shown instead.
     */
    private void loadIfNetworkAvailable(){

        if(!checkNetwork())
            return;

        // No page yet, or a total of -1, just stops the load-more indicator.
        if(page==null || page.getPageTotal()==-1){
            listView.stopLoadMore();
            return;
        }

        if(page.getCurrentPageNumber()==page.getPageTotal()){
            listView.showNoMoreData();
            return;
        }

        JSONObject jObject=new JSONObject();
        // If building the JSON throws, the error is printed and the request is still sent.
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType",FragmentTaskType.COMPLETED.typeCodeStr);
            jObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            //LOG
            Logger.debug("lq", logTag + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The -994 code leads handleEvent to append this reply to items.
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(
                getContext(),
                jObject,
                -994
        );
    }

    @Override
    protected void initAdapter() {
        // An empty list lets openDetail and addAll work before data arrives. It relies on listView
        // from initViews.
        items=new ArrayList<>();
        adapter=new CommonVisaListAdapter(getActivity(),items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });

    }

    private void openDetail(int position){
        // Positions count from 1 here: position 0 does nothing and position n opens items.get(n -
        // 1), so position 2 opens the second note.
        if(position==0 || position>items.size())
            return;

        Intent intent = new Intent(getActivity(), VisaNativeNoteDetailActivity.class);
        VisaNativeNote.DataBean.ItemsBean bean =
                items.get(position - 1);

        // Only the note id travels to the detail screen, not the whole bean.
        intent.putExtra("isTodoFragment",false);
        intent.putExtra("id",bean.getId());
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if(!checkNetwork())
            return ;

        // Every refresh restarts at page 1 under -995, so earlier pages are dropped when the reply
        // lands.
        JSONObject jObject=new JSONObject();
        try {
            jObject.put("taskType","3");
            jObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 签证联系单已完结
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(
                getContext(),
                jObject,
                -995
        );
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // On failure the indicators are stopped here and the list is left unchanged.
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            listView.stopLoadMore();
            listView.stopRefresh();
            return ;
        }

        if(event instanceof HistoryListEvent){
            int count=event.getCount();
            switch (count){
                case -995:
                    page = ((HistoryListEvent) event).getPage();
                    // One page or fewer disables pull-load; for example, a total of 3 keeps it
                    // enabled.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case -994:
                    page = ((HistoryListEvent) event).getPage();
                    // Adds this page after the items already shown.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case 100004:
                    refreshData();
                    break;
            }

        }
        // Successful replies, including events that match no case, also end the indicators.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

}
