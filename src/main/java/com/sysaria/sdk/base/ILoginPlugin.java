package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;

/***
 * 登录插件接口类
 */
public interface ILoginPlugin extends IPlugin {


    int getServerLoginType();

    /**
     * 用户正式登录，后续会发送角色信息给游戏服务器
     *
     * @param activity Activity
     */
    void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo);

    /**
     * 用户登录，只做SDK第三方用户登录验证，可以在这里显示SDK登录界面
     *
     * @param activity Activity
     */
    void userLogin(Activity activity, IPluginCallback callback);

    /**
     * 账号注销
     */
    void logout(Activity activity, IPluginCallback callback);

    /**
     * 账号切换
     */
    void switchAccount(Activity activity, IPluginCallback callback);

    /**
     * 打开用户中心页面接口
     *
     * @param activity Activity
     */
    void userCenter(Activity activity);


}
