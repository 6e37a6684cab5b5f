/*
 * Holds the decoded string constants used for statistics; each is decoded once, when the class is
 * initialised.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import hidden.strings.decoder.StringDecoder;

public class StatisticsConstant {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Page, module and activity values come in triples for LockerScreen, LockerScreen_FullAd and
     * OutsideAdTablePlaqueActivity.
     */
    public static final String LockerScreen_Page = StringDecoder.decode("");
    public static final String LockerScreen_Module = StringDecoder.decode("");
    public static final String LockerScreen_Activity = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Page = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Module = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Activity = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Page = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Module = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Activity = StringDecoder.decode("");

    /**
     * Single activity values with no matching page or module entry.
     */
    public static final String BqGameRewardDialog_Activity = StringDecoder.decode("");
    public static final String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("");

}
