/*
 * Maps product ids to main products and fills two text placeholders, the app name and the reward
 * unit. Both values are cached in static fields after the first lookup. getMainPrdid and isQzx
 * classify ids by numeric range, and the replace methods swap the fixed placeholder keys in text
 * for the cached values.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import encoded.text.codec.StringDecoder;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

/**
 * 产品id处理
 */
public class ProductUtils {

    public static final String KEY_REWARD_UNIT = StringDecoder.decode("");
    public static final String KEY_APP_NAME = StringDecoder.decode("");

    /**
     * These are the targets of getMainPrdid. They are public and not assigned here, so a mapping
     * returns whatever the field holds at call time, or null if it was never set.
     */
    public static String QZX_PRD_ID;
    public static String CZWY_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String JDD_PRD_ID;
    public static String SDH_PRD_ID;


    private static String sAppName;
    public static String sRewardUnit;

    /**
     * 按prdid所在区间映射到对应主产品的prdid，不在任何区间内时原样返回
     *
     * @param prdid 传入的prdid
     * @return 映射后的prdid
     */
    public static String getMainPrdid(String prdid) {
        if (!StringUtils.isTrimEmpty(prdid)) {
            try {
                int prdidNum = Integer.parseInt(prdid);
                // The ranges do not overlap, so the order of checks does not matter. For example,
                // "14250" maps to QZX_PRD_ID and "15050" maps to JDD_PRD_ID. "16000" matches no
                // range and is returned as given. "abc" throws NumberFormatException, which is
                // printed, and the input is also returned unchanged.
                if (14000 <= prdidNum && prdidNum <= 14499) {
                    prdid = QZX_PRD_ID;
                }
                else if (15100 <= prdidNum && prdidNum <= 15999) {
                    prdid = FINEVIDEO_PRD_ID;
                }
                else if (-1 <= prdidNum && prdidNum <= 1499) {
                    prdid = CZWY_PRD_ID;
                }
                else if (15000 <= prdidNum && prdidNum <= 15099) {
                    prdid = JDD_PRD_ID;
                }
                else if (17400 <= prdidNum && prdidNum <= 17499) {
                    prdid = SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return prdid;
    }

    public static String getRewardUnit() {
        // A non-empty cached unit is returned at once. An empty result is cached as well but still
        // fails this check, so resolution runs again on the next call.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }

        String prdId = AdJumpHelper.getPrdid();
        String unit = StringDecoder.decode("");

        // The order of priority is a reward unit set in the jump params, then a product-specific
        // unit when the prdid equals one fixed id, and otherwise the default unit.
        String rewardUnit = AdJumpHelper.getParams() != null ? AdJumpHelper.getParams().getRewardUnit() : "";
        if (!TextUtils.isEmpty(rewardUnit)) {
            unit = rewardUnit;
        } else if (StringDecoder.decode("").equals(prdId)) {
            unit = StringDecoder.decode("");
        }

        sRewardUnit = unit;
        return unit;
    }

    public static boolean isQzx() {
        try {
            // Uses the same 14000–14499 range as the QZX mapping. A null or non-numeric prdid
            // throws NumberFormatException, and the method returns false.
            int prdId = Integer.valueOf(AdJumpHelper.getPrdid());
            if (14000 <= prdId && prdId <= 14499) {
                return true;
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    public static String replaceAppName(Context context, String source) {
        if (context == null || TextUtils.isEmpty(source)) {
            return source;
        }

        if (TextUtils.isEmpty(sAppName)) {
            sAppName = DeviceUtils.getAppName(context, context.getPackageName());
        }

        // replaceAll treats the key as a regular expression and the app name as a replacement
        // string, in which $ and backslash have special meaning.
        return source.replaceAll(KEY_APP_NAME, sAppName);
    }

    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }

        CharSequence charSequence = textView.getText();

        // Only plain String text is rewritten. Styled text such as a Spanned is left untouched.
        if (charSequence instanceof String) {
            String source = (String) charSequence;
            String rewardUnit = getRewardUnit();
            textView.setText(source.replaceAll(KEY_REWARD_UNIT, rewardUnit));
        }
    }

    public static String replaceRewardUnit(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        String rewardUnit = getRewardUnit();
        return source.replaceAll(KEY_REWARD_UNIT, rewardUnit);
    }


}
