/*
 * Renders a byte count in the largest unit that keeps the value below 1024, rounding half up to
 * scale decimals.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.math.BigDecimal;

/**
 * 文件大小格式化：B、KB、MB、GB，保留 scale 位小数
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long size, int scale) {
        double value = Math.max(size, 0);
        int unit = 0;
        // Example: 1536 with scale 1 divides once to 1.5 and gives 1.5KB. Negative sizes count as
        // 0, and anything past 1024 TB stays in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + UNITS[unit];
    }
}
