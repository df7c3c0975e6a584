// Stand-in for the AdMob network adapter of the Google Mobile Ads SDK, which no registry here
// serves: the class an ad request's extras (e.g. "npa") are keyed by.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
