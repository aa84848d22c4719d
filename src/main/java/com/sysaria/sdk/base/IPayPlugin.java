package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;

/***
 * 支付插件接口类
 */
public interface IPayPlugin extends IPlugin {
    /**
     * 是否支持此支付
     *
     * @param activity
     */
    boolean isSupportPay(Activity activity);

    SZPayChannelInfo getPayChannelInfo();

    /**
     * 订单支付
     *
     * @param activity  需要支付的Activity
     * @param orderInfo 要支付的订单
     */
    void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo);
}
