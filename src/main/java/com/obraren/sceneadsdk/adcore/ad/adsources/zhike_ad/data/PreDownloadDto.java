/*
 * Turns a preload configuration into a list of download descriptors. It makes one descriptor per
 * item that has both a launch and a launch parameter, and orders the list by ascending sort value.
 * Lombok's data annotation supplies the accessors that parse uses.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class PreDownloadDto {

    private int id;

    // === 预下载使用的字段 ===
    private String mUrl;

    private String mPackageName;

    private String mAppName;

    private String resourceId;

    // 预下载类型
    private int typeId;

    // 预下载排序
    private int sort;

    /**
     * A smaller sort comes first: for sorts 3 and 1 the result is 2, so the sort-1 entry moves
     * ahead.
     */
    private static int compareBySort(PreDownloadDto p1, PreDownloadDto p2) {
        return p1.getSort() - p2.getSort();
    }

    public static List<PreDownloadDto> parse(PreloadConfig preloadConfig) {
        List<PreDownloadDto> downloadDtoList = new ArrayList<>();
        // A missing config or item list yields an empty, mutable list rather than null.
        if (preloadConfig == null || preloadConfig.getList() == null) {
            return downloadDtoList;
        }
        List<PreloadConfig.PreloadItem> preloadItemList = preloadConfig.getList();
        for (int i = 0; i < preloadItemList.size(); i++) {
            PreloadConfig.PreloadItem preloadItem = preloadItemList.get(i);
            PreloadConfig.Launch launch = preloadItem.getLaunch();
            // Items without a launch or its parameter are skipped, because the URL, package and
            // app name all come from the parameter.
            if (launch == null) {
                continue;
            }
            PreloadConfig.LaunchParam launchParam = launch.getParam();
            if (launchParam == null) {
                continue;
            }
            PreDownloadDto downloadDto = new PreDownloadDto();
            downloadDto.setMPackageName(launchParam.getPackageName());
            downloadDto.setMUrl(launchParam.getDownloadUrl());
            downloadDto.setMAppName(launchParam.getAppName());
            downloadDto.setSort(preloadItem.getSort());
            downloadDto.setResourceId(preloadItem.getAdSourceId());
            downloadDto.setTypeId(launch.getTypeId());
            downloadDto.setId(preloadItem.getId());
            downloadDtoList.add(downloadDto);
        }
        Collections.sort(downloadDtoList, PreDownloadDto::compareBySort);
        return downloadDtoList;
    }
}
