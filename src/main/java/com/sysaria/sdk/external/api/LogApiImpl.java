package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.ConfigRequest;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.util.RequestEncoder;

import java.util.HashMap;
import java.util.Map;

public class LogApiImpl implements LogApi {

    @Override
    public void reportInit(EventInfo eventInfo, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("logType", "game_init");
        params.put("dateTime", eventInfo.getDateTime());
        params.put("packageId", eventInfo.getPackageId());
        params.put("deviceCode", eventInfo.getDeviceCode());
        params.put("gameVersion", eventInfo.getGameVersion());
        params.put("sdkVersion", eventInfo.getSdkVersion());
        params.put("channelLabel", eventInfo.getChannelLabel());

        String url = UrlUtil.buildUrl(HostConfig.LOG_HOST, "/api/logs/init");
        postParams(url, params, listener);
    }

    @Override
    public void reportLogin(AccountInfo eventInfo, INetworkListener listener) {
        Map<String, Object> args = new HashMap<>();
        args.put("logType", "login");
        args.put("dateTime", eventInfo.getDateTime());
        args.put("packageId", eventInfo.getPackageId());
        args.put("deviceCode", eventInfo.getDeviceCode());
        args.put("gameVersion", eventInfo.getGameVersion());
        args.put("sdkVersion", eventInfo.getSdkVersion());
        args.put("channelLabel", eventInfo.getChannelLabel());
        args.put("loginAccount", eventInfo.getLoginAccount());
        args.put("requestStatus", eventInfo.getRequestStatus());
        args.put("regType", eventInfo.getRegType());

        String url = UrlUtil.buildUrl(HostConfig.LOG_HOST, "/api/logs/init");
       postParams(url, args, listener);
    }

    @Override
    public void reportReg(ConfigRequest configRequest, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("logType", "reg");
        params.put("dateTime", configRequest.getDateTime());
        params.put("packageId", configRequest.getPackageId());
        params.put("deviceCode", configRequest.getDeviceCode());
        params.put("gameVersion", configRequest.getGameVersion());
        params.put("sdkVersion", configRequest.getSdkVersion());
        params.put("channelLabel", configRequest.getChannelLabel());
        params.put("loginAccount", configRequest.getLoginAccount());
        params.put("roleName", configRequest.getRoleName());
        params.put("servicerId", configRequest.getServerId());
        params.put("level", configRequest.getLevel());
        params.put("payMoneyType", configRequest.getPayMoneyType());
        params.put("payInfo", configRequest.getPayInfo());

        String url = UrlUtil.buildUrl(HostConfig.LOG_HOST, "/api/logs/init");
        postParams(url, params, listener);
    }

    private void postParams(String url, Map<String, Object> args, INetworkListener listener) {
        String paramsJson = RequestEncoder.toJsonString(args);
        HttpRequestSender.getInstance().post(url, SZSDK.getInstance().buildHttpHeaders(), paramsJson, new NetworkListenerWrapper(listener));
    }
}
