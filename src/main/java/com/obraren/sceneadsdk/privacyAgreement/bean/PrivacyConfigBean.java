package com.obraren.sceneadsdk.privacyAgreement.bean;

/**
 * 隐私协议配置项（assets 中的 json 数组）
 */
public class PrivacyConfigBean {

    public String categoryIn;

    public String categoryOut;

    public String content;
}
