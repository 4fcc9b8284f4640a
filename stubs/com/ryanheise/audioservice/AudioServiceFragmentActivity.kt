// Stand-in for the audio_service plug-in's activity: as the real one does, onCreate sets up a
// FlutterEngine and hands it to configureFlutterEngine. No audio service runs.
package com.ryanheise.audioservice

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine

open class AudioServiceFragmentActivity : FragmentActivity() {
    lateinit var flutterEngine: FlutterEngine
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }
}
