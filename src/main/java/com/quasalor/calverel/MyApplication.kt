/*
 * Application that starts crash reporting, applies the locale and logging, and passes activity
 * creation and destruction to the device message manager. attachBaseContext runs before onCreate:
 * it turns RuntimeFlags off, initialises BaseUtils and starts a thread that sets up ACRA, so ACRA
 * setup runs alongside onCreate. onCreate then registers the application as its own lifecycle
 * listener, so only activities created after that point reach the message manager. onTerminate
 * releases the logger and closes the command database, and onTrimMemory empties Glide's memory
 * cache.
 */
package com.quasalor.calverel

import org.acra.config.CoreConfigurationBuilder
import org.acra.ktx.initAcra
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.quasalor.calverel.mvp.about.model.LanguageSetImpl
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import calverel.device.DeviceMsgManagerFactory
import flags.RuntimeFlags
import org.acra.ReportField
import org.acra.data.StringFormat

class MyApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // LogManager.getOrCreate runs here for every created activity, in addition to the call in
        // onCreate.
        LogManager.getOrCreate(this)
        // Each new activity is handed to the shared message manager, which is paired with the
        // destroy call below.
        DeviceMsgManagerFactory.getMsgManager().onActivityCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Lets the message manager drop the activity that it received in onActivityCreated.
        DeviceMsgManagerFactory.getMsgManager().onActivityDestroyed(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // These steps come before onCreate, so BaseUtils is ready before the locale, the logger
        // and the lifecycle listener are set up.
        RuntimeFlags.enabled = false
        BaseUtils.init(this)
        Thread {
            initializeInBackground(this)
        }.start()
    }

    override fun onCreate() {
        super.onCreate()
        LanguageSetImpl.applyLocale(this)
        LogManager.getOrCreate(this)
        // Without this registration, the onActivity callbacks above are never called.
        registerActivityLifecycleCallbacks(this)
    }


    override fun onTerminate() {
        super.onTerminate()
        LogManager.release()
        DeviceCmdInfoDatabase.closeDatabase()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only these two levels clear Glide's memory cache, and every other trim level leaves it
        // as it is.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(this).clearMemory()
        }
    }

    /**
     * Wraps configureAcra as the function object that initAcra takes.
     */
    private object AcraConfigurator : Function1<CoreConfigurationBuilder, Unit> {
        override fun invoke(config: CoreConfigurationBuilder) {
            configureAcra(config)
        }
    }

    companion object {
        private fun initializeInBackground(context: MyApplication) {
            context.initAcra(AcraConfigurator)
        }
    }
}

/**
 * Sets reports to a key-value text format and limits their content to exactly the six fields
 * listed.
 */
private fun configureAcra(
    config: CoreConfigurationBuilder,
) {
    config.apply {
        reportFormat = StringFormat.KEY_VALUE_LIST
        reportContent = listOf(
            ReportField.APP_VERSION_NAME,
            ReportField.ANDROID_VERSION,
            ReportField.PHONE_MODEL,
            ReportField.STACK_TRACE,
            ReportField.LOGCAT,
            ReportField.INSTALLATION_ID
        )
    }
}
