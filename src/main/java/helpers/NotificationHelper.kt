package helpers

import android.content.Context
import android.content.ContextWrapper

/**
 * Context of the service's notifications; the service creates their channel itself.
 */
class NotificationHelper(base: Context) : ContextWrapper(base)
