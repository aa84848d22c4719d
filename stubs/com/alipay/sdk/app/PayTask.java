/*
 * Stand-in for the Alipay client's pay task, used only so that PaymentPlugin can run here.
 * No payment is made: payV2 answers with a result map whose status is not the paid one.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers unpaid: resultStatus is never "9000", result is empty and memo tells why.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "0");
        result.put("result", "");
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            result.put("memo", "no order to pay");
        } else {
            result.put("memo", "payment not made");
        }
        return result;
    }
}
