package com.alrebex.cooperate.network;

/**
 * The callback of HttpCallbacks under its own name.
 */
public interface HttpCallback extends HttpCallbacks.HttpCallback {
}
