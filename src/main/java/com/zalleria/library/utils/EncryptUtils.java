/*
 * Encrypts a string with AES in ECB mode and PKCS5 padding, keyed by the MD5 digest of
 * IConfig.SING_KEY, and returns the ciphertext as Base64 with no line breaks.
 */
package com.zalleria.library.utils;

import android.util.Base64;

import com.zalleria.library.IConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class EncryptUtils {

    /**
     * AES加密（AES/ECB/PKCS5Padding，密钥为SING_KEY的MD5），返回Base64，失败返回""
     */
    public static String encryptByAES(String content) {
        try {
            // MD5 always yields 16 bytes, so this is an AES-128 key whatever the length of
            // SING_KEY.
            byte[] key = MessageDigest.getInstance("MD5").digest(IConfig.SING_KEY.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
