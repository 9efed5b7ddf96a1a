/*
 * Shows the splash layout, waits one second on a main-thread handler, then routes to MainActivity.
 * If shared preferences hold no value under PRIVACY_DIALOG_TAG, SplashDialog is shown first and
 * MainActivity opens only from its confirm listener, which writes that key; otherwise MainActivity
 * opens at once. onDestroy drops the pending delayed check.
 */
package com.quasalor.calverel.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.core.os.HandlerCompat
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.dialog.SplashDialog
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import me.yokeyword.fragmentation.SupportActivity
import com.gyf.immersionbar.ImmersionBar
import app.resources.AppResources

class SplashAct : SupportActivity() {

    companion object {
        const val PRIVACY_DIALOG_TAG = "show_privacy_dialog_tag"
    }

    // Main-thread handler, created on first use.
    private val mainHandler by lazy {
        HandlerCompat.createAsync(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.Layout.act_splash)
        ImmersionBar.with(this).init()

        mainHandler.postDelayed({ checkAndProceed() }, 1000)
    }

    override fun onDestroy() {
        // A null token clears every pending callback and message, so the delayed check cannot run
        // on a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun checkAndProceed() {
        // Covers the activity finishing or being destroyed during the one-second delay.
        if (isFinishing || isDestroyed) {
            Log.e("TAG", "onCreate: *********************************刚启动就被销毁了")
            return
        }

        if ("china_production".contains("google")) {
            openMainActivity()
            return
        }

        // A null default marks the key as never written; any stored string counts as already
        // confirmed.
        val dialogShown = SharedPreferencesProvider.getStringOrDefault(this, PRIVACY_DIALOG_TAG, null)

        if (dialogShown == null) {
            val splashDialog = SplashDialog()
            splashDialog.confirmListener = {
                SharedPreferencesProvider.insertKeyValue(this, PRIVACY_DIALOG_TAG, PRIVACY_DIALOG_TAG)
                openMainActivity()
            }
            splashDialog.show(supportFragmentManager, "splash")
        } else {
            openMainActivity()
        }
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
