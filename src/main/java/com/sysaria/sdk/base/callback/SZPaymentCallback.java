package com.sysaria.sdk.base.callback;

public interface SZPaymentCallback {
    /**
     * 创建订单成功
     *
     * @param orderNo 本地订单号
     */
    void onCreateOrderSuccess(String orderNo);

    /**
     * 支付成功
     *
     * @param orderNo 订单号
     */
    void onPaySuccess(String orderNo);

    /**
     * 支付失败
     *
     * @param orderNo 订单号
     * @param message 错误信息
     */
    void onPayFailed(String orderNo, String message);
}
