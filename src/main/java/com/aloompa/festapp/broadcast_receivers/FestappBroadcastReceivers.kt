/*
 * Binds a broadcast receiver to one intent filter fixed at construction, so callers register and
 * unregister it against a Context.
 */
package com.aloompa.festapp.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

// A receiver of the broadcasts that its filter names.
abstract class FestappBroadcastReceivers(private val intentFilter: IntentFilter) : BroadcastReceiver() {
    fun register(context: Context) {
        context.registerReceiver(this, intentFilter)
    }

    fun unregister(context: Context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered on
        // that context.
        context.unregisterReceiver(this)
    }
}
