/*
 * Wraps one SharedPreferences file for the whole process. The Builder's build() must run before
 * any get or put, because prefs is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Building again swaps in another file. Writes go through
 * apply(), so they reach the in-memory values at once and the disk later.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in SharedPreferences. Built once by the Application through [Builder];
 * every screen then reads and writes through the static get and put calls.
 */
object AppPreferences {
    private lateinit var prefs: SharedPreferences

    class Builder {
        private var context: Context? = null
        private var mode = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefault = false

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPrefsName(prefsName: String) = apply { this.prefsName = prefsName }
        fun setUseDefault(useDefault: Boolean) = apply { this.useDefault = useDefault }

        fun build() {
            // Calling build() without setContext fails here with IllegalArgumentException.
            val context = requireNotNull(context) { "AppPreferences needs a context" }
            // The default file is the one Android's own preference screens use.
            val name = if (useDefault || prefsName == null) context.packageName + "_preferences" else prefsName
            // For example, package a.b with no name set opens a.b_preferences. setPrefsName has no
            // effect whenever setUseDefault(true) was called.
            prefs = context.getSharedPreferences(name, mode)
        }
    }

    @JvmStatic fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    @JvmStatic fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    @JvmStatic fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    @JvmStatic fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
    @JvmStatic fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
}
