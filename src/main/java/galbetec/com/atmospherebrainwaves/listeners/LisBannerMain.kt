/*
 * Ad listener that makes the banner visible once an ad loads. If loading fails, it sets the banner
 * to GONE, so it takes no layout space; other ad events are ignored.
 */
package galbetec.com.atmospherebrainwaves.listeners

import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class LisBannerMain(adView: AdView) : AdListener(){
    internal var adView: AdView


    init {
        this.adView = adView
    }

    override fun onAdLoaded() {
        adView.visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        adView.visibility = View.GONE
    }

    override fun onAdLeftApplication() {}

    override fun onAdClosed() {}

    override fun onAdOpened() {}
}
