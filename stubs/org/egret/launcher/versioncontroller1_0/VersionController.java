/*
 * Stand-in for the engine's version controller, which prepares the runtime version for the
 * launcher. It records the prepared version for its pack URL and the cached interface names in
 * the app's preferences.
 */
package org.egret.launcher.versioncontroller1_0;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionController {
    private static final String INTERFACES_KEY = "interfaces";

    private static SharedPreferences preferences;
    private static String version;
    private static String versionKey;
    private static boolean outdated = false;

    public static void init(String version, String versionPackUrl, Context context) {
        VersionController.version = version;
        VersionController.versionKey = "version:" + versionPackUrl;
        preferences = context.getSharedPreferences("egret_version", Context.MODE_PRIVATE);
    }

    public static void checkVersion() {
        outdated = !String.valueOf(version).equals(preferences.getString(versionKey, null));
    }

    public static void updateVersion() {
        if (outdated) {
            preferences.edit().putString(versionKey, version).apply();
            outdated = false;
        }
    }

    public static void setVersionCache(String names) {
        preferences.edit().putString(INTERFACES_KEY, names).apply();
    }

    public static void clearVersionCache(String name) {
        preferences.edit().putString(INTERFACES_KEY, preferences.getString(INTERFACES_KEY, "").replace("|" + name, "")).apply();
    }
}
