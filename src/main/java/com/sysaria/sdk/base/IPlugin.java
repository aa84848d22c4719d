package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;

public interface IPlugin {
    /**
     * 插件初始化，用于申请权限等
     * @param activity
     * @param callback
     */
    void init(Activity activity, IPluginCallback callback);
    /**
     * 退出插件
     */
    void exit(Activity activity, IPluginCallback callback);

}
