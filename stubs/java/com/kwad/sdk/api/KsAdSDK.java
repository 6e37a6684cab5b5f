// Stand-in for the Kuaishou ad SDK entry point (com.kwad.sdk.api.KsAdSDK), which can't be had here:
// after init with an app id it hands out the load manager that answers the loaders' requests on the
// main looper; before init (or with an empty app id) there is none, as in the SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {

    private static volatile KsLoadManager loadManager;

    public static boolean init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        loadManager = new KsLoadManagerImpl(appId);
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
