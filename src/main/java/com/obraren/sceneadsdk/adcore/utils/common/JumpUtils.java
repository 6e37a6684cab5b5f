/*
 * Launch helpers for ad jumps that hand the work to services found through ServiceLocator.
 * launchIdiomAnswer packs the product id pair into an Intent, while launchTuia forwards its
 * arguments unchanged.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import encoded.text.codec.StringDecoder;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

/**
 * <p>
 * 广告跳转处理类
 */
public class JumpUtils {

    /**
     * 启动成语答题页面
     */
    public static void launchIdiomAnswer(Context context, @NonNull NameValuePair jumpPrdid) {
        Intent intent = new Intent();
        // The pair travels as an Intent extra, so the receiving service must read it back under
        // this same key.
        intent.putExtra(StringDecoder.decode(""), jumpPrdid);
        ServiceLocator.getService(ISupportService.class).launchIdiomAnswer(context, intent);
    }

    /**
     * 启动推啊广告
     */
    public static void launchTuia(Context context, String advertId, int prdid, NameValuePair cpaJumpPrdid) {
        ServiceLocator.getService(ITuiaAdService.class).launchTuia(context, advertId, prdid, cpaJumpPrdid);
    }
}
