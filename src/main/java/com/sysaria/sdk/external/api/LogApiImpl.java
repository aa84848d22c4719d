/*
 * Posts analytics records to the log host. Each method flattens its event object into a map with
 * camelCase keys plus a fixed logType. postParams then encodes the map as JSON and sends it with
 * the SDK headers through HttpRequestSender, with the listener wrapped in a
 * NetworkListenerWrapper. All three reports go to the same /api/logs/init path, so the logType
 * value in the body is what tells the records apart.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.PayEventInfo;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.util.RequestEncoder;

import java.util.HashMap;
import java.util.Map;

public class LogApiImpl implements LogApi {

    /**
     * Base record: logType game_init plus the time, package, device, game version, SDK version and
     * channel fields, which the other two reports repeat.
     */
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

    /**
     * Adds the login account, the request status and the registration type to the base fields,
     * under logType login.
     */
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

    /**
     * Although its logType is reg, this report takes a PayEventInfo and adds role, server, level
     * and payment fields; the server id is sent under the key servicerId.
     */
    @Override
    public void reportReg(PayEventInfo payEventInfo, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("logType", "reg");
        params.put("dateTime", payEventInfo.getDateTime());
        params.put("packageId", payEventInfo.getPackageId());
        params.put("deviceCode", payEventInfo.getDeviceCode());
        params.put("gameVersion", payEventInfo.getGameVersion());
        params.put("sdkVersion", payEventInfo.getSdkVersion());
        params.put("channelLabel", payEventInfo.getChannelLabel());
        params.put("loginAccount", payEventInfo.getLoginAccount());
        params.put("roleName", payEventInfo.getRoleName());
        params.put("servicerId", payEventInfo.getServerId());
        params.put("level", payEventInfo.getLevel());
        params.put("payMoneyType", payEventInfo.getPayMoneyType());
        params.put("payInfo", payEventInfo.getPayInfo());

        String url = UrlUtil.buildUrl(HostConfig.LOG_HOST, "/api/logs/init");
        postParams(url, params, listener);
    }

    /**
     * Same steps as the account client's helper: a JSON body, fresh headers from SZSDK on each
     * call, and a wrapped listener.
     */
    private void postParams(String url, Map<String, Object> args, INetworkListener listener) {
        String paramsJson = RequestEncoder.toJsonString(args);
        HttpRequestSender.getInstance().post(url, SZSDK.getInstance().buildHttpHeaders(), paramsJson, new NetworkListenerWrapper(listener));
    }
}
