package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.http.BaseResponse;
import com.alrebex.cooperate.model.UploadFileModel;

/**
 * 上传文件的校验
 */

public class UploadFileResponse extends BaseResponse<UploadFileModel> {
}
