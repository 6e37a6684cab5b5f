/*
 * Holds a position id, the related JSON text and a message for an error report.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 配置读取出错时上报的日志
 */
public class ErrorLog {

    public String positionId;

    public String json;

    public String message;
}
