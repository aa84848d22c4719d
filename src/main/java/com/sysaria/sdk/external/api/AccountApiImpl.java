/*
 * Sends account requests to the account host. Each method copies fields from its request object
 * into a map with snake_case keys. It then builds the endpoint URL from HostConfig.ACCOUNT_HOST
 * and a fixed path, and hands both to postParams. postParams serialises the map to JSON with
 * RequestEncoder, attaches the headers from SZSDK.buildHttpHeaders and posts through the shared
 * HttpRequestSender with the listener wrapped in a NetworkListenerWrapper.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.OtherLoginInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.util.RequestEncoder;

import java.util.HashMap;
import java.util.Map;

public class AccountApiImpl implements AccountApi {

    /**
     * Guest registration sends no login_account or password. Besides the game, server and package
     * ids, it sends only device_code and sdk_version.
     */
    @Override
    public void guestRegister(AccountRequest accountInfo, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", accountInfo.getGameId());
        params.put("game_server_id", accountInfo.getGameServerId());
        params.put("package_id", accountInfo.getPackageId());
        params.put("device_code", accountInfo.getDeviceCode());
        params.put("sdk_version", accountInfo.getSdkVersion());

        String url = UrlUtil.buildUrl(HostConfig.ACCOUNT_HOST, "/guest_register");
        postParams(url, params, new NetworkListenerWrapper(listener));
    }

    /**
     * login and register send the same five keys and differ only in the path, /login versus
     * /register; neither sends package_id or game_server_id.
     */
    @Override
    public void login(AccountRequest accountInfo, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", accountInfo.getGameId());
        params.put("password", accountInfo.getPassword());
        params.put("login_account", accountInfo.getLoginAccount());
        params.put("device_code", accountInfo.getDeviceCode());
        params.put("sdk_version", accountInfo.getSdkVersion());

        String url = UrlUtil.buildUrl(HostConfig.ACCOUNT_HOST, "/login");
        postParams(url, params, new NetworkListenerWrapper(listener));
    }

    @Override
    public void register(AccountRequest accountInfo, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", accountInfo.getGameId());
        params.put("password", accountInfo.getPassword());
        params.put("login_account", accountInfo.getLoginAccount());
        params.put("device_code", accountInfo.getDeviceCode());
        params.put("sdk_version", accountInfo.getSdkVersion());

        String url = UrlUtil.buildUrl(HostConfig.ACCOUNT_HOST, "/register");
        postParams(url, params, listener);
    }

    /**
     * Only the three arguments are sent; unlike the other calls, the body carries no game_id,
     * device_code or sdk_version.
     */
    @Override
    public void changePassword(String loginAccount, String oldPassword, String newPassword, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("new_password", newPassword);
        params.put("password", oldPassword);
        params.put("login_account", loginAccount);

        String url = UrlUtil.buildUrl(HostConfig.ACCOUNT_HOST, "/change_password");
        postParams(url, params, listener);
    }

    /**
     * Third-party login posts to /other_login_v1 and is the only call here that forwards code,
     * channel_label, open_id and ext.
     */
    @Override
    public void otherLogin(OtherLoginInfo args, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", args.getGameId());
        params.put("package_id", args.getPackageId());
        params.put("game_server_id", args.getGameServerId());
        params.put("code", args.getCode());
        params.put("channel_label", args.getChannelLabel());
        params.put("device_code", args.getDeviceCode());
        params.put("sdk_version", args.getSdkVersion());
        params.put("open_id", args.getOpenId());
        params.put("ext", args.getExt());

        String url = UrlUtil.buildUrl(HostConfig.ACCOUNT_HOST, "/other_login_v1");
        postParams(url, params, listener);
    }

    /**
     * Headers are requested from SZSDK on every call, so any change in what buildHttpHeaders
     * returns applies to the next request.
     */
    private void postParams(String url, Map<String, Object> args, INetworkListener listener) {
        String paramsJson = RequestEncoder.toJsonString(args);
        HttpRequestSender.getInstance().post(url, SZSDK.getInstance().buildHttpHeaders(), paramsJson, new NetworkListenerWrapper(listener));
    }
}
