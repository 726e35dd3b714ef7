// Stand-in for an ad service's SDK, which is not rebuilt here: init does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Ignores all arguments here, unlike the SDK, which initializes.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
