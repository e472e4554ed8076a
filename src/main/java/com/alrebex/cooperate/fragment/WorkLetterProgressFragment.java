/*
 * Shows a paged, pull-to-refresh list of work letters requested with workLetterStatus "12", and
 * opens a detail or edit screen when a row is tapped. refreshData asks for page 1 and
 * loadIfNetworkAvailable asks for the page after page. Each request carries a code that comes back
 * in the reply event. handleEvent uses that code to either replace or extend items, and stores the
 * reply's page, which the next load-more call depends on. items is shared by the adapter,
 * handleEvent and openItem, so initAdapter has to run before any reply or click arrives.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.WorkLetterAdapter2;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.WorkLetter;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.ui.NoPassEditProjectBusinessLetterActivity;
import com.alrebex.cooperate.ui.NoPassEditSupervisionNoticeReplyLetterActivity;
import com.alrebex.cooperate.ui.ProjectBusinessLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterReplyDetailActivity;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLetterProgressFragment extends AbstractFragment {

    private XListView listView;

    /**
     * Rows behind the adapter and openItem. A first-page reply replaces this list and a next-page
     * reply grows it in place.
     */
    private List<WorkLetter.DataBean.ItemsBean> items;
    private WorkLetterAdapter2 adapter;
    /**
     * Paging state from the latest reply. It stays null until the first reply, and while it is
     * null load-more does nothing but stop its spinner.
     */
    private Page page;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_workletter_progress, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.activity_workletter_progress_xlistview);
        // Both pulls start enabled. handleEvent turns pull-load off once a first-page reply
        // reports one page or fewer.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * Requests only the page after the current one. For example, current 2 of total 5 sends
     * pageIndex "3", and current 5 of 5 shows the no-more-data footer instead of sending.
     */
    private void loadIfNetworkAvailable() {
        if (!checkNetwork()) {
            return;
        }
        // A total of -1, like a missing page, just ends the load-more spinner without a request.
        if (page == null || page.getPageTotal() == -1) {
            listView.stopLoadMore();
            return;
        }
        if (page.getCurrentPageNumber() == page.getPageTotal()) {
            listView.showNoMoreData();
            return;
        }
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("workLetterType", "");
            UserMgr userMgr = new UserMgr(getContext());
            // enginerName is put only when a logged-in user with project numbers exists; otherwise
            // the key is left out entirely.
            if (userMgr.getCurrentLoginUser() != null && userMgr.getCurrentLoginUser().getZprojNos() != null) {
                paramsObject.put("enginerName", userMgr.getCurrentLoginUser().getZprojNos());
            }
            paramsObject.put("receiveUnit", "");
            paramsObject.put("workLetterStatus", "12");
            paramsObject.put("serializNumber", "");
            paramsObject.put("startDate", "");
            paramsObject.put("endDate", "");

            paramsObject.put("pageIndex", Integer.toString(page.getCurrentPageNumber() + 1));
            paramsObject.put("roleId", SpMgr.getZrole());

        } catch (JSONException e) {
            // A JSONException is only printed, and the request below is still sent with whatever
            // fields were put before it.
            e.printStackTrace();
        }
        // -996: next page, appended to the list
        WorkLetterHttp.INSTANCE.requestWorkLetterList(getContext(), paramsObject,
                -996);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initAdapter() {
        // Created empty so the adapter and openItem have a list before the first reply arrives.
        items = new ArrayList<WorkLetter.DataBean.ItemsBean>();
        adapter = new WorkLetterAdapter2(getActivity(), items, WorkLetterAdapter2.MODE_RESET);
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
        if (!checkNetwork()) {
            return;
        }
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("workLetterType", "");
            UserMgr userMgr = new UserMgr(getContext());
            if (userMgr.getCurrentLoginUser() != null && userMgr.getCurrentLoginUser().getZprojNos() != null) {
                paramsObject.put("enginerName", new UserMgr(getContext())
                        .getCurrentLoginUser().getZprojNos());
            }
            paramsObject.put("receiveUnit", "");
            paramsObject.put("workLetterStatus", "12");
            paramsObject.put("serializNumber", "");
            paramsObject.put("startDate", "");
            paramsObject.put("endDate", "");

            paramsObject.put("pageIndex", "1");
            paramsObject.put("roleId", SpMgr.getZrole());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -997: first page, replaces the list
        WorkLetterHttp.INSTANCE.requestWorkLetterList(getContext(), paramsObject, -997);
    }

    @Override
    protected void handleEvent(final BaseEvent event) {
        // Spinners are stopped up front so they end for every event, including ones that match no
        // case below.
        cleanUp();
        listView.stopLoadMore();
        listView.stopRefresh();
        Logger.debug("lq", "event==" + event);
        if (event instanceof WorkLetterEvent) {
            // The request code sent with the HTTP call comes back as the event's count and picks
            // the branch.
            final int code = event.getCount();
            switch (code) {
                case -997: {
                    page = ((WorkLetterEvent) event).getPage();
                    // Pull-load is allowed only with more than one page. A total of 1 disables it
                    // and a total of 3 enables it.
                    if (page.getPageTotal() <= 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // items now refers to the event's own list, so later next-page replies append
                    // into that list.
                    items = event.getDataList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
                case -996: {
                    page = ((WorkLetterEvent) event).getPage();
                    // page advances to the reply's numbers, so the following load-more asks for
                    // the page after this one.
                    items.addAll(event.getDataList());
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
                case 100004: {
                    // request the first page again
                    refreshData();
                }
                break;

                default:
                    break;
            }
        }
        // Stopped again after the switch, which runs after any refreshData call made for code
        // 100004.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            openItem(position);
        }
    };

    private void openItem(int position) {
        // Positions are offset by one: position 1 maps to items.get(0), while position 0 and any
        // position past the last item open nothing.
        if (position == 0 || position > items.size()) {
            return;
        }
        WorkLetter.DataBean.ItemsBean letter = items.get(position - 1);
        Intent intent = null;
        // Document type picks the detail screen. A type outside "0", "1", "3" and "4" leaves
        // intent null, so the tap is ignored.
        switch (letter.getDocumentType()) {
            case "1":
                intent = new Intent(getActivity(), SupervisionNoticeLetterDetailActivity.class);
                break;
            case "4":
            case "0":
                intent = new Intent(getActivity(), ProjectBusinessLetterDetailActivity.class);
                break;
            case "3":
                intent = new Intent(getActivity(), SupervisionNoticeLetterReplyDetailActivity.class);
                break;
            default:
                break;
        }
        // For a letter with status "9" created by the current user, types "4" and "3" go to their
        // edit screens instead. Types "1" and "0" keep the detail screen chosen above.
        if (isStatusRejected(letter) && isCreatedByCurrentUser(letter)) {
            if (TextUtils.equals(letter.getDocumentType(), "4")) {
                intent = new Intent(getActivity(), NoPassEditProjectBusinessLetterActivity.class);
            } else if (TextUtils.equals(letter.getDocumentType(), "3")) {
                intent = new Intent(getActivity(), NoPassEditSupervisionNoticeReplyLetterActivity.class);
            }
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("id", letter.getId());
        intent.putExtra("isTodoFragment", false);
        intent.putExtra("isToReadFragment", true);
        startActivity(intent);
    }

    /**
     * Matches the letter's creator against the current user's identifier using TextUtils.equals,
     * which treats two nulls as equal.
     */
    private boolean isCreatedByCurrentUser(WorkLetter.DataBean.ItemsBean letter) {
        User user = UserUtil.getCurrentUser(getActivity());
        return TextUtils.equals(letter.getCreateUser(), user.getZuserSgy());
    }

    private boolean isStatusDraft(WorkLetter.DataBean.ItemsBean letter) {
        return TextUtils.equals("0", letter.getDocumentStatus());
    }

    private boolean isStatusRejected(WorkLetter.DataBean.ItemsBean letter) {
        return TextUtils.equals("9", letter.getDocumentStatus());
    }
}
