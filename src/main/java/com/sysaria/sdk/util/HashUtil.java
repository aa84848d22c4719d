/*
 * Small byte and text helpers: MD5 of strings or bytes as lowercase hex, turning an int array into
 * characters by a fixed offset, and decoding hex text, optionally after undoing a repeating-key
 * XOR. None of them keep state.
 */
package com.sysaria.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class HashUtil {
    public static String md5(String source) {

        // Null or empty text returns null instead of a hash.
        if (!TextUtils.isEmpty(source)) {
            try {
                return md5Hex(source.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String md5Hex(byte[] source) {
        String res = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] resultBytes = digest.digest(source);
            StringBuffer hexString = new StringBuffer();
            for (byte resultByte : resultBytes) {
                // Each byte becomes two hex digits, high nibble then low, masked first so a
                // negative byte works: -1 (0xFF) gives "f" then "f". MD5 yields 16 bytes, so the
                // result is 32 characters.
                hexString.append(Integer.toHexString((0xf0 & resultByte) >>> 4));
                hexString.append(Integer.toHexString(0x0f & resultByte));
            }
            res = hexString.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String intsToString(int[] ints) {
        StringBuilder builder = new StringBuilder();
        int i;
        for (i = 0; i < ints.length; ++i) {
            // Adds 32 to each value before casting, so 33 becomes 'A'.
            builder.append((char) (ints[i] + 32));
        }
        return builder.toString();
    }

    public static byte[] hexDecode(byte[] hexBytes) {
        // Odd-length input drops its last byte. Each pair is parsed with Integer.decode, so "7f"
        // gives 127 and "ff" gives 255, stored as the byte -1; a non-hex character throws
        // NumberFormatException.
        int length = hexBytes.length / 2;
        byte[] ret = new byte[length];
        for (int i = 0; i < length; ++i) {
            char c = (char) hexBytes[i * 2];
            char c2 = (char) hexBytes[i * 2 + 1];
            Integer j = Integer.decode("0x" + c + c2);
            ret[i] = (byte) (j & 0xFF);
        }

        return ret;
    }

    public static byte[] xorDecode(byte[] hexBytes, byte[] key) {
        int keyIndex = 0;
        // XORs the caller's array in place, cycling through the key, then hex-decodes the result;
        // an empty key throws on the first index.
        for (int k = 0; k < hexBytes.length; k++) {
            hexBytes[k] = (byte) (hexBytes[k] ^ key[keyIndex]);
            keyIndex++;
            if (keyIndex == key.length) {
                keyIndex = 0;
            }
        }
        return hexDecode(hexBytes);
    }
}
