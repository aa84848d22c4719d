/*
 * Turns parameter maps into request text: URL-encoded or plain query strings, a JSON string, or a
 * map of strings, with each one treating null, empty and "null" values as blank. It also decrypts
 * AES/ECB/PKCS5Padding data with a string key. Every method is static and works only on its
 * arguments.
 */
package com.sysaria.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 加密的工具包
 */
public class RequestEncoder {

    public static int[] encodedData = { 36, 71, 24, 34, 34, 56, 41, 48, 53,
            50, 54, 25, 70, 56, 79, 72, 56, 78, 84, 23, 67, 19, 58, 88, 35,
            17, 53, 52, 67, 33, 16, 45, 41, 17, 20, 44, 69, 71, 58, 19, 34,
            56, 25, 70, 39, 56, 20, 48, 69, 54, 46, 57, 36, 56, 54, 88, 68,
            78, 25, 24, 56, 72, 75, 45, 36, 87, 80, 49, 43, 87, 76, 15, 34,
            56, 41, 37, 67, 38, 24, 49, 69, 40, 17, 25, 53, 33, 29, 29
    };

    /**
     * Blank means null, an empty string, or anything whose string form is exactly "null", which
     * also covers a JSON null value.
     */
    public static boolean isBlankValue(Object value) {
        if (value == null) {
            return true;
        }
        String v = String.valueOf(value);
        return v == null || v.length() == 0 || v.equals("null");
    }

    /**
     * Pairs appear in the map's iteration order, so a HashMap gives no fixed order; for a="x y"
     * and b=null the output holds a=x+y and b= joined by '&'.
     */
    public static String toUrlEncodedQuery(final Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if(isBlankValue(entry.getValue())) {
                builder.append(entry.getKey()).append("=").append("").append("&");
                continue;
            }
            try {
                // If encoding throws, this pair is left out entirely while the others stay.
                builder.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String result = builder.toString();
        builder.delete(0, builder.length());
        // Every appended pair ends with '&', so dropping the last character removes the trailing
        // separator.
        result = result.substring(0, result.length() - 1);
        return result;
    }

    public static String toQueryString(final Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if(isBlankValue(entry.getValue())) {
                builder.append(entry.getKey()).append("=").append("").append("&");
                continue;
            }
            // Values go in unescaped, so a value containing '&' or '=' changes how the string
            // splits.
            builder.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue())).append("&");
        }
        String result = builder.toString();
        builder.delete(0, builder.length());
        result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Null data, a key that is not 16, 24 or 32 bytes, or ciphertext that does not decrypt under
     * this key all return null.
     */
    public static byte[] decryptAesBytes(byte[] data, String key) {
        byte[] decryptData = null;
        try {
            if (null != data) {
                //使用key 实例化一个采用AES加密算法的密钥
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),
                        "AES");
                //获得并实例化一个提供具体密码功能的AES加密算法类
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                //把cipher设定为解密模式并初始化
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                //解密并返回
                decryptData = cipher.doFinal(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    public static String toJsonString(Map<String, Object> info) {
        if (info == null) {
            return null;
        }
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : info.keySet()) {
                // org.json removes a key whose value is null instead of storing it, so null map
                // values are missing from the output.
                jsonObject.put(key, info.get(key));
            }
            ret = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Map<String, String> toStringMap(Map<String, Object> map) {
        // An empty map returns null, not an empty map; blank values become empty strings.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> ret = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            ret.put(entry.getKey(), isBlankValue(entry.getValue()) ? "" : String.valueOf(entry.getValue()));
        }
        return ret;
    }
}
