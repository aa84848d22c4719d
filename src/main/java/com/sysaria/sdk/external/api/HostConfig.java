package com.sysaria.sdk.external.api;

/**
 * Where the game's account, log and pay server and the socket proxy are reached.
 */
public class HostConfig {
    public static String ACCOUNT_HOST = "http://127.0.0.1:18765";
    public static String LOG_HOST = "http://127.0.0.1:18765";
    public static String PAY_HOST = "http://127.0.0.1:18765";
    public static String PROXY_HOST = "127.0.0.1";
    public static int PROXY_PORT = 18766;
}
