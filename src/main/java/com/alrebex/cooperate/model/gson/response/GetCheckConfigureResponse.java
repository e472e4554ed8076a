package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;
import com.alrebex.cooperate.model.InspectionConfigureModel;

/**
 * 获取检查项的结果
 */

public class GetCheckConfigureResponse extends BaseResponse<InspectionConfigureModel> {
}
