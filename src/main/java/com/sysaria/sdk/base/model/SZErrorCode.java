/*
 * Integer status codes in the 10000 range, with 10000 meaning success, kept as plain constants so
 * results can be compared by value.
 */
package com.sysaria.sdk.base.model;

public class SZErrorCode {
    public final static int ERROR = 10001;
    public final static int SUCCESSED = 10000;
    public final static int CANCEL = 10002;
    public final static int COMPLETED = 10003;
    public final static int CREATED = 10004;
    public static final int REPEAT_LOGIN_FAIL = 10010;
    public static final int NETWORK_LOGIN_FAIL = 10011;
}
