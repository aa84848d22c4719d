package org.egret.launcher.mzqy;

/**
 * 游戏支付消息中的商品信息 (MainActivity.buildItemInfo)
 */
public class ItemInfo {
    private String extension;
    private int goodId;
    private String amount;
    private int roleId;
    private String notifyUrl;
    private String outTradeNo;
    private String paytime;
    private String roleName;
    private int rolelv;
    private String serverName;
    private int serverId;
    private String goodName;

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolelv(int rolelv) {
        this.rolelv = rolelv;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }
}
