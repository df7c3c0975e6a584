/*
 * Only media button broadcasts are passed on. Other actions are dropped silently.
 */
package com.galbetec.atmospherebinauraltherapy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The media button receiver: hands the button's key event to the service, whose media session
 * handles it.
 */
class RemoteControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_MEDIA_BUTTON) {
            // Copies the whole intent, extras included, and only changes its target, so the key
            // event reaches BinauralService intact.
            context.startService(Intent(intent).setClass(context, BinauralService::class.java))
        }
    }
}
