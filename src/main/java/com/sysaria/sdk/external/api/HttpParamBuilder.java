package com.sysaria.sdk.external.api;

import java.util.Map;

/**
 * @description HttpParam 构造器
 */
public class HttpParamBuilder {
    private HttpParam httpParam = new HttpParam();

    public HttpParamBuilder setUri(String uri) {
        httpParam.uri = uri;
        return this;
    }

    public HttpParamBuilder setMethodType(int methodType) {
        httpParam.methodType = methodType;
        return this;
    }

    public HttpParamBuilder setHeaders(Map<String, Object> headers) {
        httpParam.headers = headers;
        return this;
    }

    public HttpParamBuilder setHttpType(String httpType) {
        return this;
    }

    public HttpParamBuilder setStrBody(String strBody) {
        httpParam.strBody = strBody;
        return this;
    }

    public HttpParamBuilder setListener(INetworkListener listener) {
        httpParam.listener = listener;
        return this;
    }

    public HttpParam getHttpParam() {
        return httpParam;
    }
}
