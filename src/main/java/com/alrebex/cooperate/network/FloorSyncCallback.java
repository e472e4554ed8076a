package com.alrebex.cooperate.network;

/**
 * Result of a floor/room sync request: the response body, or a failure.
 */
public interface FloorSyncCallback {
    void onSuccess(String data);

    void onFailure();
}
