/*
 * Shows a pull-to-refresh, paged list of visa applications fetched with taskType "1", and opens a
 * tapped entry in VisaApplyDetailActivity. A pull refresh calls refreshData, which asks
 * VisaApplyHttp for page 1 under code -997. A load-more calls loadIfNetworkAvailable, which asks
 * for the next page under code -996. handleEvent switches on event.getCount(): it replaces the
 * list for -997 and appends to it for -996. Both paths share the items and page fields, so
 * load-more does nothing until a refresh reply has set page.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonVisaListAdapter;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.VisaApplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已进签证申请的fragment
 */
public class VisaApplyProgressFragment
        extends AbstractFragment {

    private final static String logTag = "VisaApplyProgressFragment";

    private XListView listView;

    private CommonVisaListAdapter adapter;

    /**
     * Backing list shown by the adapter. handleEvent replaces or extends it, and openDetail reads
     * from it.
     */
    private List<VisaApply.DataBean.ItemsBean> items;

    /**
     * Paging state from the last successful reply. It stays null until that reply arrives, which
     * keeps loadIfNetworkAvailable from sending anything.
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
     * At page 2 of 5 this sends pageIndex "3". At page 5 of 5 it shows the no-more-data footer
     * instead.
     */
    private void loadIfNetworkAvailable(){

        if(!checkNetwork())
            return;

        // A missing page or a page total of -1 only ends the load-more indicator.
        if(page==null || page.getPageTotal()==-1){
            listView.stopLoadMore();
            return;
        }

        if(page.getCurrentPageNumber()==page.getPageTotal()){
            listView.showNoMoreData();
            return;
        }

        JSONObject jObject=new JSONObject();
        // If a put throws, the trace is printed and the request still goes out with the keys added
        // so far.
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType","1");
            jObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            //LOG
            Logger.debug("lq", logTag + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handleEvent matches -996 against event.getCount() to append this reply instead of
        // replacing the list.
        VisaApplyHttp.INSTANCE.requestVisaApplyList(
                getContext(),
                jObject,
                -996
        );
    }

    @Override
    protected void initAdapter() {
        // Starts empty so the bounds check in openDetail and the addAll in handleEvent work before
        // any reply. It needs listView to be set by initViews first.
        items=new ArrayList<>();
        adapter=new CommonVisaListAdapter(getActivity(),items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });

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

    private void openDetail(int position){
        // Positions are one-based: position 0 is ignored and position n opens items.get(n - 1), so
        // position 3 opens the third item.
        if(position==0 || position>items.size())
            return;

        Intent intent = new Intent(getActivity(), VisaApplyDetailActivity.class);
        VisaApply.DataBean.ItemsBean bean =
                items.get(position - 1);
        intent.putExtra("extraBean", bean);
        // These flags mark the opening list as the progress list rather than the to-do list.
        intent.putExtra("isTodoFragment",false);
        intent.putExtra("isProgressFragment", true);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if(!checkNetwork())
            return ;

        // Always requests page 1, so the -997 reply replaces everything loaded so far.
        JSONObject jObject=new JSONObject();
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType","1");
            jObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VisaApplyHttp.INSTANCE.requestVisaApplyList(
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

        // Indicators are stopped before the result check, so a failed reply still ends a running
        // refresh or load-more.
        listView.stopLoadMore();
        listView.stopRefresh();
        cleanUp();

        if(event.getResult()== EventResult.FAILED)
            return ;


        if(event instanceof VisaEvent){
            int count=event.getCount();
            switch (count){

                case -997:
                    page = ((VisaEvent) event).getPage();
                    // A page total of 1 or less turns pull-load off. For example, a total of 1
                    // disables it and a total of 4 enables it.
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
                    page = ((VisaEvent) event).getPage();
                    // Appends to the current list, which after a refresh is the list object taken
                    // from that event.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case 100004:
                    refreshData();
                    break;
            }
        }
    }

}
