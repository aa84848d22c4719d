/*
 * Encrypts strings or bytes with AES under a key taken from a string and returns URL-safe Base64
 * text; decryptAes reverses the string path. Each method builds a fresh Cipher per call, keeps no
 * state, and turns any failure into a null return after printing the stack trace.
 */
package com.sysaria.sdk.crypto;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * 使用AES加密原始字符串
     *
     * @param encrypts
     *            原始输入字符串
     */
    public static String encryptAes(String encrypts, String key) {
        // Empty or null input returns null before the key is touched. The key's bytes become the
        // AES key directly, so it must be 16, 24 or 32 bytes long, or init throws and the method
        // returns null.
        if (TextUtils.isEmpty(encrypts)) {
            return null;
        }
        String base64 = null;
        byte[] encryptBytes = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptBytes = cipher.doFinal(encrypts.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encryptBytes != null) {
            // Android Base64 without NO_WRAP breaks long output into lines and ends it with a
            // newline, which the following step removes so the token fits on one line.
            base64 = Base64.encodeToString(encryptBytes, Base64.URL_SAFE);
            // 加点额外处理去掉截断换行符空格
            base64 = base64.trim().replaceAll("\n", "").replaceAll(" ", "");
        }
        return base64;
    }

    /**
     * 使用AES加密原始二进制字节数据
     *
     * @param encrypts
     *            原始字节数据
     */
    public static String encryptAesBytes(byte[] encrypts, String key) {
        if (encrypts == null) {
            return null;
        }
        String base64 = null;
        byte[] encryptBytes = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptBytes = cipher.doFinal(encrypts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encryptBytes != null) {
            base64 = Base64.encodeToString(encryptBytes, Base64.URL_SAFE);
            // Only the ends are trimmed, so line breaks that Base64 inserts inside a long result
            // are kept here, unlike in encryptAes.
            base64 = base64.trim();
        }
        return base64;
    }

    /**
     * 解密已经加密了的数据
     *
     * @param decrypts
     *            加密数据
     */
    public static String decryptAes(String decrypts, String key) {
        // Input must be URL-safe Base64 of ciphertext made with the same key; a wrong key, bad
        // padding or malformed Base64 all end in null.
        if (decrypts == null) {
            return null;
        }
        byte[] rawBytes = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(
                    key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            rawBytes = cipher.doFinal(Base64.decode(decrypts, Base64.URL_SAFE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawBytes != null ? new String(rawBytes) : null;
    }
}
