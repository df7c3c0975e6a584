/*
 * Forwards each received broadcast's action string, unchanged, to the service through
 * ServiceHelper. A broadcast without an action is ignored.
 */
package com.galbetec.atmospherebinauraltherapy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import audio.ServiceHelper

/**
 * Receives the notification's play/pause and stop buttons and hands their action to the service.
 */
class ControlActionsListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let { ServiceHelper.sendAction(context, it) }
    }
}
