/*
 * Fixes the BaseResponse payload type to CIBasic and adds no members.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;

public class CIBasicResponse extends BaseResponse<CIBasic> {
}
