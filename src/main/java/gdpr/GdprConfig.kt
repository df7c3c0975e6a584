/*
 * Carries the two settings GdprManager reads, the policy link and the always-ask flag. Every
 * setter returns this same instance, so a config is built in one chained expression.
 */
package gdpr

import android.content.Context
import com.michaelflisar.gdprdialog.GDPRLocationCheck

/**
 * The settings of a consent request, set fluently. The location check is always the device's
 * country and there is no consent server, so the check and the publisher ids change nothing.
 */
class GdprConfig(context: Context, publisherIds: Array<String>) {
    /**
     * Formatted into the consent message, so it stays empty until set.
     */
    var policyUrl = ""
        private set
    /**
     * True asks every time, even when an answer is remembered.
     */
    var alwaysAsk = false
        private set

    fun setPrivacyPolicyUrl(url: String) = apply { policyUrl = url }
    fun setLocationCheck(check: GDPRLocationCheck) = this
    fun setShowDialogAlways(always: Boolean) = apply { alwaysAsk = always }
    fun setPublisherId(publisherId: String) = this
}
