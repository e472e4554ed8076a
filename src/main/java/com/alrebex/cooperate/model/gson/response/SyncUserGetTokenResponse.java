package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;

/**
 * 返回的是字符串
 */

public class SyncUserGetTokenResponse extends BaseResponse<String> {


}
