/* Stand-in for the okhttputils library (not served): a GET request. */
package com.lzy.okhttputils.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super("GET", url);
    }
}
