package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;
import com.alrebex.cooperate.model.CiQuestionTypeModel;

import java.util.List;

/**
 * 检查选项
 */

public class CheckDetailQueryResponse extends BaseResponse<List<CiQuestionTypeModel>> {
}
