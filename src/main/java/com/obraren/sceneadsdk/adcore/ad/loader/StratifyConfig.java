/*
 * Carries the settings one layer needs. StratifyGroupNode reads the worker to report results, and
 * reads the position and priority for its log line and failure message. The remaining values are
 * only set here.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

/**
 * 一个分层节点的参数
 */
public class StratifyConfig {
    /**
     * When null, neither the layer's success nor its final failure is reported.
     */
    private AdWorker worker;
    private int priority;
    /**
     * Prefixes the load log line and the text passed to onLoadFailed, as in "<position> all ad
     * sources failed".
     */
    private String position;
    private IAdListener2 listener;
    private Context context;
    private AdWorkerParams params;
    private String stgId;
    private int positionType;
    private String sessionId;

    public AdWorker getWorker() { return worker; }
    public void setWorker(AdWorker worker) { this.worker = worker; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public void setListener(IAdListener2 listener) { this.listener = listener; }
    public void setContext(Context context) { this.context = context; }
    public void setParams(AdWorkerParams params) { this.params = params; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public void setPositionType(int positionType) { this.positionType = positionType; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
