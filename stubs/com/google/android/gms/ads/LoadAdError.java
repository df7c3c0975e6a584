// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// Only the members the app calls; no ad network is reached.
package com.google.android.gms.ads;

/** Why an ad failed to load. The stand-in's loads do not fail. */
public final class LoadAdError {
    private LoadAdError() {
    }
}
