package com.sysaria.sdk.base.model;

import java.io.Serializable;

public class SZOrderResultInfo implements Serializable {

    /**
     * 订单信息 JSON
     */
    private String orderInfoJson;

    public void setOrderInfoJson(String orderInfoJson) {
        this.orderInfoJson = orderInfoJson;
    }
}
