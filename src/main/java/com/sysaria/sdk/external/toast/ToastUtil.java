/*
 * Shows toasts from a string resource or from plain text, with a short or a chosen duration. Every
 * path ends in showToastTextWithDuration, which drops empty text and hands the toast to
 * AppInfoUtil.runOnMainThread.
 */
package com.sysaria.sdk.external.toast;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysaria.sdk.util.AppInfoUtil;

public class ToastUtil {

    public static void showToastRes(final Context context, final int resId) {
        showToastResWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastText(final Context context, final String text) {
        showToastTextWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastResWithDuration(final Context context, final int resId, final int duration) {
        try {
            // A missing resource id is caught and printed, and then no toast appears.
            showToastTextWithDuration(context, context.getResources().getString(resId), duration);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showToastTextWithDuration(final Context context, final String text, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        AppInfoUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
