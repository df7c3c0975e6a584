/*
 * Process-wide values for the consent code. Reading appContext before it is set throws.
 */
package gdpr

import android.content.Context

/**
 * The application context (set by GdprManager.init) and the ad publisher ids.
 */
object AppConfig {
    lateinit var appContext: Context
    val publisherIds = arrayOf("pub-0000000000000000")
}
