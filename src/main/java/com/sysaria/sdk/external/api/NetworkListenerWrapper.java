package com.sysaria.sdk.external.api;

import com.sysaria.sdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * @description 服务器返回 code 不为 0 时按错误回调 message
 */
public class NetworkListenerWrapper implements INetworkListener {
    private INetworkListener listener;

    public NetworkListenerWrapper(INetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(JSONObject jsonObject) {
        int code = JsonUtil.optInt(jsonObject, "code");
        if (code != 0) {
            listener.onError(JsonUtil.optString(jsonObject, "message"));
        } else {
            listener.onFinished(jsonObject);
        }
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }
}
