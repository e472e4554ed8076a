/*
 * Fetches pending delivery tasks from the server and caches them locally for a task view.
 * queryUpcomingTasks sends the request, and its result goes to the HTTP callback given to the
 * constructor. handleUpcomingTasksResponse takes a reply's JSON and, on a pool thread, parses it
 * and replaces the cached rows whose business status is 3. It then reports success or failure to
 * the view through AppContextHolder.postDelayed with zero delay.
 */
package com.alrebex.cooperate.inspection;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.callback.TaskView;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.DeliveryGoodsBillMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.gson.request.UpcomingTasksRequest;
import com.alrebex.cooperate.model.gson.response.DeliveryGoodsBillResponse;
import com.alrebex.cooperate.model.gson.response.UpcomingTasksResponse;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.JsonUtils;

public class UpcomingTasksPresenter
{
    private final TaskView view;
    private final HttpCallbacks.HttpCallback callback;
    public Context context;
    private final DeliveryGoodsBillMgr deliveryGoodsBillMgr;

    public UpcomingTasksPresenter(Context mcontext, TaskView view, HttpCallbacks.HttpCallback callback) {
        super();
        this.context = mcontext;
        this.view = view;
        this.callback = callback;
        // context is assigned first because the manager is built from the field; swapping these
        // lines would pass it null.
        deliveryGoodsBillMgr = new DeliveryGoodsBillMgr(context);
    }

    /**
     * 查询待办任务列表
     */
    public void queryUpcomingTasks(String signingIdCard,String startDate,String endDate ,
                                   String staSiteReceiptNo,String endSiteReceiptNo, String pageIndex)
    {
        UpcomingTasksRequest side = new UpcomingTasksRequest();
        // Fixed status "3"; the response handler clears cached rows by the same value, so the two
        // must change together.
        side.setBusinessStatus("3");
        // TextUtils.isEmpty is true for both null and "", so each missing filter is sent as an
        // empty string rather than null.
        side.setEndDate(TextUtils.isEmpty(endDate)?"":endDate);
        side.setPageIndex(TextUtils.isEmpty(pageIndex)?"":pageIndex);
        side.setSigningIdCard(TextUtils.isEmpty(signingIdCard)?"":signingIdCard);
        side.setStartDate(TextUtils.isEmpty(startDate)?"":startDate);
        side.setStaSiteReceiptNo(TextUtils.isEmpty(staSiteReceiptNo)?"":staSiteReceiptNo);
        side.setEndSiteReceiptNo(TextUtils.isEmpty(endSiteReceiptNo)?"":endSiteReceiptNo);
        HttpMgr.upcomingTasks(side, callback, 1071);
    }

    public void handleUpcomingTasksResponse(final String json)
    {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Parsing and the database writes run on a ThreadPools worker; a null parse result
                // falls through to the outer else branch.
                final UpcomingTasksResponse response = JsonUtils.fromJson(json, UpcomingTasksResponse.class);
                if (null != response) {
                    if (response.isSuccess()) {

                        final DeliveryGoodsBillResponse data = response.getData();

                        if (null != data) {

                            //功能：批量插入数据之前删除掉表中所有的待办任务
                            deliveryGoodsBillMgr.deleteListByKeyValueWithOrder("businessStatus","3");//待执行
                            //批量插入数据
                            deliveryGoodsBillMgr.addOrUpdate(context, data.getItems());
                            // The view hears of success only after the delete and addOrUpdate
                            // calls have returned, and it receives the same items list that was
                            // cached.
                            AppContextHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.upcomingTasksSuccess(data.getItems());
                                }
                            },0);
                        } else {
                            // Reply marked successful but carrying no data gets the same fixed
                            // message as an unparsable reply.
                            AppContextHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.upcomingTasksFail("数据返回为空");
                                }
                            },0);
                        }
                    } else {
                        AppContextHolder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reply parsed but not successful: the view gets the reply's own
                                // message instead of the fixed text.
                                view.upcomingTasksFail(response.getMessage());
                            }
                        },0);
                    }
                } else {
                    AppContextHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.upcomingTasksFail("数据返回为空");
                        }
                    },0);
                }
            }
        });
    }

}
