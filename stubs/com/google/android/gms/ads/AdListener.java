// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// Only the members the app calls; no ad network is reached.
package com.google.android.gms.ads;

/** Hears about a banner's ad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
