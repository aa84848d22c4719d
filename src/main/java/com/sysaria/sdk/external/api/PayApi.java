/*
 * Declares the two order-creation calls, SDK order and pay order, each answering through an
 * INetworkListener.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.CreateOrderRequest;

/**
 * @description 支付系统
 */
public interface PayApi {
    void createSdkOrder(CreateOrderRequest request, INetworkListener listener);
    void createPayOrder(CreateOrderRequest request, INetworkListener listener);
}
