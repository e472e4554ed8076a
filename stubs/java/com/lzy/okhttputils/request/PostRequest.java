/*
 * Stand-in for the okhttputils library (not served): a POST request, with a JSON body, form fields
 * or a multipart upload.
 */
package com.lzy.okhttputils.request;

import okhttp3.MediaType;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super("POST", url);
    }

    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    /** mediaType of the uploaded files */
    public PostRequest mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }
}
