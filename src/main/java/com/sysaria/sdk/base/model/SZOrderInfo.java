/*
 * Mutable, serializable holder for the fields of one purchase order, filled and read through plain
 * getters and setters with no checks, so any field may stay null until it is set.
 */
package com.sysaria.sdk.base.model;

import java.io.Serializable;

public class SZOrderInfo implements Serializable {

    private String itemName;
    private String itemOrderId;
    private String itemDetail;
    /**
     * The price is kept as text, not a number, so its format is whatever the caller supplies;
     * nothing here parses it.
     */
    private String itemPrice;
    private String itemId;
    private String authCode;
    private String extraParams;
    /**
     * Raw JSON text stored as given; it is not parsed or checked here.
     */
    private String itemJson;
    /**
     * A primitive int, so an order that never had a server set reports 0 rather than null.
     */
    private int gameServerId;
    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemOrderId() {
        return itemOrderId;
    }

    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Each string field is quoted, so a null shows as 'null' in quotes; itemJson and gameServerId
     * do not appear in the output.
     */
    @Override
    public String toString() {
        return "SZOrderInfo{" +
                "itemName='" + itemName + '\'' +
                ", itemOrderId='" + itemOrderId + '\'' +
                ", itemDetail='" + itemDetail + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", itemId='" + itemId + '\'' +
                ", authCode='" + authCode + '\'' +
                ", extraParams='" + extraParams + '\'' +
                '}';
    }
}
