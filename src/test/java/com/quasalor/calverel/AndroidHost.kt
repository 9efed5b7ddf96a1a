package com.quasalor.calverel

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Looper
import android.os.PersistableBundle
import calverel.device.DeviceControlFactory
import calverel.device.FileManagerFactory
import camera.StandInCamera
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import io.reactivex.rxjava3.core.Observable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The host's part of a process start that Robolectric leaves out: a phone creates every content
 * provider of the manifest (StartupInit among them) before the first activity. The phone's Wi-Fi:
 * Robolectric keeps network callbacks but never calls them; the phone tells each one that it is
 * on the given Wi-Fi network. The camera: the stand-in, reached through the app's camera host
 * setting.
 */
object AndroidHost {
    fun startProviders() {
        // A new process: none of the last run's link objects are left.
        NetManagerUtils.resetInstance()
        DeviceControlFactory.reset()
        FileManagerFactory.reset()
        val app = RuntimeEnvironment.getApplication()
        // each from its manifest entry (FileProvider reads its grant flag and paths there)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
    }

    fun joinWifi(ssid: String) {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(100)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).setTransportInfo(WifiInfo.Builder().setSsid(ssid.toByteArray()).build())
        val told = HashSet<ConnectivityManager.NetworkCallback>()
        thread(isDaemon = true) {
            while (RuntimeEnvironment.getApplication() === app) {
                val callbacks = try {
                    ArrayList(connectivity.networkCallbacks)
                } catch (e: ConcurrentModificationException) {
                    continue
                }
                callbacks.filter { told.add(it) }.forEach {
                    it.onAvailable(network)
                    it.onCapabilitiesChanged(network, capabilities)
                }
                Thread.sleep(20)
            }
        }
    }

    /**
     * After startProviders: the user chose [model], the phone is on the camera's Wi-Fi, and the
     * stand-in camera ([cameraModel]) serves [sdCard]; the app's camera host setting points at it.
     * Notifications go out on [socketPort] (the app listens on 3333; 0: none reach the app).
     */
    fun linkCamera(sdCard: File, model: String, cameraModel: String = model, socketPort: Int = 0): StandInCamera {
        SharedPreferencesProvider.insertKeyValue(RuntimeEnvironment.getApplication(), "device_model", model)
        joinWifi("CARDV-$model")
        return StandInCamera.start(sdCard, 0, socketPort, cameraModel, File("src/main/sql/device-cmd-manager.sql")).also {
            System.setProperty("calverel.camera.host", "127.0.0.1:${it.httpPort}")
        }
    }

    /**
     * The phone's job scheduler: once a job is pending, starts it in the service that the manifest
     * declares for it (bound with the job permission), as the system binds a JobService.
     */
    fun runPendingJob() {
        val app = RuntimeEnvironment.getApplication()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        until({ "a pending job" }) { scheduler.allPendingJobs.isNotEmpty() }
        val job = scheduler.allPendingJobs.first().also { scheduler.cancel(it.id) }
        val declared = app.packageManager.getServiceInfo(job.service, 0)
        check(declared.permission == "android.permission.BIND_JOB_SERVICE") { "${job.service} is not a job service" }
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(declared.name) as Class<JobService>).create().get()
        // the system's parameters: the job's id and extras; no callback, content or network
        val parameters = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        service.onStartJob(parameters.newInstance(*parameters.parameterTypes.map {
            when (it) {
                Int::class.java -> job.id
                Boolean::class.java -> false
                PersistableBundle::class.java -> job.extras
                else -> null
            }
        }.toTypedArray()) as JobParameters)
    }

    /** Subscribes and runs the main looper until the source ends; gives its last value. */
    fun <T : Any> await(source: Observable<T>, seconds: Long = 30): T {
        var last: T? = null
        var error: Throwable? = null
        var done = false
        source.subscribe({ last = it }, { error = it; done = true }, { done = true })
        until({ "end" }, seconds) { done }
        error?.let { throw it }
        return last!!
    }

    /**
     * Runs the main looper a [step] at a time, 10 ms apart, until [done]; fails naming [what] after
     * [seconds]. The step is the test's: [idle] runs what is due now, [idleFor] lets the phone's clock
     * go on (for delayed posts), [dueTasks] runs a bounded number of due tasks (a shown dialog that
     * sets its window's gravity on every layout pass never lets the looper go idle).
     */
    fun until(what: () -> String, seconds: Long = 30, step: ShadowLooper.() -> Unit = idle, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no ${what()} in $seconds s" }
            looper.step()
            Thread.sleep(10)
        }
    }

    val idle: ShadowLooper.() -> Unit = { idle() }

    fun idleFor(ms: Long): ShadowLooper.() -> Unit = { idleFor(Duration.ofMillis(ms)) }

    val dueTasks: ShadowLooper.() -> Unit = { repeat(100) { if (!isIdle) runOneTask() } }
}
