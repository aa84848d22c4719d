package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.util.RequestEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description 拼接请求地址, 并带上公共参数(代理的 RequestBuilder 从 query 里读取)
 */
public class UrlUtil {

    public static String buildUrl(String host, String path) {
        SdkBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("gameid", baseInfo.getGameIdString());
        query.put("channel", baseInfo.getPackageChannel());
        query.put("sdkversion", baseInfo.getSdkVersion());
        return host + path + "?" + RequestEncoder.toUrlEncodedQuery(query);
    }

    public static String getHttpType(String url) {
        return url.startsWith("https") ? "https" : "http";
    }
}
