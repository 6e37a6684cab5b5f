/*
 * Holds web URL constants, grouped under a nested interface.
 */
package com.obraren.sceneadsdk.adcore.global;

import strings.decoding.util.StringDecoder;

/**
 * Web相关常量定义
 */
public interface IWebContants {

    interface URL {
        String SIGN_FULI = StringDecoder.decode("");
    }
}
