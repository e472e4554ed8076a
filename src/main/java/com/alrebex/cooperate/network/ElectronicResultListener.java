package com.alrebex.cooperate.network;

/**
 * Listener of the e-signature page request: the page body goes to the callback as is and the
 * response cookie is kept for the links of the page, as HttpResultListener does.
 */
public class ElectronicResultListener extends HttpResultListener {

    public ElectronicResultListener(HttpCallbacks.HttpCallback callback) {
        super(callback);
    }
}
