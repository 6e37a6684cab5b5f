/*
 * Encrypts UTF-8 text with AES in CBC mode using a key and IV fixed in static fields, and returns
 * single-line Base64; because the IV never changes, equal inputs give equal outputs.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64；密钥与向量为与服务器约定的 16 字节
 */
public final class AESUtils {

    private static final byte[] KEY = "sceneadsdk-aes-k".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "sceneadsdk-aesiv".getBytes(StandardCharsets.UTF_8);

    private AESUtils() {
    }

    /**
     * A null text throws NullPointerException at getBytes; cipher errors reach the caller through
     * throws Exception.
     */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
