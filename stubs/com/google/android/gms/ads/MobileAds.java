// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// Only the members the app calls; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

/** Holds the request configuration; there is no ad service to start. */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * This stub's body is empty, while the real SDK's initialize starts the Mobile Ads SDK.
     */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
