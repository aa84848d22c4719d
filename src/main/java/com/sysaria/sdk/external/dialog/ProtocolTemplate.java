/*
 * Shows the registration agreement notice, built from prefix, policy and suffix string resources,
 * with the policy part as a red, non-underlined link that opens the policy page. Confirm and back
 * both return to the form the user came from, chosen by the dialog's register mode: the register
 * page in register mode, otherwise the upgrade page. Holds no state beyond the dialog reference,
 * which onDestroy drops.
 */
package com.sysaria.sdk.external.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;

/**
 * 协议
 *
 */
public class ProtocolTemplate extends DialogTemplate implements View.OnClickListener {

    private UserCenterDialog dialog;// 自定义Dialog

    @Override
    public void init(View view, BaseDialog dialog) {
        this.dialog = (UserCenterDialog) dialog;

        View backButton = view.findViewById(R.id.fl_back);
        View confirmButton = view.findViewById(R.id.btn_confirm);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        TextView contentText = view.findViewById(R.id.tv_notice);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the policy
        // text would render but do nothing when touched.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // Uses the dialog parameter directly; the strings come from its activity's resources.
        Activity activity = dialog.getActivity();
        String policy = activity.getResources().getString(R.string.text_policy);
        String prefix = activity.getResources().getString(R.string.notice_prefix);
        String suffix = activity.getResources().getString(R.string.notice_suffix);
        SpannableString spannableString = new SpannableString(policy);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                ProtocolTemplate.this.dialog.switchTemplate(DialogTemplateType.POLICY_LAYOUT);
            }
        }, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended in order prefix, link, suffix, so the link sits between the two plain parts.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        builder.append(spannableString);
        builder.append(suffix);
        contentText.setText(builder);
    }

    @Override
    public void onShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_protocol;
    }

    @Override
    public void onDestroy() {
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            onConfirm();
        } else if (v.getId() == R.id.tv_notice) {
            dialog.switchTemplate(DialogTemplateType.POLICY_LAYOUT);
        } else if (v.getId() == R.id.fl_back) {
            onConfirm();
        }
    }

    private void onConfirm() {
        // e.g. register mode true leads to REGISTER_LAYOUT and false to UPGRADE_LAYOUT, for both
        // confirm and back.
        if (dialog.isRegisterMode()) {
            dialog.switchTemplate(DialogTemplateType.REGISTER_LAYOUT);
        } else {
            dialog.switchTemplate(DialogTemplateType.UPGRADE_LAYOUT);
        }
    }
}
