/*
 * Lists items for a second signature with paging, a keyword search panel and an empty-state view,
 * and removes a row once a submission for it succeeds. initView binds the views and adapter, and
 * onPostInit sets the title from the SS_COUNT intent extra and wires back, refresh and load-more.
 * showPermissionChangedDialog requests a page of 10 rows filtered by the search text and user id.
 * handleEvent branches on the event code and either refreshes or extends dataList, toggles
 * emptyView2, or shows submission results.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.DeliveryAdapter;
import com.alrebex.cooperate.event.ActionEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.allmaterial.AllBaseDate;
import com.alrebex.cooperate.model.allmaterial.ScondeListBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.KeyboardUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>二次签收<p>
 */

public class SecondSignatureActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Intent extra key for the number shown in the title.
     */
    public static final String SS_COUNT = "ss_count";
    private TextView titleView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private DeliveryAdapter adapter;
    private List<ScondeListBean.DataBean.RowsBean> dataList = new ArrayList<>();
    private int pageIndex = 1;
    private View searchPanel;
    private EditText contentEdit;
    private View emptyView2;
    private boolean loadingMore;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondesignature);

        initView();
        onPostInit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        emptyView2 = findViewById(R.id.re_empty_content);

        titleView = (TextView) findViewById(R.id.common_header_title_tv);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_panel);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        searchPanel = findViewById(R.id.layout_top_signature);

        contentEdit = (EditText) findViewById(R.id.et_content);

        searchPanel.setOnClickListener(this);
        findViewById(R.id.view_content).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new DeliveryAdapter(dataList, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.re_search).setOnClickListener(this);
    }

    @Override
    protected void onPostInit() {

        // With no extra the count defaults to 0; a count of 5 gives the list title followed by
        // "(5)".
        int count = getIntent().getIntExtra(SS_COUNT, 0);

        titleView.setText(getString(R.string.second_sign_list) + String.format("(%s)", count));
        findViewById(R.id.common_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex moves forward before the request is issued, and handleEvent rolls it
                // back on a -201 failure during load-more.
                pageIndex++;
                showPermissionChangedDialog();
                loadingMore = true;
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and, with loadingMore false, replaces the list.
                pageIndex = 1;
                showPermissionChangedDialog();
                loadingMore = false;
            }
        });
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) return;
        AllMaterialHttp.INSTANCE.getSecondList(this, contentEdit.getText().toString(), pageIndex, 10, SpMgr.getUserId());
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        switch (event.getCount()) {
            // -204 and -200 dismiss the loading dialog and then fall through to show the error
            // text, as -203 and -201 do.
            case -204:
            case -200:
                dismissLoadingDialog();
            case -203:
            case -201:
                // Only a -201 failure during a load-more undoes the page increment, so the same
                // page is asked for next time.
                if (event.getCount() == -201 && loadingMore) pageIndex--;
                ToastUtil.show(this, event.getText());
                break;
            case 201:
                if (!TextUtils.isEmpty(event.getText())) {
                    ScondeListBean scondeListBean = JsonUtils.fromJson(event.getText(), ScondeListBean.class);
                    // No model, no data or empty rows is treated as no results. A refresh clears
                    // the list and shows emptyView2, while an empty load-more keeps the existing
                    // rows and hides it.
                    if (scondeListBean == null || scondeListBean.getData() == null || scondeListBean.getData().getRows().isEmpty()) {
                        if (!loadingMore) {
                            dataList.clear();
                            setEmptyVisible(true);
                        } else {
                            setEmptyVisible(false);
                        }
                    } else {
                        if (dataList == null) dataList = new ArrayList<>();
                        // A non-load-more reply replaces the rows; a load-more appends them after
                        // the pages already shown.
                        if (!loadingMore) {
                            dataList.clear();
                        }
                        setEmptyVisible(false);
                        dataList.addAll(scondeListBean.getData().getRows());
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 203:
            case 204:
                dismissLoadingDialog();
                // The reply text is parsed as AllBaseDate, and its success flag chooses which
                // toast is shown.
                if (JsonUtils.fromJson(event.getText(), AllBaseDate.class).isSuccess()) {
                    if (event instanceof ActionEvent) {
                        int type = ((ActionEvent) event).getType();
                        // The event's type is an int, so List.remove(int) removes by position: a
                        // type of 2 drops the third row.
                        dataList.remove(type);
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.show(this, "提交成功。");
                } else {
                    ToastUtil.show(this, "提交失败。");
                }
                break;
        }
    }

    /**
     * Toggles the empty-state view found at re_empty_content between visible and gone.
     */
    private void setEmptyVisible(boolean b) {
        if (b) {
            emptyView2.setVisibility(View.VISIBLE);
        } else {
            emptyView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // re_search only reveals the search panel; the search itself runs from view_content or
            // tv_search.
            case R.id.re_search:
                searchPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.view_content:
            case R.id.tv_search:
                // A search always restarts at page 1 and replaces the list; afterwards the
                // keyboard and the panel are hidden.
                loadingMore = false;
                pageIndex = 1;
                showPermissionChangedDialog();
                KeyboardUtils.hideKeyboard(contentEdit, this);
                searchPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示等待的dialog
     *
     * @param message 消息
     */
    public void showLoadingDialog(String message) {
        // The dialog is created once and reused. On reuse its message is cleared first, so a null
        // message does not show the previous text.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        } else {
            loadingDialog.setMessage("");
        }
        if (null != message) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏等待的dialog
     */
    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created, and clears the message so the next show
        // starts blank.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog.setMessage("");
        }
    }
}
