/*
 * Bridges a Flutter method channel to Android Bluetooth: Dart calls arrive through CallHandler and
 * are answered through each call's Result. The channel is created in configureFlutterEngine and
 * must exist before initializeBluetooth hands it to a receiver. Receivers register in onStart and
 * unregister in onStop, and receiversInitialized prevents double registration.
 */
package com.allevan.gameconcanada

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.aloompa.festapp.broadcast_receivers.BluetoothStateChangedReceiver
import com.aloompa.festapp.broadcast_receivers.FestappBroadcastReceivers
import com.ryanheise.audioservice.AudioServiceFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity: AudioServiceFragmentActivity() {
    private val channelString = "com.aloompa.com/dragonfly"
    private lateinit var dragonflyMethodChannel: MethodChannel
    private val festappReceivers = arrayListOf<FestappBroadcastReceivers>()
    /**
     * True while the listed receivers are registered; checked by onStart, onStop and
     * initializeBluetooth.
     */
    private var receiversInitialized = false
    private var bluetoothStateChangedReceiver: BluetoothStateChangedReceiver? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        dragonflyMethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelString)
        dragonflyMethodChannel.setMethodCallHandler(CallHandler())
    }

    private fun initializeBluetooth(result: MethodChannel.Result) {
        bluetoothStateChangedReceiver = BluetoothStateChangedReceiver(dragonflyMethodChannel)
        festappReceivers.add(bluetoothStateChangedReceiver!!)

        // The receivers need the method channel, so they are registered once it exists.
        registerBroadcastReceivers()
        result.success(null)
    }

    /**
     * With an empty list the flag stays false, so a later call can still register once receivers
     * are added.
     */
    private fun registerBroadcastReceivers() {
        if (!receiversInitialized && festappReceivers.isNotEmpty()) {
            festappReceivers.forEach {
                it.register(this)
            }
            receiversInitialized = true
        }
    }


    private inner class CallHandler : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                when (call.method) {
                    "initializeBluetooth" -> initializeBluetooth(result)

                    "isBluetoothEnabled" -> isBluetoothEnabled(result)

                    "askUserToEnableBluetooth" -> askUserToEnableBluetooth(result)
                }
        }
    }

    private fun isBluetoothEnabled(result: MethodChannel.Result) {
        // getDefaultAdapter returns null on devices without Bluetooth; that null is reported to
        // Dart as false.
        val bluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled
        if (bluetoothEnabled == null) result.success(false) else result.success(bluetoothEnabled)
    }

    /**
     * Holds the pending reply until onActivityResult answers it; a new request replaces the stored
     * Result.
     */
    private lateinit var activityResult: MethodChannel.Result
    private fun askUserToEnableBluetooth(result: MethodChannel.Result) {
        activityResult = result
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), bluetoothRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code is answered: RESULT_OK sends true, and any other result, such as
        // a cancel, sends false.
        if (requestCode == bluetoothRequestCode) {
            if (resultCode == RESULT_OK) activityResult.success(true)
            else activityResult.success(false)
        }
    }

    private val bluetoothRequestCode = 38949

    override fun onStart() {
        super.onStart()
        // Re-registers receivers released by onStop; before initializeBluetooth the list is empty
        // and nothing happens.
        registerBroadcastReceivers()
    }

    override fun onStop() {
        super.onStop()
        // Unregisters only when registered, then clears the flag so onStart can register again.
        if (festappReceivers.isNotEmpty() && receiversInitialized)  {
            festappReceivers.forEach {
                it.unregister(this)
            }
            receiversInitialized = false
        }
    }

}
