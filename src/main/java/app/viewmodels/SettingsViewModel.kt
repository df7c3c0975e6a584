/*
 * Reads and writes the night-mode flag through AppPreferences. The flag defaults to false, so the
 * light theme shows until the user turns night mode on.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel
import app.preferences.AppPreferences

/**
 * The menu's settings: night mode, kept in the MODO_NOCHE preference the screens read for their
 * theme.
 */
class SettingsViewModel : ViewModel() {
    fun getNightMode() = AppPreferences.getBoolean(NIGHT_MODE, false)

    fun setNightMode(nightMode: Boolean) = AppPreferences.putBoolean(NIGHT_MODE, nightMode)

    private companion object {
        const val NIGHT_MODE = "MODO_NOCHE"
    }
}
