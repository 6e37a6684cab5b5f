/*
 * Translates an older numeric ad type, reported per ad source, into an AdSourceType category. The
 * static block builds one inner map of integer codes to categories per source type key and
 * registers each in sourceTypeMaps. findAdSourceTypeByAdSource picks the inner map by the loader's
 * source type and then the entry by its ad type. It returns OTHER whenever either step finds
 * nothing. The same code means different categories for different sources, so the outer key must
 * be matched first.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import sdk.text.decoding.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.SpecialAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 广告management显示广告源类型老数据处理
 *
 */
public class AdSourceTypeOldDataManagement {

    /**
     * Outer key is a source type string and inner key an ad type code; several codes may share one
     * category, so a category cannot be turned back into a code.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMaps = new HashMap<>();

    static {
        Map<Integer, AdSourceType> mapGDT = new HashMap<>();
        // The inner map is registered before it is filled; the outer map holds the same object, so
        // entries added afterwards are still seen by lookups.
        sourceTypeMaps.put(StringDecoder.decode(""), mapGDT);
        // Codes 1, 2 and 4 have no entry in this map, so a loader with any of those ad types under
        // this source resolves to OTHER.
        mapGDT.put(3, AdSourceType.FEED);
        mapGDT.put(5, AdSourceType.FEED);
        mapGDT.put(6, AdSourceType.REWARD_VIDEO);
        mapGDT.put(7, AdSourceType.FEED);
        mapGDT.put(8, AdSourceType.SPLASH);
        mapGDT.put(9, AdSourceType.INTERACTION);
        mapGDT.put(10, AdSourceType.BANNER);
        mapGDT.put(11, AdSourceType.INTERACTION);
        mapGDT.put(12, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> mapCSJ = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapCSJ);
        // Codes 1, 6, 12 and 15 all give INTERACTION and 20, 21 and 23 all give BANNER; gaps such
        // as 3 or 9 give OTHER through the fallback.
        mapCSJ.put(1, AdSourceType.INTERACTION);
        mapCSJ.put(2, AdSourceType.REWARD_VIDEO);
        mapCSJ.put(4, AdSourceType.FEED);
        mapCSJ.put(5, AdSourceType.FULL_VIDEO);
        mapCSJ.put(6, AdSourceType.INTERACTION);
        mapCSJ.put(7, AdSourceType.SPLASH);
        mapCSJ.put(8, AdSourceType.FEED);
        mapCSJ.put(12, AdSourceType.INTERACTION);
        mapCSJ.put(15, AdSourceType.INTERACTION);
        mapCSJ.put(16, AdSourceType.FEED);
        mapCSJ.put(17, AdSourceType.FEED);
        mapCSJ.put(20, AdSourceType.BANNER);
        mapCSJ.put(21, AdSourceType.BANNER);
        mapCSJ.put(23, AdSourceType.BANNER);

        Map<Integer, AdSourceType> mapKuaiShou = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapKuaiShou);
        // Entries are put out of numeric order, which has no effect on a HashMap; every code from
        // 2 to 10 is mapped, while 1 is not.
        mapKuaiShou.put(2, AdSourceType.SPLASH);
        mapKuaiShou.put(3, AdSourceType.FEED);
        mapKuaiShou.put(9, AdSourceType.FEED);
        mapKuaiShou.put(4, AdSourceType.FEED);
        mapKuaiShou.put(5, AdSourceType.FEED);
        mapKuaiShou.put(6, AdSourceType.REWARD_VIDEO);
        mapKuaiShou.put(7, AdSourceType.BANNER);
        mapKuaiShou.put(8, AdSourceType.INTERACTION);
        mapKuaiShou.put(10, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> mapVLovePlay = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapVLovePlay);
        mapVLovePlay.put(1, AdSourceType.REWARD_VIDEO);
        mapVLovePlay.put(2, AdSourceType.FEED);
        mapVLovePlay.put(3, AdSourceType.INTERACTION);
        mapVLovePlay.put(4, AdSourceType.BANNER);
        mapVLovePlay.put(5, AdSourceType.FULL_VIDEO);
        mapVLovePlay.put(6, AdSourceType.SPLASH);
        mapVLovePlay.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> mapMopBi = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapMopBi);
        // A single-entry map: only code 1 maps, to FEED, and every other code under this source
        // gives OTHER.
        mapMopBi.put(1, AdSourceType.FEED);

        Map<Integer, AdSourceType> mapONE_WAY = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapONE_WAY);
        mapONE_WAY.put(1, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> mapTuiA = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapTuiA);
        mapTuiA.put(1, AdSourceType.BANNER);
        mapTuiA.put(2, AdSourceType.FEED);

        Map<Integer, AdSourceType> mapTUIA_FOX = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapTUIA_FOX);
        mapTUIA_FOX.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry gives the same result as a missing code, since the lookup falls
        // back to OTHER anyway.
        mapTUIA_FOX.put(2, AdSourceType.OTHER);
        mapTUIA_FOX.put(3, AdSourceType.FEED);

        Map<Integer, AdSourceType> mapTiAnXiaMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapTiAnXiaMaps);
        mapTiAnXiaMaps.put(1, AdSourceType.REWARD_VIDEO);
        mapTiAnXiaMaps.put(2, AdSourceType.OTHER);
        mapTiAnXiaMaps.put(3, AdSourceType.FEED);
        mapTiAnXiaMaps.put(4, AdSourceType.INTERACTION);
        mapTiAnXiaMaps.put(5, AdSourceType.OTHER);
        mapTiAnXiaMaps.put(6, AdSourceType.REWARD_VIDEO);

        Map<Integer, AdSourceType> mapSigmob = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapSigmob);
        mapSigmob.put(1, AdSourceType.FEED);
        mapSigmob.put(2, AdSourceType.INTERACTION);
        mapSigmob.put(3, AdSourceType.FEED);
        mapSigmob.put(4, AdSourceType.SPLASH);
        mapSigmob.put(5, AdSourceType.REWARD_VIDEO);
        mapSigmob.put(6, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> rewardFirstMap = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), rewardFirstMap);
        // Codes 1 and 4 both give REWARD_VIDEO and 2 and 5 both give FEED; the 6 and 7 entries are
        // put out of numeric order with no effect.
        rewardFirstMap.put(1, AdSourceType.REWARD_VIDEO);
        rewardFirstMap.put(2, AdSourceType.FEED);
        rewardFirstMap.put(3, AdSourceType.INTERACTION);
        rewardFirstMap.put(4, AdSourceType.REWARD_VIDEO);
        rewardFirstMap.put(5, AdSourceType.FEED);
        rewardFirstMap.put(7, AdSourceType.BANNER);
        rewardFirstMap.put(6, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> rewardFirstMap2 = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), rewardFirstMap2);
        // Unlike rewardFirstMap, code 2 here gives FULL_VIDEO rather than FEED, showing that each
        // number is read per source.
        rewardFirstMap2.put(1, AdSourceType.REWARD_VIDEO);
        rewardFirstMap2.put(2, AdSourceType.FULL_VIDEO);
        rewardFirstMap2.put(3, AdSourceType.FEED);
        rewardFirstMap2.put(4, AdSourceType.FEED);
        rewardFirstMap2.put(5, AdSourceType.FEED);
        rewardFirstMap2.put(6, AdSourceType.OTHER);
        rewardFirstMap2.put(7, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> mapBaiduMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapBaiduMaps);
        mapBaiduMaps.put(1, AdSourceType.REWARD_VIDEO);
        mapBaiduMaps.put(2, AdSourceType.INTERACTION);
        mapBaiduMaps.put(3, AdSourceType.FEED);
        mapBaiduMaps.put(4, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> mapWangMaiMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapWangMaiMaps);
        mapWangMaiMaps.put(1, AdSourceType.BANNER);
        mapWangMaiMaps.put(2, AdSourceType.SPLASH);
        mapWangMaiMaps.put(3, AdSourceType.INTERACTION);
        mapWangMaiMaps.put(4, AdSourceType.FEED);
        mapWangMaiMaps.put(5, AdSourceType.REWARD_VIDEO);
        mapWangMaiMaps.put(6, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> mapMustangMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapMustangMaps);
        mapMustangMaps.put(1, AdSourceType.SPLASH);
        mapMustangMaps.put(2, AdSourceType.REWARD_VIDEO);
        mapMustangMaps.put(4, AdSourceType.INTERACTION);
        mapMustangMaps.put(3, AdSourceType.FEED);

        Map<Integer, AdSourceType> mapTongWanMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapTongWanMaps);
        mapTongWanMaps.put(1, AdSourceType.SPLASH);
        mapTongWanMaps.put(2, AdSourceType.REWARD_VIDEO);
        mapTongWanMaps.put(3, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> mapHongYiMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapHongYiMaps);
        mapHongYiMaps.put(1, AdSourceType.FEED);
        mapHongYiMaps.put(2, AdSourceType.REWARD_VIDEO);
        mapHongYiMaps.put(3, AdSourceType.INTERACTION);
        mapHongYiMaps.put(4, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> mapADtalkMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapADtalkMaps);
        mapADtalkMaps.put(1, AdSourceType.REWARD_VIDEO);

        Map<Integer, AdSourceType> mapPLBMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapPLBMaps);
        mapPLBMaps.put(1, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> mapYiXuanMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapYiXuanMaps);
        mapYiXuanMaps.put(1, AdSourceType.SPLASH);
        mapYiXuanMaps.put(2, AdSourceType.REWARD_VIDEO);
        mapYiXuanMaps.put(3, AdSourceType.FULL_VIDEO);
        mapYiXuanMaps.put(4, AdSourceType.INTERACTION);
        mapYiXuanMaps.put(5, AdSourceType.BANNER);
        mapYiXuanMaps.put(6, AdSourceType.FEED);
        mapYiXuanMaps.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> mapChuanShanJiaMediationMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), mapChuanShanJiaMediationMaps);
        mapChuanShanJiaMediationMaps.put(1, AdSourceType.REWARD_VIDEO);
        // Only codes 1, 6 and 8 are mapped; an ad type of 8 gives FEED, while an ad type of 2
        // falls through to OTHER.
        mapChuanShanJiaMediationMaps.put(8, AdSourceType.FEED);
        mapChuanShanJiaMediationMaps.put(6, AdSourceType.FEED);

        Map<Integer, AdSourceType> qiSuMaps = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), qiSuMaps);
        qiSuMaps.put(1, AdSourceType.SPLASH);
        qiSuMaps.put(2, AdSourceType.REWARD_VIDEO);
        qiSuMaps.put(4, AdSourceType.INTERACTION);
        qiSuMaps.put(5, AdSourceType.BANNER);
        qiSuMaps.put(8, AdSourceType.FEED);

        Map<Integer, AdSourceType> vivoOldMap = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), vivoOldMap);
        vivoOldMap.put(1, AdSourceType.SPLASH);
        vivoOldMap.put(2, AdSourceType.REWARD_VIDEO);
        vivoOldMap.put(4, AdSourceType.INTERACTION);
        vivoOldMap.put(8, AdSourceType.FEED);
        // Both 8 and 9 give FEED here, and both 4 and 12 give INTERACTION.
        vivoOldMap.put(9, AdSourceType.FEED);
        vivoOldMap.put(12, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> vivoOldMap2 = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), vivoOldMap2);
        // A smaller set than vivoOldMap: codes 8, 9 and 12 are absent here, so under this key they
        // give OTHER.
        vivoOldMap2.put(2, AdSourceType.REWARD_VIDEO);
        vivoOldMap2.put(4, AdSourceType.INTERACTION);
        vivoOldMap2.put(1, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> oppoOldMap = new HashMap<>();
        // Registered with no entries, so every ad type under this key resolves to OTHER, the same
        // outcome as an unregistered key.
        sourceTypeMaps.put(StringDecoder.decode(""), oppoOldMap);
    }

    /**
     * 根据广告信息，匹配处对应的广告源
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        // Dereferences adLoader directly, so it must not be null; the source type selects an inner
        // map and getAdType selects the entry. Example: with a source whose type key selects
        // mapCSJ, ad type 12 gives INTERACTION, while ad type 3 finds no entry and gives OTHER.
        AdSourceType adSourceType = null;
        Map<Integer, AdSourceType> needMap = null;

        // A null source skips the lookup, and a SpecialAdSource always ends as OTHER because no
        // map is consulted for it.
        if (adLoader.getSource() != null && !(adLoader.getSource() instanceof SpecialAdSource)) {
            needMap = sourceTypeMaps.get(adLoader.getSource().getSourceType());
            if (needMap != null) {
                adSourceType = needMap.get(adLoader.getAdType());
            }
        }

        // Never returns null: a missing map and a missing code both become OTHER.
        return adSourceType == null ? AdSourceType.OTHER : adSourceType;
    }
}
