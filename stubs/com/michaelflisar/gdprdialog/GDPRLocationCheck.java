// Stand-in for the enum of the GDPR dialog library (com.michaelflisar:gdprdialog), which no
// registry here serves: how the user's location is checked.
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    INTERNET
}
