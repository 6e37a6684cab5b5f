/*
 * Finds the privacy text for an inbound category in a JSON array read from the app assets, formats
 * it and saves the result in MMKV. Nothing runs if the device is already activated or the category
 * is empty. Otherwise reading, parsing and saving happen on a background thread, so the caller
 * returns at once. Only the first matching entry is used, and any parse or storage exception is
 * printed and swallowed, which leaves the stored value as it was.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.text.TextUtils;

import strings.codec.util.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyAgreementLoader {

    public static void loadPrivacyConfig(String categoryIn) {
        // The activation check comes first, so an activated device skips the work whatever
        // category is passed.
        if (DeviceActivator.getInstance().isActivated() || TextUtils.isEmpty(categoryIn)) {
            return;
        }
        BackgroundExecutor.runInBackground(() -> {
            String filePath = StringDecoder.decode("");
            String json = ResourceUtils.readAssets2String(filePath);
            if (json != null) {
                try {
                    List<PrivacyConfigBean> privacyAgreementConfigs = JSON.parseArray(json, PrivacyConfigBean.class);
                    for (PrivacyConfigBean privacyAgreementConfig : privacyAgreementConfigs) {
                        // Null entries are skipped, and because categoryIn is the receiver of
                        // equals, an entry whose categoryIn is null simply fails to match.
                        if (privacyAgreementConfig != null && categoryIn.equals(privacyAgreementConfig.categoryIn)) {
                            String privacyFormat = StringDecoder.decode("");
                            // The stored text is built from the entry's categoryOut and content,
                            // in that order, inside the decoded format.
                            String privacyContent = String.format(privacyFormat, privacyAgreementConfig.categoryOut, privacyAgreementConfig.content);
                            //保存到本地
                            MMKVUtils.mmkvWithID(StringDecoder.decode("")).encode(StringDecoder.decode(""), privacyContent);
                            // Stops at the first match, so later entries with the same category
                            // are ignored.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
