package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;
import com.alrebex.cooperate.model.InspectionConfigureModel;

import java.util.List;

/**
 * 问题列表
 */

public class InspectionListResponse extends BaseResponse<List<InspectionConfigureModel>> {
}
