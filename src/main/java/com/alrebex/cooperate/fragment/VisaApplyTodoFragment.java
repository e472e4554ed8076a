/*
 * Shows a pull-to-refresh, paged list of visa applications fetched with taskType "0". A tap either
 * opens the entry in VisaApplyDetailActivity or opens it for editing, depending on its status.
 * refreshData asks VisaApplyHttp for page 1 under code -999, and loadIfNetworkAvailable asks for
 * the following page under code -998. handleEvent switches on event.getCount() to replace the list
 * or append to it. The items and page fields are shared by these paths, so load-more is inert
 * until the first refresh reply sets page.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.alrebex.cooperate.ui.editvisaapply.NoPassEditVisaApplyActivity;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证申请待办
 */
public class VisaApplyTodoFragment extends
        AbstractFragment {

    private final static String logTag = "VisaApplyTodoFragment";

    private XListView listView;

    private CommonVisaListAdapter adapter;

    /**
     * Adapter's backing list. It is replaced on a -999 reply, extended on a -998 reply and indexed
     * by openDetail.
     */
    private List<VisaApply.DataBean.ItemsBean> items;

    /**
     * Null until a successful reply arrives, and while it is null no load-more request is sent.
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
     * From page 1 of 3 this requests pageIndex "2". From page 3 of 3 it only shows the
     * no-more-data footer.
     */
    private void loadIfNetworkAvailable(){

        if(!checkNetwork())
            return;

        // A page total of -1 is treated like having no page: the indicator stops and nothing is
        // sent.
        if(page==null || page.getPageTotal()==-1){
            listView.stopLoadMore();
            return;
        }

        if(page.getCurrentPageNumber()==page.getPageTotal()){
            listView.showNoMoreData();
            return;
        }

        JSONObject jObject=new JSONObject();
        // A thrown JSONException is only printed, and the request below is still made.
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType","0");
            jObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            //LOG
            Logger.debug("lq", logTag + " pageIndex==" + (page.getCurrentPageNumber() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -998 is the code handleEvent uses to recognise an appended page.
        VisaApplyHttp.INSTANCE.requestVisaApplyList(
                getContext(),
                jObject,
                -998
        );
    }

    @Override
    protected void initAdapter() {
        // Created empty so taps and addAll have a list before the first reply. It needs listView
        // from initViews.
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
        // Position 0 is skipped and position n maps to items index n - 1. For example, a tap at
        // position 1 picks the first item.
        if(position==0 || position>items.size())
            return;
        VisaApply.DataBean.ItemsBean bean =
                items.get(position - 1);
        String status = bean.getStatus();
        // Status "2" or "7" opens the edit screen and every other status opens the detail screen.
        // TextUtils.equals accepts a null status, which matches neither value and so opens the
        // detail screen.
        if(TextUtils.equals("2",status)
                ||TextUtils.equals("7",status)){
            openEditDetail(bean);
        }else {
            openTodoDetail(bean);
        }
    }

    private void openTodoDetail(VisaApply.DataBean.ItemsBean bean){
        Intent intent = new Intent(getActivity(), VisaApplyDetailActivity.class);

        intent.putExtra("extraBean", bean);
        // Unlike the progress list, only the to-do flag is set here.
        intent.putExtra("isTodoFragment",true);
        startActivity(intent);
    }

    /**
     * Hands the same bean and to-do flag to NoPassEditVisaApplyActivity.
     */
    private void openEditDetail(VisaApply.DataBean.ItemsBean bean){
        Intent intent = new Intent(getActivity(), NoPassEditVisaApplyActivity.class);
        intent.putExtra("extraBean", bean);
        intent.putExtra("isTodoFragment",true);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if(!checkNetwork())
            return ;

        // Always starts again from page 1, so the -999 reply discards appended pages.
        JSONObject jObject=new JSONObject();
        try {
            jObject.put("userId", SpMgr.getUserId());
            jObject.put("taskType","0");
            jObject.put("pageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VisaApplyHttp.INSTANCE.requestVisaApplyList(
                getContext(),
                jObject,
                -999
        );
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Indicators are stopped before the result check, so a failed reply also ends them.
        cleanUp();
        listView.stopLoadMore();
        listView.stopRefresh();
        if(event.getResult()== EventResult.FAILED)
            return ;


        if(event instanceof VisaEvent){
            int count=event.getCount();
            switch (count){

                case -999:
                    page = ((VisaEvent) event).getPage();
                    // A page total of 1 or less disables pull-load, and a larger total re-enables
                    // it.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case -998:
                    page = ((VisaEvent) event).getPage();
                    // Appends to the list last set by a refresh.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                // A count of 100004 triggers a new first-page request.
                case 100004:
                    refreshData();
                    break;
            }
        }

    }

}
