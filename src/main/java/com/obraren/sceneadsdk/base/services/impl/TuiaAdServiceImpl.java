/*
 * Answers Tuia requests without the Tuia SDK: no ad source is offered, and launch requests are
 * only logged.
 */
package com.obraren.sceneadsdk.base.services.impl;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 推啊是独立的 SDK，未接入时不提供广告源，跳转只记日志
 */
public class TuiaAdServiceImpl implements ITuiaAdService {

    @Override
    public Object generateTuiaFoxAdSource() {
        // Callers always get null here and must check for it before use.
        return null;
    }

    @Override
    public void launchTuia(Context context, String advertId, int prdid, NameValuePair cpaJumpPrdid) {
        LogUtils.logw(null, "tuia sdk not integrated, advertId=" + advertId + " prdid=" + prdid);
    }
}
