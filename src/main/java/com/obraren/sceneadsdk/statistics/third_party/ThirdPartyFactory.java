/*
 * Hands out one shared IThirdPartyStatistics that ignores the context and passes the event name
 * and properties to SensorsTracker's track method.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

/**
 * 第三方统计：事件交给神策埋点
 */
public class ThirdPartyFactory {

    private static final IThirdPartyStatistics SENSORS_STATISTICS =
            (context, eventName, properties) -> SensorsTracker.getInstance().track(eventName, properties);

    public static IThirdPartyStatistics getStatistics() {
        return SENSORS_STATISTICS;
    }
}
