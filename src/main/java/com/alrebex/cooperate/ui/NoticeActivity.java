/*
 * Lists notices and lets the user open one. showPermissionChangedDialog shows progress and, 300 ms
 * later, asks NoticeManagerImpl to load the list. The result comes back to handleEvent as a
 * NoticeEvent2, which swaps in the new items. Tapping an item requests its detail when the network
 * is up and opens NoticeDetailsActivity with that item. A search panel can be shown and hidden,
 * but typed text is only logged.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.notice.NoticeAdapter;
import com.alrebex.cooperate.event.NoticeEvent2;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.NoticeManagerImpl;
import com.alrebex.cooperate.model.gson.Notice;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.KeyboardUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends HeaderActivity implements View.OnClickListener {

    private View searchButton;
    private View searchPanel;
    private View searchCancelButton;
    private ClearEditText searchEdit;
    private ListView noticeListView;
    private NoticeAdapter noticeAdapter;

    /**
     * Backing list for the adapter. onNoticeListEvent replaces it with the list from each
     * NoticeEvent2.
     */
    private List<Notice.DataBean.ItemsBean> noticeItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        searchButton = findViewById(R.id.common_search_action_btn);
        searchPanel = findViewById(R.id.common_search_layout_panel);
        searchCancelButton = findViewById(R.id.common_search_layout_cancel);
        searchEdit = (ClearEditText) findViewById(R.id.common_search_layout_edittext);
        noticeListView = (ListView) findViewById(R.id.activity_notice_xlistview);

    }

    @Override
    protected void onPostInit() {

        // Starts empty and is passed to the adapter. Later lists reach the adapter through
        // setItems.
        noticeItems = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this, noticeItems);
        noticeListView.setAdapter(noticeAdapter);
    }

    @Override
    protected void initListener() {
        searchCancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The detail request goes out only when the network is available, but the detail
                // screen opens either way, using the list item itself.
                if (isNetworkAvailable()) {
                    String noticeId = noticeItems.get(i).getId();
                    NoticeManagerImpl.getInstance().requestNoticeDetail(NoticeActivity.this, noticeId);
                    Logger.debug("dev", "itemclick--" + i);
                    Logger.debug("dev", "noticeId--" + noticeId);
                }
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailsActivity.class);
                // The cast needs the item to be Serializable at runtime, or it throws
                // ClassCastException.
                intent.putExtra("extra_bean", (Serializable) noticeItems.get(i));
                startActivity(intent);
            }
        });

        searchEdit.setOnTextChangedListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String newText) {
                // Typed text is only logged. The list is never filtered by it.
                Logger.debug("dev", "onTextChanged newText:" + newText);
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        showProgress(null);

        // The Handler is bound to the looper of the thread that calls this method, and the load
        // starts 300 ms later on that looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                NoticeManagerImpl.getInstance().loadResidents(NoticeActivity.this);
            }

        }, 300);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is hidden for any event, not only NoticeEvent2.
        disShowProgress();
        if (event instanceof NoticeEvent2) {
            onNoticeListEvent((NoticeEvent2) event);
        }
    }

    private void onNoticeListEvent(NoticeEvent2 event) {
        // The old list is emptied first. The field then points to the event's list, and setItems
        // hands that same list to the adapter.
        noticeItems.clear();
        noticeItems = event.getDataList();
        noticeAdapter.setItems(noticeItems);
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_action_btn:
                showSearchPanel();
                break;
            case R.id.common_search_layout_cancel:
                hideSearchPanel();
                break;
        }
    }

    private void showSearchPanel() {
        // Showing the panel hides the search button. hideSearchPanel reverses both, hides the
        // keyboard and empties the text.
        searchPanel.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(searchEdit, this);
        searchButton.setVisibility(View.GONE);
    }

    private void hideSearchPanel() {
        searchPanel.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(searchEdit, this);
        searchEdit.setText("");
    }
}
