package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;

/**
 * 拆分检查项
 */

public class CheckSplitResponse extends BaseResponse<Integer> {
}
