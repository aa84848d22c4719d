/*
 * Stand-in for the ipaynow plugin's result receiver, used only so that PaymentPlugin can run here.
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams responseParams);
}
