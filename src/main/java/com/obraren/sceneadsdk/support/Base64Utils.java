/*
 * Decodes Base64 text into a string: Android's Base64 yields raw bytes, ByteDecoder transforms
 * them, and the bytes become a string in a named charset.
 */
package com.obraren.sceneadsdk.support;

import android.util.Base64;

import strings.runtime.codec.StringDecoder;

import java.io.UnsupportedEncodingException;

/**
 * 解码工具类
 * @see Base64Utils#decodeString(String encodedString)
 */
public class Base64Utils {

    /**
     * Base64 解码后经 decodeBytes 处理再转为字符串，编码不支持时返回 null
     */
    public static String decodeString(String encodedString) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is not caught here and
            // reaches the caller.
            return new String(decodeBytes(Base64.decode(encodedString, Base64.DEFAULT)), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * 解码字节数组
     */
    public static byte[] decodeBytes(byte[] bytes) {
        return ByteDecoder.decode(bytes);
    }

}
