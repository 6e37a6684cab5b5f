/*
 * Shared base for Baidu loaders. It keeps a single eCPM value parsed from Baidu's price string,
 * turns that value into a status string for loss reports, tells whether the loader runs in bidding
 * mode, and sends show failures to the richer listener interface when the listener implements it.
 * Until parseEcpm runs, ecpm holds the Double.MIN_VALUE sentinel, and getEcpmStatus reports
 * according to that.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import sdk.strings.codec.StringDecoder;

abstract class BaiduLoaderBase extends AdLoader {
    /**
     * Encodes the parse outcome: Double.MIN_VALUE means never parsed, -1 means null or empty
     * input, -2 means unparseable input, and any other value is the price divided by 100.
     */
    private double ecpm = Double.MIN_VALUE;

    public BaiduLoaderBase(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Every Baidu loader reports that it supports eCPM calculation.
        return true;
    }

    /**
     * Stores and returns the result. For example, "2350" gives 23.5, "abc" gives -2, and null or
     * "" gives -1.
     */
    final double parseEcpm(@Nullable String ecpmStr) {
        if (ecpmStr != null && !ecpmStr.isEmpty()) {
            try {
                double rawEcpm = Double.parseDouble(ecpmStr);
                ecpm = rawEcpm / 100;
            } catch (Exception e) {
                ecpm = -2;
            }
        } else {
            ecpm = -1;
        }
        return ecpm;
    }

    final String getEcpmStatus() {
        // Exact comparison works because the sentinels are assigned as literals. A -2 or any
        // parsed price falls through to the last branch.
        if (ecpm == -1) {
            return StringDecoder.decode("AwYE");
        } else if (ecpm == Double.MIN_VALUE) {
            // The value was never parsed, and the status returned depends on whether the loader is
            // in bidding mode.
            if (isEcpmBidding()) {
                return StringDecoder.decode("AAYF");
            } else {
                return StringDecoder.decode("CAYF");
            }
        } else {
            return StringDecoder.decode("AwYG");
        }
    }

    final boolean isEcpmBidding() {
        // A property value of 5 marks bidding mode.
        return this.property == 5;
    }

    /**
     * Does nothing when there is no listener. An IAdListener2 receives the code and message in an
     * ErrorInfo, and a plain IAdListener gets the callback without details.
     */
    protected void notifyShowFailed(int errorCode, String errorMessage) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMessage));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
