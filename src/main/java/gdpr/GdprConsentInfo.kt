/*
 * Wraps one consent answer so listeners receive it as one value.
 */
package gdpr

import com.michaelflisar.gdprdialog.GDPRConsent

class GdprConsentInfo(val consent: GDPRConsent)
