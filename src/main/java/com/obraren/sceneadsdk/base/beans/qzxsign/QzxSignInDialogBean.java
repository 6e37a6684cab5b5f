package com.obraren.sceneadsdk.base.beans.qzxsign;

import java.io.Serializable;

/**
 * 签到弹窗数据（路由参数由 fastjson 解析而来，交给签到弹窗）
 */
public class QzxSignInDialogBean implements Serializable {
}
