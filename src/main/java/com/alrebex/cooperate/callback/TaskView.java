package com.alrebex.cooperate.callback;

import com.alrebex.cooperate.model.DeliveryGoodsBillModel;

import java.util.List;

/**
 * Screen of the delivery-goods-bill todo list, fed by UpcomingTasksPresenter.
 */
public interface TaskView {
    void upcomingTasksSuccess(List<DeliveryGoodsBillModel> models);

    void upcomingTasksFail(String msg);
}
