/*
 * Request body holder: a media name plus a list of scenes, each identified only by adId.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * 服务端竞价请求参数
 */
public class PkInfo {

    public String mediaName;
    public List<SceneInfo> sceneInfo;

    public static class SceneInfo {
        public String adId;
    }
}
