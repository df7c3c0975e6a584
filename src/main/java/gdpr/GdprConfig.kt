package gdpr

import android.content.Context
import com.michaelflisar.gdprdialog.GDPRLocationCheck

/**
 * The settings of a consent request, set fluently.
 */
class GdprConfig(val context: Context, private var publisherIds: Array<String>) {
    private var locationCheck = GDPRLocationCheck.INTERNET
    var policyUrl = ""
        private set
    /**
     * True asks every time, even when an answer is remembered.
     */
    var alwaysAsk = false
        private set

    fun setPrivacyPolicyUrl(url: String) = apply { policyUrl = url }
    fun setLocationCheck(check: GDPRLocationCheck) = apply { locationCheck = check }
    fun setShowDialogAlways(always: Boolean) = apply { alwaysAsk = always }
    fun setPublisherId(publisherId: String) = apply { publisherIds += publisherId }
}
