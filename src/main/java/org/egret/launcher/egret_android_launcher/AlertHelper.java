/*
 * Shows a short-lived error dialog. init must run first to set the static context and layout.
 * showError then posts a show task and, 10000 ms later, a dismiss task to the layout's UI queue.
 */
package org.egret.launcher.egret_android_launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * 提示框帮助类
 *
 */
public class AlertHelper {
    /**
     * 上下文
     */
    static Context appContext = null;
    /**
     * 显示的布局框架
     */
    private static FrameLayout hostLayout = null;

    /**
     * 初始方法
     *
     * @param context     上下文
     * @param layout 显示框架
     */
    public static void init(Context context, FrameLayout layout) {
        appContext = context;
        hostLayout = layout;
    }

    public static void showError(String message) {
        // One-slot holder: the show task stores the dialog it creates here, and the dismiss task
        // reads it.
        final AlertDialog[] dialogHolder = new AlertDialog[1];

        // 在UI线程中显示对话框
        hostLayout.post(new ShowDialogRunnable(dialogHolder, message));

        // 在10s之后删除提示框
        hostLayout.postDelayed(new DismissDialogRunnable(dialogHolder), 10000);

    }
}
