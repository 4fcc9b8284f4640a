/*
 * Starts the mParticle SDK when the Flutter application process is created. It reads the
 * credentials from a raw JSON resource holding a flat map of strings, and skips the SDK when
 * either credential is missing.
 */
package com.allevan.gameconcanada

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import io.flutter.app.FlutterApplication
import io.flutter.plugin.common.PluginRegistry

class Application : FlutterApplication(), PluginRegistry.PluginRegistrantCallback {
    override fun onCreate() {
        super.onCreate()

        // The mParticle 'appKey' and 'appSecret' are read from the raw resource 'mparticle.json'.
        val json = resources.openRawResource(R.raw.mparticle).bufferedReader().use { it.readText() }
        // TypeToken keeps the generic Map type at runtime, so Gson parses the JSON object into
        // string keys and values.
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        val jsonFields: Map<String, String> = Gson().fromJson(json, mapType)
        
        val appKey = jsonFields["appKey"]
        val appSecret = jsonFields["appSecret"]
        
        // A missing or null key makes the comparison null rather than true, so the SDK starts only
        // when both values are present and non-empty.
        if (appKey?.isNotEmpty() == true && appSecret?.isNotEmpty() == true) {
            println("The value for 'appKey' is set")
            
            val mParticleOptions = MParticleOptions.builder(this)
                .credentials(appKey, appSecret)
                .build()
            MParticle.start(mParticleOptions)
        } else {
            println("'appKey' is not found or its value is empty")
        }
    }

    override fun registerWith(registry: PluginRegistry) {
    }
}
