package com.sysaria.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppInfoUtil {

    // 首字母大写
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    // 在主线程执行
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 获取应用版本名
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 账号：6-20位字母或数字
    public static boolean isValidUserName(String userName) {
        return userName.matches("[A-Za-z0-9]{6,20}");
    }

    // 密码：6-20位字母或数字
    public static boolean isValidPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,20}");
    }
}
