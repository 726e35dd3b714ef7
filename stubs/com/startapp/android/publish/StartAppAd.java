// Stand-in for an ad service's SDK, which is not rebuilt here: it shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * Shows no exit ad here, unlike the SDK.
     */
    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
