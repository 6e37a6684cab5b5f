/*
 * Turns the server's preload configuration into typed objects. parseJson hands the JSON text to
 * fastjson, which fills PreloadConfig, its list of PreloadItem, each item's Launch and that
 * launch's LaunchParam through their setters.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * 预下载配置：服务端下发的预下载条目列表（每项带排序、广告源id及下载启动参数）
 */
public class PreloadConfig {

    private List<PreloadItem> list;

    /**
     * Returns null for null input. Otherwise the org.json object is written to text and re-parsed
     * by fastjson, so keys with no matching setter are dropped and missing ints stay 0. Items keep
     * their JSON order, since nothing here sorts by sort.
     */
    public static PreloadConfig parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json.toString(), PreloadConfig.class);
    }

    public List<PreloadItem> getList() {
        return list;
    }

    public void setList(List<PreloadItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Static nested with an implicit no-arg constructor, so fastjson can create it without an
     * outer PreloadConfig instance.
     */
    public static class PreloadItem {
        private int id;
        private int sort;
        private String adSourceId;
        private Launch launch;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getAdSourceId() {
            return adSourceId;
        }

        public void setAdSourceId(String adSourceId) {
            this.adSourceId = adSourceId;
        }

        public Launch getLaunch() {
            return launch;
        }

        public void setLaunch(Launch launch) {
            this.launch = launch;
        }
    }

    public static class Launch {
        private int typeId;
        private LaunchParam param;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public LaunchParam getParam() {
            return param;
        }

        public void setParam(LaunchParam param) {
            this.param = param;
        }
    }

    /**
     * 启动参数：与广告下载路由携带的下载信息同一结构
     */
    public static class LaunchParam extends CommonAdDownloadInfo {
    }
}
