/*
 * Reads device and app facts from Android: an identifier hash built from the Android ID, the build
 * serial and a MAC address, integer and boolean manifest meta-data, and screen size and density
 * conversions. The identifier parts and the combined hash are cached in static fields once
 * non-null, so later calls in the same process return the first result without asking the system
 * again.
 */
package com.sysaria.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceUtil{

    private static String cachedValue = null;
    private static String cachedAltValue = null;

    private static String cachedAndroidId = null;
    private static String cachedSerial = null;
    private static String cachedDeviceId = null;


    /**
     * Hashes the concatenation of the three parts with MD5 into hex. A null part is concatenated
     * as the text "null", so md5 never receives an empty string.
     */
    public static String getDeviceId(Context context) {
        if (null != cachedDeviceId) {
            return cachedDeviceId;
        }
        String androidId = getAndroidId(context);
        String serial = getSerial();
        String mac = NetInfoManager.getMacAddress(context);

        cachedDeviceId = HashUtil.md5(androidId + serial + mac);
        return cachedDeviceId;
    }

    public static String getAndroidId(Context context) {
        if (null != cachedAndroidId) {
            return cachedAndroidId;
        }
        // A null result is not cached, so the next call queries the system again.
        cachedAndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return cachedAndroidId;
    }

    public static String getSerial() {
        if (null != cachedSerial) {
            return cachedSerial;
        }
        cachedSerial = Build.SERIAL;
        return cachedSerial;
    }

    /**
     * 获取 Appliction meta-date标签的intvalue
     */
    public static int getMetaDataInt(Context context, String key) {
        // Returns 0 both when the package lookup fails and when the key is missing, so a stored 0
        // cannot be told apart from no entry.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(appInfo != null && appInfo.metaData != null){

            return appInfo.metaData.getInt(key);
        }
        return 0;
    }

    /**
     * 获取 Appliction meta-date标签的boolean值
     */
    public static boolean getMetaDataBoolean(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup fails, the method returns true, while a loaded app with no meta-data, or
        // without this key, returns false.
        if(appInfo != null){
            Bundle bundle = appInfo.metaData;
            try{
                return bundle != null && bundle.getBoolean(key);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }
    // 获取屏幕尺寸，单位px
    public static int getScreenSize(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Returns the longer side, so the value is the same in portrait and landscape; for 1080 by
        // 2340 pixels it is 2340.
        if(displayMetrics.heightPixels > displayMetrics.widthPixels) {
            return displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels;
    }

    // 获取屏幕高度，单位px
    public static int getScreenHeight(Activity activity){
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    //获取屏幕密度
    public static float getDensity(Context context)
    {
        return  context.getResources().getDisplayMetrics().density;
    }

    //把dp转成相应分辨率的px
    public static int dpToPx(Context context, float dp) {
        final float scale = getDensity(context);
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

}
