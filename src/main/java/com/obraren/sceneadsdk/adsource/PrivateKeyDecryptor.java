/*
 * Decrypts cipher text with RSA by passing it and a decoded private key constant to
 * RSAUtils.decryptByPrivate.
 */
package com.obraren.sceneadsdk.adsource;

import strings.codec.util.StringDecoder;

import com.obraren.sceneadsdk.encode.RSAUtils;

public class PrivateKeyDecryptor {

    private static final String PRIVATE_KEY = StringDecoder.decode("");

    public static String decrypt( String cipherText) {
        return RSAUtils.decryptByPrivate(cipherText, PRIVATE_KEY);
    }
}
