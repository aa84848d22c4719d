package com.sysaria.sdk.external.api;

import org.json.JSONObject;

/**
 * @description 网络请求结果回调
 */
public interface INetworkListener {
    void onFinished(JSONObject jsonObject);

    void onError(String error);
}
