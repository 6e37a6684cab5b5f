package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * 转盘配置（路由参数由 fastjson 解析而来，作为 Intent extra 交给转盘页面）
 */
public class WheelConfigBean implements Serializable {
}
