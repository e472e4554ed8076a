package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;
import com.alrebex.cooperate.model.CiQuestionRectModel;

import java.util.List;

/**
 * 获取检查问题整改查询结果
 */

public class CheckQuestionRectResponse extends BaseResponse<List<CiQuestionRectModel>> {
}
