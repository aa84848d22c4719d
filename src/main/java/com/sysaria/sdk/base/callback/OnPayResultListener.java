package com.sysaria.sdk.base.callback;

import com.sysaria.sdk.base.model.SZOrderInfo;

public interface OnPayResultListener {

    /**
     * 保存的订单信息
     *
     * @param orderInfo {@link SZOrderInfo}
     */
    void onPaySuccess(SZOrderInfo orderInfo);

    /**
     * 支付失败
     *
     * @param orderInfo {@link SZOrderInfo}
     * @param code
     * @param message
     */
    void onPayFail(SZOrderInfo orderInfo, int code, String message);

    /**
     * 支付取消
     *
     * @param orderInfo {@link SZOrderInfo}
     * @param code
     * @param message
     */
    void onPayCancel(SZOrderInfo orderInfo, int code, String message);

    /**
     * 支付完成（支付）
     * * 注意：SDK 只是接受到渠道的支付结果，并进行转发。
     * * 以服务器至服务器下发的结果为准，成功不一定已发货，失败也不一定未发货
     *
     * @param orderInfo
     * @param message
     */
    void onPayCompleted(SZOrderInfo orderInfo, String message, boolean isPaySuccess);
}
