package com.sysaria.sdk.external.model;

/**
 * @description 登录打点 (LogApi.reportLogin), 字段名即服务器参数名
 */
public class AccountInfo extends EventInfo {
    private String loginAccount;
    private int requestStatus;
    private int regType;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
