package com.sysaria.sdk.external.model;

/**
 * @description 支付打点 (LogApi.reportReg), 字段名即服务器参数名
 */
public class PayEventInfo extends EventInfo {
    private String loginAccount;
    private String roleName;
    private String serverId;
    private String level;
    private String payMoneyType;
    private String payInfo;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPayMoneyType() {
        return payMoneyType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
