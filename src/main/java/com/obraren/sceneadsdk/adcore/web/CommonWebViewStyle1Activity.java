package com.obraren.sceneadsdk.adcore.web;

/**
 * 样式1的通用网页页面（style == 1 时由路由打开），同样加载传入的url
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
