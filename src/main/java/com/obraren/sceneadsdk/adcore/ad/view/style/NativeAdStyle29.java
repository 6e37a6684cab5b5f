/*
 * Builds a vertical LinearLayout with four text rows and fills them from a NativeAd. setNativeDate
 * sets the title, description and button text, inserts the ad's advanced view if it has one, and
 * registers the container and the button with the ad. The four setAdApp* methods all feed the same
 * app-info row, which keeps adding text.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 自渲染样式：标题、描述、按钮，及下载类广告的应用信息
 */
public class NativeAdStyle29 implements INativeAdRender {
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView descView;
    private final TextView btnView;
    private final TextView appInfoView;

    /**
     * Rows are added in call order, so the children end up as title (0), description (1), app info
     * (2) and button (3). container must be created before the first addText call, because addText
     * adds each row to it.
     */
    public NativeAdStyle29(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        titleView = addText(context);
        descView = addText(context);
        appInfoView = addText(context);
        btnView = addText(context);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        container.addView(textView);
        return textView;
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDescription());
        btnView.setText(nativeAd.getBtnText());
        View advancedView = nativeAd.getAdvancedView();
        // The parent check skips a view that is already attached somewhere, since Android rejects
        // adding a child that has a parent. Index 2 places the view after the description and
        // pushes the app-info and button rows down.
        if (advancedView != null && advancedView.getParent() == null) {
            container.addView(advancedView, 2);
        }
        // The whole container and the button view are both handed to the ad's registerView.
        nativeAd.registerView(container, btnView);
    }

    /**
     * Null or empty strings are ignored. Other strings are joined with one space and never
     * cleared. For example, "1.0" and then "camera" gives "1.0 camera".
     */
    private void appendAppInfo(String info) {
        if (info == null || info.isEmpty()) {
            return;
        }
        CharSequence old = appInfoView.getText();
        appInfoView.setText(old.length() == 0 ? info : old + " " + info);
    }

    public void setAdAppVersionName(String versionName) {
        appendAppInfo(versionName);
    }

    public void setAdAppAuthorName(String authorName) {
        appendAppInfo(authorName);
    }

    public void setAdAppPrivacyAgreement(String privacyAgreement) {
        appendAppInfo(privacyAgreement);
    }

    public void setAdAppPermissions(String permissions) {
        appendAppInfo(permissions);
    }
}
