/*
 * Shows an order's price, item name and user name, and lets the user pick one of two payment
 * buttons or go back. newInstance packs the user name and order into the argument Bundle, and
 * onCreate reads them back into fields. initViews fills the layout from those fields and routes
 * all three buttons to onClick. Each click dismisses the dialog and then reports the choice to the
 * optional PayActionListener.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;

public class PayDialog extends BaseDialog implements View.OnClickListener {

    public static PayDialog newInstance(String username, SZOrderInfo orderInfo) {
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putSerializable("orderInfo", orderInfo);
        PayDialog dialog = new PayDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public interface PayActionListener {

        /**
         * onClick passes payType 1 for the fl_ali_pay button and 0 for the fl_wx_pay button.
         */
        void onConfirmPay(SZOrderInfo orderInfo, int payType);

        void onPayCancel(SZOrderInfo orderInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        username = bundle.getString("username");
        orderInfo = (SZOrderInfo) bundle.getSerializable("orderInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_pay_v1;
    }

    /**
     * Optional; if it is never set, clicks only close the dialog.
     */
    private PayActionListener listener;

    public void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    private String username;
    private SZOrderInfo orderInfo;

    @Override
    public void initViews(DialogViewHolder holder, BaseDialog dialog) {
        // Without an order, no text is filled in and no click listeners are attached, so the
        // buttons do nothing.
        if (orderInfo == null) {
            return;
        }
        // The price gets a 元 suffix, so a price of 6 shows as "6元".
        holder.setText(R.id.tv_pay_price, orderInfo.getItemPrice() + "元");
        holder.setText(R.id.tv_username, username);
        holder.setText(R.id.tv_item_name, orderInfo.getItemName());

        holder.setOnClickListener(R.id.fl_back, this);
        holder.setOnClickListener(R.id.fl_ali_pay, this);
        holder.setOnClickListener(R.id.fl_wx_pay, this);


    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the dialog before it calls the listener, and each branch checks
        // for null first.
        if (v.getId() == R.id.fl_ali_pay) {
            dismiss();
            if (listener != null) {
                listener.onConfirmPay(orderInfo, 1);
            }
        } else if (v.getId() == R.id.fl_wx_pay) {
            dismiss();
            if (listener != null) {
                listener.onConfirmPay(orderInfo, 0);
            }
        } else if (v.getId() == R.id.fl_back) {
            dismiss();
            if (listener != null) {
                listener.onPayCancel(orderInfo);
            }
        }
    }
}
