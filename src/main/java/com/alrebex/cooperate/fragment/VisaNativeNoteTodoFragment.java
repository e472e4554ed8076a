/*
 * Shows a paged list of to-do records fetched through VisaNativeNoteHttp with taskType "1" for the
 * stored user id. A pull-down runs refreshData, which asks for page 1 with tag -999. A pull-up
 * runs loadIfNetworkAvailable, which asks for the page after the current one with tag -998.
 * handleEvent takes the HistoryListEvent replies: a refresh reply replaces the list and the page
 * state, and a load-more reply appends to the list. The page field links the two paths, since
 * load-more can only proceed after a refresh reply has set it. Tapping a row opens either the edit
 * screen or the detail screen, depending on the item's status.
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
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNote;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.VisaNativeNoteDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.editvisanativenote.NoPassEditVisaNativeNoteActivity;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisaNativeNoteTodoFragment extends AbstractFragment {
	
	private static final String TAG = VisaNativeNoteTodoFragment.class.getSimpleName();
    private XListView listView;
    private List<VisaNativeNote.DataBean.ItemsBean> items;
    private CommonVisaListAdapter adapter;
    /**
     * Holds the paging state from the latest reply. It stays null until the first refresh reply
     * arrives, and load-more is refused while it is null.
     */
    private Page page;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_visa_listview_common, null);
    }

    @Override
    protected void initViews(View contentView) {
        listView = (XListView) contentView.findViewById(R.id.common_fragment_visa_listview);
        listView.setPullRefreshEnable(true);
        // Pull-down reloads from page 1, and pull-up fetches the following page.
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
        listView.setPullLoadEnable(true);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds the next-page request. For example, at page 2 of 5 it sends pageIndex "3", while at
     * page 5 of 5 it shows the no-more-data footer and sends nothing.
     */
    private void loadIfNetworkAvailable() {

        if(!checkNetwork()){
        	return;
        }

        // No request is sent on this path, so no event will arrive to end the pull-up, and the
        // load-more indicator is stopped here instead.
        if(page==null||page.getPageTotal()==-1){
    		listView.stopLoadMore();
    		return;
    	}
    	if(page.getCurrentPageNumber() == page.getPageTotal()){  
            listView.showNoMoreData();
            return;  
    	} 
    	
        // If a JSONException occurs, it is only printed, and the request still goes out with
        // whichever keys were already added.
        JSONObject jsonObject=new JSONObject();
        try {
        	jsonObject.put("userId", SpMgr.getUserId());
        	jsonObject.put("taskType", "1");
        	jsonObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber()+1));
        	Logger.debug("lq",  TAG + " pageIndex==" + (page.getCurrentPageNumber()+1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The -998 tag marks this as a load-more request, as distinct from the -999 that
        // refreshData uses.
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(getContext(), jsonObject, -998);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares this list. handleEvent replaces it on refresh and appends to it on
        // load-more.
        items=new ArrayList<VisaNativeNote.DataBean.ItemsBean>();
        adapter = new CommonVisaListAdapter(getActivity(),items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and the other positions shift down by one, so tapping
                // position 1 opens items.get(0). Positions beyond the item count are ignored.
                if(position==0||position>items.size()) return;
                VisaNativeNote.DataBean.ItemsBean itemsBean=items.get(position-1);
                int status = itemsBean.getStatus();
                
                // Statuses 2, 7 and -1 open the edit screen with only the id. Every other status
                // opens the detail screen with both the id and the whole item.
                if(2==status||7==status||-1==status) {
                    Intent intent=new Intent(getActivity(),NoPassEditVisaNativeNoteActivity.class);
                    intent.putExtra("isTodoFragment",true);
                    intent.putExtra("id",itemsBean.getId());
                    startActivity(intent);
                    
                } else {
                    openDetailActivity(itemsBean.getId(), itemsBean);
                }
            }
        });
    }

    /**
     * The put and the request sit inside the same try, so a JSONException skips the request
     * completely.
     */
    private void requestNoPassDraft(String id) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            VisaNativeNoteHttp.INSTANCE.requestEditVisaNativeNoteDraftOrNoPass(getContext(),jsonObject,3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the edit screen with a full response bean rather than with an id.
     */
    private void openEditActivity(EditVisaNativeNote.DataBean response) {
        Intent intent = new Intent(getActivity(), NoPassEditVisaNativeNoteActivity.class);
        intent.putExtra("isTodoFragment", true);
        intent.putExtra("extraBean", response);
        startActivity(intent);
    }

    private void openDetailActivity(String id, VisaNativeNote.DataBean.ItemsBean itemsBean){
        Intent intent=new Intent(getActivity(),VisaNativeNoteDetailActivity.class);
        intent.putExtra("isTodoFragment", true);
        intent.putExtra("id",id);
        intent.putExtra("extraBean",itemsBean);
        startActivity(intent);
    }

    @Override
    protected void refreshData() {
        if(!checkNetwork()){
            return;
        }

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId", SpMgr.getUserId());
            jsonObject.put("taskType","1");
            jsonObject.put("pageIndex","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VisaNativeNoteHttp.INSTANCE.requestVisaNativeNoteList(getContext(),jsonObject,-999);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
		// Both indicators are stopped before the failure check, so a failed request still ends the
		// pull animation.
		listView.stopLoadMore();
		listView.stopRefresh();

        cleanUp();
        // A failed event leaves items and page as they were.
        if(event.getResult()==EventResult.FAILED){
            return;
        }

        if (event instanceof HistoryListEvent) {
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_MINUS_999:
                    page= ((HistoryListEvent)event).getPage();
                    // A total of 0 or 1 pages turns off pull-up loading, and a larger total
                    // turns it back on.
                    listView.setPullLoadEnable(page.getPageTotal()>1);
                    // The items field now points to the event's list, and later load-more replies
                    // append to this new list.
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                case PagedEvent.EVENT_CODE_MINUS_998:
                    page= ((HistoryListEvent)event).getPage();
                    // Appends the next page to the rows already shown, with no check for
                    // duplicates.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    break;
                // This code starts a fresh reload from page 1.
                case PagedEvent.EVENT_CODE_100004:
                    refreshData();
                    break;
            }
        }
    }
}
