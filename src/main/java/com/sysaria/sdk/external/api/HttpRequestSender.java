/*
 * Turns a URL, a header map and a JSON string body into a POST HttpParam and passes it to
 * HttpExecutor to execute; UrlUtil.getHttpType derives the HTTP type from the URL.
 */
package com.sysaria.sdk.external.api;

import java.util.Map;

public class HttpRequestSender {
    private static HttpRequestSender instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static HttpRequestSender getInstance() {
        if(instance == null) {
            instance = new HttpRequestSender();
        }
        return instance;
    }

    public void post(String url, Map<String, Object> headers, String strBody, INetworkListener listener) {
        HttpParamBuilder builder = new HttpParamBuilder();
        builder.setUri(url).setMethodType(MethodType.POST)
                .setHeaders(headers).setHttpType(UrlUtil.getHttpType(url))
                .setStrBody(strBody).setListener(listener);
        HttpExecutor.getInstance().execute(builder.getHttpParam());
    }
}
