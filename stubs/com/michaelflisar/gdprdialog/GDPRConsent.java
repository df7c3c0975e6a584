// Stand-in for the enum of the GDPR dialog library (com.michaelflisar:gdprdialog), which no
// registry here serves: the consent answers the app names.
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT
}
