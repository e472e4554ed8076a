package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;

/**
 * Gson应答桥
 */

public class UpcomingTasksResponse extends BaseResponse<DeliveryGoodsBillResponse> {


}
