/*
 * Stateless helpers: sign hashes a JSON header into hex, while encode and decode convert between
 * UTF-8 text and single-line Base64.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 请求签名与报文编解码：签名为请求头 JSON 的 SHA-256，报文为 UTF-8 的 Base64
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String sign(JSONObject header) {
        try {
            // The digest covers header.toString() exactly, so the signature depends on that
            // string's key order and formatting.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(header.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte prints as two lowercase hex digits, so the result is always 64
                // characters; a negative byte prints its low eight bits, e.g. -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
