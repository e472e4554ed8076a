/*
 * Shows a pull-to-refresh, paged list of visa contact notes with an empty-view panel, and opens a
 * tapped note's detail screen by its id. refreshData asks VisaNativeNoteHttp for page 1 under code
 * -997, and loadIfNetworkAvailable asks for the next page with FragmentTaskType.PROGRESS's code
 * under code -996. handleEvent reads HistoryListEvent replies: it replaces items for -997, appends
 * for -996 and re-requests page 1 for 100004. Because the page field is null until a refresh
 * reply, load-more does nothing before then.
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

/**
 * 等候确认回执单的fragment
 */
public class VisaNativeNoteProgressFragment
        extends AbstractFragment {

    private final static String logTag = "VisaNativeNoteProgressFragment";

    private XListView listView;

    private CommonVisaListAdapter adapter;

    /**
     * List shared with the adapter. It is replaced by refresh replies, grown by load-more replies
     * and indexed by openDetail.
     */
    private List<VisaNativeNote.DataBean.ItemsBean> items;

    /**
     * Holds the latest paging state and stays null until a successful reply.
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
        // Passes the layout's empty-view panel along with the list to onListEvent.
        onListEvent(listView, view.findViewById(R.id.common_widget_empty_view_panel),null);

    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * With page 1 of 2 this asks for pageIndex "2". With page 2 of 2 it only shows the
     * no-more-data footer.
     */
    private void loadIfNetworkAvailable(){

        if(!checkNetwork())
            return;

        // A null page or a total of -1 ends the load-more indicator without a request.
        if(page==null || page.getPageTotal()==-1){
            listView.stopLoadMore();
            return;
        }

        if(page.getCurrentPageNumber()==page.getPageTotal()){
            listView.showNoMoreData();
            return;
        }

        JSONObject jObject=new JSONObject();
        // A JSONException is printed and the request is made anyway.
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType", FragmentTaskType.PROGRESS.typeCodeStr);
            jObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            //LOG
            Logger.debug("lq", logTag + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handleEvent treats a reply with count -996 as an extra page to append.
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(
                getContext(),
                jObject,
                -996
        );
    }

    @Override
    protected void initAdapter() {
        // Empty at start so taps and appends work before the first reply. listView must already
        // exist from initViews.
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
        // Position 0 is ignored and position n reads items.get(n - 1), so position 4 opens the
        // fourth note.
        if(position==0 || position>items.size())
            return;

        Intent intent = new Intent(getActivity(), VisaNativeNoteDetailActivity.class);
        VisaNativeNote.DataBean.ItemsBean bean =
                items.get(position - 1);

        // The detail screen receives the note id and a false to-do flag.
        intent.putExtra("isTodoFragment",false);
        intent.putExtra("id",bean.getId());
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if(!checkNetwork())
            return ;

        // Always page 1, so the -997 reply replaces any pages added by load-more.
        JSONObject jObject=new JSONObject();
        try {
            jObject.put("taskType","2");
            jObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 等候确认回执单
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(
                getContext(),
                jObject,
                -997
        );
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Failed replies only stop the indicators and leave the list as it was.
        cleanUp();
        if (event.getResult() == EventResult.FAILED) {
            listView.stopLoadMore();
            listView.stopRefresh();
            return ;
        }

        if(event instanceof HistoryListEvent){
            int count=event.getCount();
            switch (count){
                case -997:
                    page = ((HistoryListEvent) event).getPage();
                    // Pull-load is off for a total of 1 or less; for example, a total of 5 turns
                    // it on.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case -996:
                    page = ((HistoryListEvent) event).getPage();
                    // Adds this page after the rows already shown.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                // A count of 100004 re-requests the first page.
                case 100004:
                    refreshData();
                    break;
            }

        }

        // Reached by every successful reply, so both indicators end even when no case matched.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

}
