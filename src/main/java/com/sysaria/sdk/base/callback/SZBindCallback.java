package com.sysaria.sdk.base.callback;

import com.sysaria.sdk.base.model.SZUserInfo;

public interface SZBindCallback {
    /**
     * 游戏账号绑定平台账号成功
     *
     * @param userInfo 绑定后的用户信息
     */
    void onBindSuccess(SZUserInfo userInfo);

    /**
     * 游戏账号绑定平台账号失败
     *
     * @param code    错误code
     * @param message 错误信息
     */
    void onBindFail(int code, String message);
}
