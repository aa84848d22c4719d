package com.sysaria.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.callback.SZExitCallback;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

/**
 * SDK公共核心接口类
 */
public interface IGameSDK {
    /**
     * SDK初始化
     *
     * @param activity
     * @param callback
     */
    void init(Activity activity, SZSDKCallback callback);

    /**
     * 登录游戏
     *
     * @param activity
     */
    void login(Activity activity, SZRoleInfo roleInfo);

    /**
     * 是否已登录
     */
    boolean hasLogin(Context context);

    /**
     * 账号退出
     *
     * @param activity
     */
    void exit(Activity activity, SZExitCallback callback);


    /**
     * 发起支付
     *
     * @param activity  Activity
     * @param orderInfo 订单信息
     * @param callback  回调
     */
    void pay(Activity activity, SZOrderInfo orderInfo, SZPaymentCallback callback);

    /**
     * 打开用户中心页面
     *
     * @param activity
     */
    void userCenter(Activity activity);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    /**
     * 上传角色信息
     *
     * @param isCreate 是否角色创建
     * @param roleInfo 角色信息
     */
    void updateRoleInfo(boolean isCreate, SZRoleInfo roleInfo);

    /***
     * 上传事件
     *
     * @param eventName 事件
     * @param params 事件参数
     */
    void trackEvent(String eventName, Map<String,Object> params);
}
