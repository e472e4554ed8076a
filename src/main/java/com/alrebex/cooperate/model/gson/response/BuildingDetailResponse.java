package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;

/**
 * 楼栋查询结果
 */
public class BuildingDetailResponse extends BaseResponse<BuildingDetail> {
}
