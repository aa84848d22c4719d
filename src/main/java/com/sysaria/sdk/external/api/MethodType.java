package com.sysaria.sdk.external.api;

/**
 * @description 请求方式, 与 Volley 的 Request.Method 取值相同
 */
public class MethodType {
    public static final int POST = 1;
}
