/*
 * Bridge to Tuia ads; the ad source is typed as Object, so callers must check and cast it.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

/**
 * 推啊广告服务
 */
public interface ITuiaAdService {

    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String advertId, int prdid, NameValuePair cpaJumpPrdid);
}
