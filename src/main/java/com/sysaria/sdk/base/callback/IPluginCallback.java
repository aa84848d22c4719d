package com.sysaria.sdk.base.callback;

public interface IPluginCallback {

    void onFinished(int errorCode, String msg);
}
