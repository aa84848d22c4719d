/*
 * Creates orders on the pay host. Both methods map a CreateOrderRequest into snake_case keys,
 * encode them as JSON and post them with the SDK headers through HttpRequestSender. Unlike the
 * account and log clients, they pass the caller's listener on unwrapped.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.util.RequestEncoder;

import java.util.HashMap;
import java.util.Map;

public class PayApiImpl implements PayApi {

    /**
     * The SDK order sends channel_label and product_name but not pay_type; here the pay type only
     * chooses the endpoint.
     */
    @Override
    public void createSdkOrder(CreateOrderRequest request, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("total_fee", request.getTotalFee());                                //金额
        params.put("package_id", request.getPackageId());
        params.put("game_server_id", request.getGameServerId());
        params.put("game_id", request.getGameId());
        params.put("device_code", request.getDeviceCode());
        params.put("sdk_version", request.getSdkVersion());
        params.put("login_account", request.getLoginAccount());
        params.put("product_name", request.getProductName());
        params.put("channel_label", request.getChannelLabel());
        params.put("cp_order_id", request.getCpOrderId());

        // Path selection example: getPayType() returning 10 posts to PAY_HOST plus
        // /uc/get_order_id, and any other value posts to /szSDK/get_order_id.
        String path = "/szSDK/get_order_id";
        if (request.getPayType() == 10) { //适配UCweb
            path = "/uc/get_order_id";
        }

        String url = UrlUtil.buildUrl(HostConfig.PAY_HOST,path);
        String paramsJson = RequestEncoder.toJsonString(params);
        HttpRequestSender.getInstance().post(url, SZSDK.getInstance().buildHttpHeaders(), paramsJson, listener);
    }

    /**
     * The pay order always posts to /szPay/get_order_id. It sends pay_type in the body, puts the
     * product name under good_name, and sends no channel_label.
     */
    @Override
    public void createPayOrder(CreateOrderRequest request, INetworkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("total_fee", request.getTotalFee());                                //金额
        params.put("package_id", request.getPackageId());
        params.put("game_server_id", request.getGameServerId());
        params.put("game_id", request.getGameId());
        params.put("device_code", request.getDeviceCode());
        params.put("sdk_version", request.getSdkVersion());
        params.put("login_account", request.getLoginAccount());
        params.put("cp_order_id", request.getCpOrderId());
        params.put("pay_type", request.getPayType());
        params.put("good_name", request.getProductName());


        String urlSend = UrlUtil.buildUrl(HostConfig.PAY_HOST,"/szPay/get_order_id");
        String paramsJson = RequestEncoder.toJsonString(params);
        HttpRequestSender.getInstance().post(urlSend, SZSDK.getInstance().buildHttpHeaders(), paramsJson, listener);
    }

}
