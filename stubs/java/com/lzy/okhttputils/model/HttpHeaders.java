/* Stand-in for the okhttputils library (not served): request headers to send with a call. */
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();
}
