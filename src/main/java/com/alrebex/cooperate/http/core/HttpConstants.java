/*
 * Shared constants for the HTTP layer: charset names, cookie header names, URL query punctuation,
 * scheme names, the Apache retry limit, socket buffer size and default ports.
 */
package com.alrebex.cooperate.http.core;

public class HttpConstants {

    public static final boolean debugEnabled = true;
    public static final boolean debugDisabled = false;

    /**
     * The retry count.
     */
    public static final int retryCount = 3;

    /**
     * String manipulation constants.
     */
    public static final String charsetUtf8 = "UTF-8";
    public static final String charsetGbk = "GBK";
    public static final String charsetIso88591 = "ISO_8859-1";
    public static final String headerSetCookie = "Set-Cookie";
    public static final String headerCookie = "Cookie";
    /**
     * These three build form strings such as "a=1&b=2", with "?" put in front of them in URLs.
     */
    public static final String paramSeparator = "&";
    public static final String queryStart = "?";
    public static final String keyValueSeparator = "=";
    public static final String pathSeparator = "/";

    public static final String schemeHttp = "http";
    public static final String schemeHttps = "https";

    //http通讯单次接受到的最大文件缓冲数
    public static final int socketBufferSize = 1024 * 512;
    public static final int defaultHttpPort = 80;
    public static final int defaultHttpsPort = 443;

}
