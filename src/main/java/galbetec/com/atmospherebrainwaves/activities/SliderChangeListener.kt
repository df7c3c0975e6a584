/*
 * Rating-dialog slider listener that ignores every rating change.
 */
package galbetec.com.atmospherebrainwaves.activities

import d.b.a.g

object SliderChangeListener : g.c_2.b_2 {

    override fun a(rating: Float, thresholdCleared: Boolean) {

    }
}
