package com.sysaria.sdk.external.api.webproxy;

/**
 * Result callback of a proxied request: ret 0 on success with the received message, negative on failure.
 */
public interface ResponseCallback {
    void onResult(int ret, Object obj);
}
