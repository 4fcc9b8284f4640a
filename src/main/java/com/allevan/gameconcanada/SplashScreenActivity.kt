/*
 * Forwards the launching intent's extras to MainActivity and opens it with an icon-style splash
 * option bundle, finishing itself so it leaves the back stack.
 */
package com.allevan.gameconcanada

import android.content.Intent
import android.os.Bundle
import android.window.SplashScreen
import androidx.appcompat.app.AppCompatActivity

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nextActivityIntent = Intent(this, MainActivity::class.java)
        nextActivityIntent.putExtras(intent)
        // Splash screen style 1: show the icon.
        val bundle = Bundle()
        bundle.putInt("android.activity.splashScreenStyle", SplashScreen.SPLASH_SCREEN_STYLE_ICON)
        finish()
        startActivity(nextActivityIntent, bundle)
    }
}
