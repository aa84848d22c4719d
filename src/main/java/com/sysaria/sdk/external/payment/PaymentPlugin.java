/*
 * Runs a payment for an order along one of two routes. pay shows a loading dialog, then either
 * opens PayDialog when the package plugin name passes the contains check on the SDK default, or
 * hands the order to the first configured pay plugin. In the dialog route, a server order is
 * created with channel 12 or 13. It is then paid through the Alipay PayTask on a worker thread,
 * with the result returning through PayResultHandler, or through the Ipaynow plugin, with the
 * result arriving in onIpaynowTransResult. In the plugin route, the order is created with the
 * plugin's own channel and the payment is delegated to that plugin.
 */
package com.sysaria.sdk.external.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResultInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.DeviceUtil;
import com.sysaria.sdk.util.JsonUtil;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SdkDataManager;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.PayEventInfo;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentPlugin implements ReceivePayResult, IPayPlugin {

    /**
     * Set by each pay call and read by onPayResult for the Alipay and Ipaynow results; a later pay
     * call replaces it.
     */
    private IPluginCallback callback;

    private SdkDataManager sdkDataManager;
    private IpaynowPlugin ipaynowPlugin;
    /**
     * Holds the most recently shown PayDialog, which dismissPayDialog closes.
     */
    PayDialog payDialog;
    private Context context;
    /**
     * Created in init; a Handler built with no Looper binds to the Looper of the thread that calls
     * init, so Alipay results are handled on that thread.
     */
    private PayResultHandler resultHandler;

    @Override
    public void init(final Activity activity, IPluginCallback callback) {
        this.context = activity;
        this.sdkDataManager = SZSDK.getInstance().getSdkDataManager();

        try {
            // If this throws, the error is only printed and ipaynowPlugin stays null.
            ipaynowPlugin = IpaynowPlugin.getInstance().init(activity);
            ipaynowPlugin.unCkeckEnvironment();
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultHandler = new PayResultHandler(this);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void pay(final Activity activity, final IPluginCallback callback, final SZOrderInfo orderInfo) {
        this.callback = callback;
        // The loading dialog stays up underneath PayDialog. It is closed by dismissPayDialog or by
        // the order-creation callbacks.
        SZSDK.getInstance().showLoadingDialog(activity);
        String paymentSdkName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        // When the contains check passes, the SDK's own pay dialog is shown; otherwise the first
        // configured plugin handles the payment.
        if (SZSDK.getInstance().getSdkBaseInfo().getSdkDefault().contains(paymentSdkName)) {
            // getUserInfo() must return a user here, because its uid is shown in the dialog as the
            // user name.
            showPayDialog(activity, SysaRiaSDK.getInstance().getUserInfo().getUid(), orderInfo, callback);
        } else {
            startPay(activity, orderInfo, callback);
        }
    }

    private void showPayDialog(final Activity activity, String username, final SZOrderInfo orderInfo, final IPluginCallback callback) {
        payDialog = PayDialog.newInstance(username, orderInfo);
        payDialog.setListener(new PayDialog.PayActionListener() {
            @Override
            public void onConfirmPay(SZOrderInfo orderInfo, int payType) {
                SGameLog.i("onConfirmPay:" + orderInfo.getItemOrderId());
                // Maps the dialog's payType to a server channel. 0 (fl_wx_pay) becomes 13 and pays
                // through Ipaynow; 1 (fl_ali_pay) becomes 12 and pays through Alipay.
                if(payType == 0) {
                    createOrder(activity,orderInfo,13, callback);
                }else if (payType == 1){
                    createOrder(activity, orderInfo, 12, callback);
                }
            }

            @Override
            public void onPayCancel(SZOrderInfo orderInfo) {
                dismissPayDialog();
                SGameLog.i("onPayCancel:" + orderInfo.getItemOrderId());
                // A cancel reports ERROR with the item order id as the message and tracks a
                // payCancel event.
                callback.onFinished(SZErrorCode.ERROR, orderInfo.getItemOrderId());
                SysaRiaSDK.getInstance().trackEvent("payCancel", null);
            }
        });
        payDialog.setDialogCancelable(false).show(activity.getFragmentManager());
    }

    private void startPay(final Activity activity, final SZOrderInfo orderInfo, final IPluginCallback callback) {
        SGameLog.i("startPay:" + orderInfo.toString());
        List<IPayPlugin> plugins = SZSDK.getInstance().getSdkConfig().getPayPlugins();
        // Only the first plugin in the list is used; a null or empty list fails the payment at
        // once.
        if (plugins != null && plugins.size() != 0) {
            createChannelOrder(activity, orderInfo, plugins.get(0), callback);
        } else {
            payFail("local payChannelList is empty", callback);
        }
    }

    private void createOrder(final Activity activity, final SZOrderInfo orderInfo, final int payChannel, final IPluginCallback callback) {
        SGameLog.i("startCreateOrder:" + orderInfo.toString());
        CreateOrderRequest request = buildOrderRequest(orderInfo, payChannel);

        sdkDataManager.createSdkOrder(request, new INetworkListener() {
            @Override
            public void onFinished(JSONObject response) {
                SGameLog.i("startCreateOrder onFinished:" + response.toString());
                int code = JsonUtil.optInt(response, "code");
                String message = JsonUtil.optString(response, "message");

                // A code of 0 is success; any other code fails the payment with the server's
                // message.
                if (code == 0) {
                    /** 订单签名结果串 */
                    String data = JsonUtil.optString(JsonUtil.optJSONObject(response, "data"), "sz_signstr");
                    // The loading dialog is closed before the pay SDK opens its own screen.
                    SZSDK.getInstance().dismissLoadingDialog();
                    SZOrderResultInfo orderResultInfo = new SZOrderResultInfo();
                    orderResultInfo.setOrderInfoJson(data);
                    // The signed string is stored on the order as its item JSON.
                    orderInfo.setItemJson(data);
                    // Only 12 and 13 start a payment, and the dialog listener passes no other
                    // value.
                    if (payChannel == 12) {
                        startAliPay(activity, data);
                    } else if (payChannel == 13){
                        payWithIpaynow(data);
                    }
                } else {
                    payFail(message, callback);
                }
            }

            @Override
            public void onError(String error) {
                /** 创建订单异常处理 */
                payFail(error, callback);
                // payFail already closes the loading dialog through dismissPayDialog, so this
                // second dismiss repeats that step.
                SZSDK.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * 创建各渠道订单
     */
    private void createChannelOrder(final Activity activity, final SZOrderInfo orderInfo, final IPayPlugin payPlugin, final IPluginCallback callback) {
        SGameLog.i("startCreateOrder:" + orderInfo.toString());
        // A null plugin or a null channel info shows a toast and fails. PaymentPlugin's own
        // getPayChannelInfo returns null, so this class is rejected here if it is first in the
        // list.
        if (payPlugin == null || payPlugin.getPayChannelInfo() == null) {
            ToastUtil.showToastRes(context, R.string.msg_unsupported_pay_channel);
            payFail("plugin not support channel: null", callback);
            return;
        }

        final int channel = payPlugin.getPayChannelInfo().getChannelType();
        // The plugin is asked first whether it can pay in this activity, before any server order
        // is created.
        if (!payPlugin.isSupportPay(activity)) {
            payFail("plugin not support pay:" + channel, callback);
            return;
        }

        CreateOrderRequest request = buildOrderRequest(orderInfo, channel);

        sdkDataManager.createSdkOrder(request, new INetworkListener() {
            @Override
            public void onFinished(JSONObject response) {
                SGameLog.i("startCreateOrder onFinished:" + response.toString());
                JSONObject data = JsonUtil.optJSONObject(response, "data");
                int code = JsonUtil.optInt(response, "code");
                String message = JsonUtil.optString(response, "message");
                // Unlike createOrder, the loading dialog closes here before the code is checked.
                SZSDK.getInstance().dismissLoadingDialog();
                if (code == 0) {
                    SZOrderResultInfo orderResultInfo = new SZOrderResultInfo();
                    orderResultInfo.setOrderInfoJson(data.toString());
                    orderInfo.setItemJson(data.toString());

                } else {
                    payFail(message, callback);
                    return;
                }

                // On success, the chosen plugin pays with a wrapping callback. That callback
                // closes the dialogs, reports a pay event, and passes the plugin's code and
                // message on unchanged.
                payPlugin.pay(activity, new IPluginCallback() {
                    @Override
                    public void onFinished(int errorCode, String errorMsg) {
                        dismissPayDialog();
                        // The pay event is uploaded for every plugin result, whether it is a
                        // success or a failure.
                        uploadPayEvent(orderInfo.getItemId());
                        callback.onFinished(errorCode, errorMsg);
                    }
                }, orderInfo);
            }

            @Override
            public void onError(String error) {
                /** 创建订单异常处理 */
                payFail(error, callback);
                SZSDK.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * Reports a pay event through reportReg and only logs the response. The user id is an empty
     * string when no user is logged in.
     */
    private void uploadPayEvent(String itemId) {
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUid();
        }
        PayEventInfo request = buildEventRequest(userId, itemId);
        sdkDataManager.reportReg(request, new INetworkListener() {
            @Override
            public void onFinished(JSONObject response) {
                SGameLog.i("uploadPayEventInfo:" + response.toString());
            }

            @Override
            public void onError(String error) {
                SGameLog.e(error);
            }
        });
    }

    /**
     * Fills the create-order request from the order, the SDK info and the user. The login account
     * and the game id share one try block. If getUserInfo() throws, the game id is skipped too; a
     * non-numeric game id string throws NumberFormatException and leaves the game id unset. The
     * rest of the request is built either way.
     */
    private CreateOrderRequest buildOrderRequest(SZOrderInfo orderInfo, int payChannel) {
        SdkBaseInfo info = SZSDK.getInstance().getSdkBaseInfo();
        CreateOrderRequest request = new CreateOrderRequest();
        request.setTotalFee(orderInfo.getItemPrice());//商品实际支付价格
        request.setPackageId(info.getGameId());//包id
        request.setCpOrderId(orderInfo.getItemOrderId());
        request.setChannelLabel(info.getPackageChannel());//渠道
        try {
            request.setLoginAccount(SysaRiaSDK.getInstance().getUserInfo().getUid());//获取渠道用户id
            request.setGameId(Integer.valueOf(info.getGameIdString()));//游戏id
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setGameServerId(orderInfo.getGameServerId());//角色所在游戏区服
        request.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());//SDK版本号
        request.setDeviceCode(DeviceUtil.getDeviceId(context));
        request.setPayType(payChannel);// 实际支付渠道
        request.setProductName(orderInfo.getItemName());//商品名称
        return request;
    }

    public PayEventInfo buildEventRequest(String uid, String itemId) {
        SdkBaseInfo info = SZSDK.getInstance().getSdkBaseInfo();
        PayEventInfo request = new PayEventInfo();
        request.setPackageId(info.getGameId());//包id
        // SimpleDateFormat uses the device's default time zone, so the timestamp is local time,
        // for example "2000-01-01 12:30:05".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        request.setDateTime(formatter.format(new Date(System.currentTimeMillis())));
        request.setChannelLabel(info.getPackageChannel());//渠道
        request.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());//SDK版本号
        request.setGameVersion(AppInfoUtil.getAppVersion(context));//游戏版本
        request.setDeviceCode(DeviceUtil.getDeviceId(context));//设备id
        request.setLoginAccount(uid);
        // The role fields and the item id are set only when role info exists; otherwise payInfo
        // stays unset.
        SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
        if (roleInfo != null) {
            request.setRoleName(roleInfo.getRoleName());//SDK登录用户角色名
            request.setLevel(roleInfo.getRoleLevel());
            // Appending "" turns the server id into text, so 3 becomes "3".
            request.setServerId(roleInfo.getRoleServerId() + "");
            request.setPayInfo(itemId);
        }
        return request;
    }

    /**
     * Closes the loading dialog, then any PayDialog that this plugin has shown.
     */
    private void dismissPayDialog() {
        SZSDK.getInstance().dismissLoadingDialog();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Closes the dialogs, logs, tracks a payFail event, then reports ERROR with the message.
     */
    private void payFail(String msg, IPluginCallback callback) {
        dismissPayDialog();
        SGameLog.e(msg);
        SysaRiaSDK.getInstance().trackEvent("payFail", null);
        callback.onFinished(SZErrorCode.ERROR, msg);
    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        // Returns null, so createChannelOrder turns this class away if it is ever first in the
        // plugin list.
        return null;
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }
    private void payWithIpaynow(String data) {
        // Registers this object as the result receiver before paying, so the outcome arrives in
        // onIpaynowTransResult.
        ipaynowPlugin.setCallResultReceiver(this).pay(data);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        dismissPayDialog();
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String errorMsg = responseParams.respMsg;
        // A respCode of "00" counts as success and is passed on as the message; any other code
        // reports respMsg as ERROR.
        if (respCode.equals("00")) {
            onPayResult(SZErrorCode.SUCCESSED, respCode);
        } else {
            onPayResult(SZErrorCode.ERROR, errorMsg);
        }
        SGameLog.i("errorCode:" + errorCode + ",respCode:" + respCode + ",errorMsg:" + errorMsg);
    }
    /**
     * payV2 blocks, so it runs on a new thread. The result map goes to resultHandler with what =
     * 100, the only value handleMessage accepts.
     */
    private void startAliPay(final Activity activity, final String params) {
        SGameLog.i("params:" + params);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(params, true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the plugin
     * alive; messages that arrive after the plugin is collected are dropped.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<PaymentPlugin> plugin;

        public PayResultHandler(PaymentPlugin paymentPlugin) {
            plugin = new WeakReference<PaymentPlugin>(paymentPlugin);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 100) {
                return;
            }

            PaymentPlugin thisPlugin = plugin.get();
            if (thisPlugin == null) {
                return;
            }

            // The dialogs are closed before the result is read, so they close even when parsing
            // fails.
            thisPlugin.dismissPayDialog();

            try {
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                String resultStatus = payResult.get("resultStatus");
                String resultMsg = payResult.get("result");
                String statusMsg = payResult.get("memo");
                SGameLog.i("resultMsg:" + resultMsg);
                // A resultStatus of "9000" counts as success; any other status, including a
                // missing one, reports ERROR with the result string.
                if ("9000".equals(resultStatus)) {
                    /** 支付成功 */
                    thisPlugin.onPayResult(SZErrorCode.SUCCESSED, resultMsg);
                } else {
                    thisPlugin.onPayResult(SZErrorCode.ERROR, resultMsg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading the map, such as obj not being a Map, reports ERROR
                // with "payFail".
                thisPlugin.onPayResult(SZErrorCode.ERROR, "payFail");
            }


        }
    }

    /**
     * Forwards the result to the callback saved by pay, and does nothing if pay has never run.
     */
    public void onPayResult(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFinished(errorCode, errorMsg);
        }
    }
}
