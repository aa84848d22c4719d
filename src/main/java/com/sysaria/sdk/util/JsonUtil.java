/*
 * Null-tolerant readers for org.json objects: each checks that the object and key exist, then
 * fetches a typed value, and falls back to a fixed default when the key is absent or the value
 * cannot be read as that type. parseJsonObject turns text into an object by the same forgiving
 * rule.
 */
package com.sysaria.sdk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * False for a null object, a null or empty key, or a key the object lacks.
     */
    private static boolean hasKey(JSONObject jsonObject, String key) {
        return null != jsonObject
                && !TextUtils.isEmpty(key) && jsonObject.has(key);
    }

    public static int optInt(JSONObject jsonObject, String key) {
        int value = 0;
        if (hasKey(jsonObject, key)) {
            try {
                value = jsonObject.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    public static String optString(JSONObject jsonObject, String key) {
        String value = "";
        if (hasKey(jsonObject, key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    public static boolean optBoolean(JSONObject jsonObject, String key) {
        boolean value = false;
        if (hasKey(jsonObject, key)) {
            try {
                value = jsonObject.getBoolean(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    public static JSONObject optJSONObject(JSONObject jsonObject, String key) {
        // The default is a new empty object rather than null, so callers can chain lookups.
        JSONObject value = new JSONObject();
        if (hasKey(jsonObject, key)) {
            try {
                value =  jsonObject.getJSONObject(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    public static Object optValue(JSONObject jsonObject, String key) {
        // The default is the Integer 0 rather than null when the key is missing.
        Object obj = 0;
        if (hasKey(jsonObject, key)) {
            try {
                obj =  jsonObject.get(key);
            } catch (JSONException ignored) {
            }
        }
        return obj;
    }


    public static JSONObject parseJsonObject(String jsonStr) {
        JSONObject ret = null;
        // Null or empty text gives null, while malformed text gives an empty object, so the two
        // cases can be told apart.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                ret = new JSONObject(jsonStr);
            } catch (JSONException e) {
                ret = new JSONObject();
            }
        }
        return ret;
    }
}
