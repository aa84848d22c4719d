/*
 * Declares the account operations: guest registration, login, registration, password change and
 * third-party login. Every method returns void, so results come back only through the supplied
 * INetworkListener.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.OtherLoginInfo;

/**
 * @description 用户系统:登录 注册
 */
public interface AccountApi {
    void guestRegister(AccountRequest accountInfo, INetworkListener listener);
    void login(AccountRequest accountInfo, INetworkListener listener);
    void register(AccountRequest accountInfo, INetworkListener listener);
    void changePassword(String loginAccount, String oldPassword, String newPassword, INetworkListener listener);
    void otherLogin(OtherLoginInfo loginInfo, INetworkListener listener);
}
