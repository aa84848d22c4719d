package com.sysaria.sdk.base.callback;

import com.sysaria.sdk.base.model.SZUserInfo;

public interface SZSDKCallback {
    void onInitSuccess();

    void onInitFail(int code, String message);

    void onLoginSuccess(SZUserInfo userInfo, boolean isNewUser);

    void onLoginFail(int code, String message);

    void onLogoutSuccess();

    void onLogoutFail(int code, String message);
}
