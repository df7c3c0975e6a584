/*
 * Turns a headset-unplug broadcast into a pause action for the service. Plug-ins, unknown states
 * and the replay delivered on registering change nothing.
 */
package helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import audio.ServiceHelper

/**
 * Pauses playback when a headset is unplugged ("state" 0). The sticky broadcast that arrives on
 * registering only reports the current state, so it is left alone.
 */
class HeadsetPlugReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing state extra reads as -1, so it never matches the unplug value 0.
        if (intent.action == Intent.ACTION_HEADSET_PLUG && !isInitialStickyBroadcast
            && intent.getIntExtra("state", -1) == 0) {
            ServiceHelper.sendAction(context, "com.galbetec.atmospherebinauraltherapy.action.PAUSE")
        }
    }
}
