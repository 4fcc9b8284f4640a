/*
 * Forwards Bluetooth adapter state broadcasts to Dart as one boolean over the given method
 * channel. The base class registers it for ACTION_STATE_CHANGED.
 */
package com.aloompa.festapp.broadcast_receivers

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.flutter.plugin.common.MethodChannel

class BluetoothStateChangedReceiver(private val methodChannel: MethodChannel) :
    FestappBroadcastReceivers(IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)) {

    // Sends Dart whether the adapter's new state is on.
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields ERROR. That, like TURNING_ON, TURNING_OFF or OFF, is sent as
        // false.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        methodChannel.invokeMethod("bluetoothStateChanged", state == BluetoothAdapter.STATE_ON)
    }
}
