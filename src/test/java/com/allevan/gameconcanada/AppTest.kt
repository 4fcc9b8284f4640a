/*
 * Robolectric tests that drive MainActivity through stubbed Flutter messaging. The dart helper
 * plays a Dart call on one channel and collects each handler answer into answers. The stub
 * messenger's sentToDart records the calls Android pushes to Dart. The tests cover the startup
 * log, launcher routing, Bluetooth queries, enable requests and state broadcasts.
 */
package com.allevan.gameconcanada

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import com.mparticle.MParticle
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val answers = ArrayList<Any?>()

    /**
     * The call carries no arguments. If no handler is set for the channel, the stub's send does
     * nothing, so answers stays unchanged.
     */
    private fun MainActivity.dart(method: String) =
        flutterEngine.dartExecutor.binaryMessenger.send("com.aloompa.com/dragonfly", MethodCall(method, null)) { answers.add(it) }

    @Test
    fun appStartsWithoutMParticleWhenKeysAreEmpty() {
        assertNull(MParticle.getInstance())
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out))
        // System.out is swapped only around onCreate and restored in finally, so the captured text
        // holds just what startup printed.
        try { app.onCreate() } finally { System.setOut(stdout) }
        assertEquals("'appKey' is not found or its value is empty", out.toString().trim())
    }

    // The README's start command.
    @Test
    fun launcherStartsMainActivityWithTheLaunchExtras() {
        // The launcher component is resolved from the package manager, so the test follows
        // whatever activity the manifest marks as launcher. The day extra of 2 checks that extras
        // pass through.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("day", 2)
        val splash = buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).create().get()
        val next = shadowOf(splash).nextStartedActivityForResult
        assertTrue(splash.isFinishing)
        assertEquals(1, next.options.getInt("android.activity.splashScreenStyle"))
        assertEquals(2, next.intent.getIntExtra("day", 0))
        buildActivity(MainActivity::class.java, next.intent).setup().get().dart("isBluetoothEnabled")
        println("MainActivity answered isBluetoothEnabled: $answers")
        assertEquals(listOf(false), answers)
    }

    @Test
    fun isBluetoothEnabledAnswersTrueWhenTheAdapterIsOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        buildActivity(MainActivity::class.java).setup().get().dart("isBluetoothEnabled")
        assertEquals(listOf(true), answers)
    }

    @Test
    fun askUserToEnableBluetoothAnswersItsOwnRequestResult() {
        val main = buildActivity(MainActivity::class.java).setup().get()
        for (resultCode in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            main.dart("askUserToEnableBluetooth")
            val request = shadowOf(main).nextStartedActivityForResult
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
            // A result whose requestCode is one above the request's comes first and is expected to
            // add no answer. Only receiveResult, matching the real request, answers, so OK then
            // CANCELED yield true then false.
            shadowOf(main).callOnActivityResult(request.requestCode + 1, Activity.RESULT_OK, null)
            shadowOf(main).receiveResult(request.intent, resultCode, null)
        }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun bluetoothStateChangesReachDartOnceWhileStarted() {
        val controller = buildActivity(MainActivity::class.java).create()
        // Called after create and before start. The expected null in answers is this call's
        // answer.
        controller.get().dart("initializeBluetooth")
        controller.start()
        fun change(state: Int) {
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            // Idling the main looper delivers the broadcast before the next lifecycle step.
            shadowOf(Looper.getMainLooper()).idle()
        }
        change(BluetoothAdapter.STATE_ON)
        controller.stop()
        // Sent while stopped, and expected not to reach Dart, so only the ON and OFF changes
        // appear.
        change(BluetoothAdapter.STATE_TURNING_OFF)
        controller.start()
        change(BluetoothAdapter.STATE_OFF)
        val sent = controller.get().flutterEngine.dartExecutor.binaryMessenger.sentToDart.map { "${it.second.method} ${it.second.arguments}" }
        // Handler answers come before the calls sent to Dart in the compared list.
        assertEquals(listOf(null, "bluetoothStateChanged true", "bluetoothStateChanged false"), answers + sent)
    }
}
