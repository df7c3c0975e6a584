/*
 * BottomBar tab-selection interceptor that lets every tab change through, because it returns false
 * for any old and new tab ids.
 */
package galbetec.com.atmospherebrainwaves.listeners

import android.support.v4.app.FragmentActivity

import com.roughike.bottombar.TabSelectionInterceptor

class LisTabInterceptorBottomBar(private val activity: FragmentActivity) : TabSelectionInterceptor {

    override fun shouldInterceptTabSelection(oldTabId: Int, newTabId: Int): Boolean {
        return false
    }
}
