/*
 * Sends an action to BinauralService through startService. If the service is already running, it
 * simply receives another onStartCommand carrying this action.
 */
package audio

import android.content.Context
import android.content.Intent
import com.galbetec.atmospherebinauraltherapy.service.BinauralService

/**
 * Delivers a control action (PLAYPAUSE, PAUSE, STOP) to BinauralService's onStartCommand.
 */
object ServiceHelper {
    @JvmStatic
    fun sendAction(context: Context, action: String) {
        context.startService(Intent(context, BinauralService::class.java).setAction(action))
    }
}
