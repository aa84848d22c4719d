package com.sysaria.sdk.base.callback;

import com.sysaria.sdk.base.model.SZUserInfo;

public interface SZLoginCallback {
    /**
     * 登录成功
     *
     * @param userInfo  用户信息
     * @param isNewUser 是否为新用户
     */
    void onLoginSuccess(SZUserInfo userInfo, boolean isNewUser);

    /**
     * 登录失败
     *
     * @param code    错误code
     * @param message 错误信息
     */
    void onLoginFail(int code, String message);
}
