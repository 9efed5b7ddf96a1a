/*
 * Supplies small RxJava Function objects that the enclosing device class chains together to send
 * commands, check result statuses, retry failures and gather device details. The status checkers
 * throw (CmdStatusException, or a plain RuntimeException for status "-13"), and the retry handlers
 * have the retryWhen shape: they react to those exceptions with a bounded number of delayed or
 * command-driven resubscriptions. Each retry handler reads and bumps a caller-owned Ref.IntRef, so
 * the attempt count survives resubscriptions and must start fresh for each new chain. Collectors
 * write results into a shared MutableMap under command-name keys and return Unit, and the supplier
 * functions then hand a captured result back to the chain.
 */
package com.lornenex.calverel.app.device.impl

import android.content.pm.PackageManager
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.RecordState
import common.CmdStatusException
import common.CmdTimeoutException
import common.InfoHolder
import common.StatusChecker
import common.WifiDisabledException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.io.Serializable
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class NovatekDeviceControlImpl {
    object ParseValueToInt : Function<CalverelResultInfo, Int> {
        fun parseValue(it: CalverelResultInfo): Int {
            // Falls back to -1 when the value is not a number
            return try {
                // Kotlin's toInt throws NumberFormatException on text, blanks or values outside
                // Int range such as "3000000000", and all of these land in the catch.
                it.value.toInt()
            } catch (e: Exception) {
                -1
            }
        }

        override fun apply(t: CalverelResultInfo) = parseValue(t)
    }

    /**
     * Retry policy for CmdStatusException: every element of the returned source triggers a
     * resubscription and an error ends the retries. The attempts counter is shared with every
     * inner function this handler creates, so the count carries over between resubscriptions.
     */
    class RetryWithDelayHandler internal constructor(
        private val attempts: Ref.IntRef,
        private val device: NovatekDeviceControlImpl
    ) : Function<Observable<Throwable>, ObservableSource<*>> {
        fun retryWithDelay(it: Observable<Throwable>): ObservableSource<*> {
            return it
                .flatMap(RetryOnDelayedError(attempts, device))
        }

        override fun apply(t: Observable<Throwable>) = retryWithDelay(t)

        internal class RetryOnDelayedError(
            private val attempts: Ref.IntRef,
            private val device: NovatekDeviceControlImpl
        ) : Function<Throwable, ObservableSource<out Long>> {
            // Reads the count before incrementing it. Starting at 0, errors arriving at counts 0,
            // 1, 2 and 3 are retried, and the fifth error (count 4) propagates. Other exception
            // types pass through at once and leave the counter untouched.
            fun retryAfterDelay(it: Throwable): ObservableSource<out Long> {
                return if (it is CmdStatusException) {
                    val i = attempts.element
                    attempts.element = i + 1
                    // The delay here is 3 milliseconds, unlike the 3-second timers in the runtime
                    // and timeout handlers; the timer is handed to startObservable together with
                    // the device.
                    if (i <= 3) return startObservable(device, Observable.timer(3L, TimeUnit.MILLISECONDS))
                    Observable.error<Long>(it)
                } else {
                    Observable.error<Long>(it)
                }
            }

            override fun apply(t: Throwable): ObservableSource<out Long> {
                return retryAfterDelay(t)
            }
        }
    }

    /**
     * Turns an error status into CmdStatusException, the only type RetryOnDelayedError retries.
     * The exception is always tagged "CMD_RECORD", whatever command produced the result.
     */
    object ThrowOnErrorStatus : Function<CalverelResultInfo, CalverelResultInfo> {
        fun checkStatus(it: CalverelResultInfo): CalverelResultInfo {
            if (StatusChecker.isError(it.status)) {
                throw CmdStatusException("CMD_RECORD", it.status)
            }
            return it
        }

        override fun apply(t: CalverelResultInfo) = checkStatus(t)
    }

    /**
     * Ignores its Unit input and re-emits a result captured at construction, so a step ending in
     * Unit, such as one of the collectors, can be followed by the earlier result again.
     */
    class ReturnResultSupplier internal constructor(private val info: CalverelResultInfo) : Function<Unit, CalverelResultInfo> {
        fun returnResult(unused: Unit): CalverelResultInfo {
            return info
        }

        override fun apply(t: Unit) = returnResult(t)
    }

    /**
     * Sends CMD_CHANGE_VIDEO_SOURCE to createHdrObservable with the source number as a decimal
     * string (source 2 becomes "2"), a null extra argument and the preceding result.
     */
    class ChangeVideoSourceStep internal constructor(
        private val device: NovatekDeviceControlImpl,
        private val source: Int
    ) : Function<CalverelResultInfo, ObservableSource<out CalverelResultInfo>> {
        fun changeVideoSource(it: CalverelResultInfo): ObservableSource<out CalverelResultInfo> {
            return createHdrObservable(device, "CMD_CHANGE_VIDEO_SOURCE",
                source.toString(), null, it)
        }

        override fun apply(t: CalverelResultInfo) = changeVideoSource(t)
    }

    /**
     * Compares the status as text, so only exactly "-13" matches, while "-013" or "-13 " pass. The
     * plain RuntimeException it throws meets the RuntimeException test in
     * RetryStopRecordingOnError and RetryOnRuntimeError.
     */
    object ThrowOnCodeMinus13 : Function<CalverelResultInfo, CalverelResultInfo> {
        fun throwOnCodeMinus13(it: CalverelResultInfo): CalverelResultInfo {
            if(it.status == "-13"){
                throw RuntimeException()
            }
            return it
        }

        override fun apply(t: CalverelResultInfo) = throwOnCodeMinus13(t)
    }

    /**
     * Stores the result's string field, not its value, under CMD_WATERMARK_CUSTOM; a later call on
     * the same map overwrites the entry.
     */
    class WatermarkCollector internal constructor(private val map: MutableMap<String, String>) : Function<CalverelResultInfo, Unit> {
        fun collectWatermark(it: CalverelResultInfo) {
            map["CMD_WATERMARK_CUSTOM"] = it.string
        }

        override fun apply(t: CalverelResultInfo) = collectWatermark(t)
    }

    /**
     * Behaves the same as ThrowOnCodeMinus13: an exact "-13" status becomes a RuntimeException,
     * and anything else passes through.
     */
    object ThrowOnCodeMinus13Check : Function<CalverelResultInfo, CalverelResultInfo> {
        fun throwOnCodeMinus13Check(it: CalverelResultInfo): CalverelResultInfo {
            if(it.status == "-13"){
                throw RuntimeException()
            }
            return it
        }

        override fun apply(t: CalverelResultInfo) = throwOnCodeMinus13Check(t)
    }

    /**
     * Swallows any error and continues with one default CalverelResultInfo, so a failed query does
     * not end the chain; the throwable itself is dropped unseen.
     */
    object EmptyResultOnError : Function<Throwable, ObservableSource<out CalverelResultInfo>> {
        fun emptyResultOnError(it: Throwable): ObservableSource<out CalverelResultInfo> {
            return Observable.just(CalverelResultInfo())
        }

        override fun apply(t: Throwable) = emptyResultOnError(t)
    }

    /**
     * When flag is false the result passes through unchanged and no command is sent. When it is
     * true, cmd, param and extra go to createHdrObservable along with the result.
     */
    class ConditionalSourceChange internal constructor(
        private val flag: Boolean,
        private val device: NovatekDeviceControlImpl,
        private val cmd: String,
        private val param: String,
        private val extra: String
    ) : Function<CalverelResultInfo, ObservableSource<out CalverelResultInfo>> {
        fun changeSourceIfEnabled(result: CalverelResultInfo): ObservableSource<out CalverelResultInfo> {
            return if (flag) createHdrObservable(device, cmd, param, extra, result) else Observable.just(result)
        }

        override fun apply(t: CalverelResultInfo) = changeSourceIfEnabled(t)
    }

    class SsdFreeSpaceCollector internal constructor(private val map: MutableMap<String, String>) : Function<CalverelResultInfo, Unit> {
        fun collectSsdFreeSpace(it: CalverelResultInfo) {
            // toLong throws NumberFormatException on non-numeric text, so such a result raises an
            // error instead of storing an entry.
            val space = it.value.toLong()
            // -1 is kept as the literal "-1" instead of being formatted, so readers of the map can
            // still detect it; any other byte count goes through FileSizeFormatter.
            map["CMD_GET_SSD_FREE_SPACE"] = if (space == -1L) "-1" else FileSizeFormatter.formatSize(space)
        }

        override fun apply(t: CalverelResultInfo) = collectSsdFreeSpace(t)
    }

    /**
     * Same shape as ReturnResultSupplier: drops the Unit input and re-emits the captured info.
     */
    class ReturnInfoSupplier internal constructor(private val info: CalverelResultInfo) : Function<Unit, CalverelResultInfo> {
        fun returnInfo(unused: Unit): CalverelResultInfo {
            return info
        }

        override fun apply(t: Unit) = returnInfo(t)
    }

    /**
     * Retry policy for RuntimeException with no timer: whatever setRecordState(STOP) emits becomes
     * the retry trigger, so the stop command is sent before each resubscription.
     */
    class RetryStopRecordingHandler internal constructor(
        private val attempts: Ref.IntRef,
        private val device: NovatekDeviceControlImpl
    ) : Function<Observable<Throwable>, ObservableSource<*>> {
        fun handleStopRetry(it: Observable<Throwable>): ObservableSource<*> {
            return it
                .flatMap(RetryStopRecordingOnError(attempts, device))
        }

        override fun apply(t: Observable<Throwable>) = handleStopRetry(t)

        internal class RetryStopRecordingOnError(
            private val attempts: Ref.IntRef,
            private val device: NovatekDeviceControlImpl
        ) : Function<Throwable, ObservableSource<out CalverelResultInfo>> {
            fun retryStopRecording(it: Throwable): ObservableSource<out CalverelResultInfo> {
                // The && short-circuits, so the counter advances only for a RuntimeException. The
                // post-increment compares the old value, so from 0 the counts 0, 1 and 2 give
                // three retries and the fourth such error propagates.
                return if (it is RuntimeException && attempts.element++ < 3) {
                    device.setRecordState(RecordState.STOP)
                } else {
                    Observable.error<CalverelResultInfo>(it)
                }
            }

            override fun apply(t: Throwable): ObservableSource<out CalverelResultInfo> {
                return retryStopRecording(t)
            }
        }
    }

    /**
     * Like RetryStopRecordingHandler, but each retry first waits 3 seconds via startObservable and
     * then issues the stop command, with three retries from a zero counter.
     */
    class RetryOnRuntimeErrorHandler internal constructor(
        private val attempts: Ref.IntRef,
        private val device: NovatekDeviceControlImpl
    ) : Function<Observable<Throwable>, ObservableSource<*>> {
        fun handleRuntimeRetry(obs: Observable<Throwable>): ObservableSource<*> {
            return obs
                .flatMap(RetryOnRuntimeError(attempts, device))
        }

        override fun apply(t: Observable<Throwable>) = handleRuntimeRetry(t)

        internal class RetryOnRuntimeError(
            private val attempts: Ref.IntRef,
            private val device: NovatekDeviceControlImpl
        ) : Function<Throwable, ObservableSource<out CalverelResultInfo>> {
            fun retryOnRuntimeError(it: Throwable): ObservableSource<out CalverelResultInfo> {
                return if (it is RuntimeException && attempts.element++ < 3) {
                    // flatMap chains the stop command after the timer tick, so retryWhen sees the
                    // command's emissions, not the tick.
                    startObservable(device, Observable.timer(3L, TimeUnit.SECONDS))
                        .flatMap(StopRecordingAfterDelay(device))
                } else {
                    Observable.error<CalverelResultInfo>(it)
                }
            }

            override fun apply(t: Throwable): ObservableSource<out CalverelResultInfo> {
                return retryOnRuntimeError(t)
            }

            // Discards the timer tick and issues setRecordState(STOP) on the device.
            internal class StopRecordingAfterDelay(
                private val device: NovatekDeviceControlImpl
            ) : Function<Long, ObservableSource<out CalverelResultInfo>> {
                fun stopRecordingAfterDelay(l: Long): ObservableSource<out CalverelResultInfo> {
                    return device.setRecordState(RecordState.STOP)
                }

                override fun apply(t: Long): ObservableSource<out CalverelResultInfo> {
                    return stopRecordingAfterDelay(t)
                }
            }
        }
    }

    /**
     * Retries on CmdTimeoutException only, with 3-second pauses between attempts.
     */
    class RetryOnTimeoutHandler internal constructor(
        private val attempts: Ref.IntRef,
        private val device: NovatekDeviceControlImpl
    ) : Function<Observable<Throwable>, ObservableSource<*>> {
        fun handleTimeoutRetry(obs: Observable<Throwable>): ObservableSource<*> {
            return obs
                .flatMap(RetryOnTimeoutError(attempts, device))
        }

        override fun apply(t: Observable<Throwable>) = handleTimeoutRetry(t)

        internal class RetryOnTimeoutError(
            private val attempts: Ref.IntRef,
            private val device: NovatekDeviceControlImpl
        ) : Function<Throwable, ObservableSource<out Long>> {
            fun retryOnTimeout(it: Throwable): ObservableSource<out Long> {
                // Post-increment against 4: from 0, counts 0 to 3 give four retries and the fifth
                // timeout propagates. Other errors leave the counter untouched.
                return if (it is CmdTimeoutException && attempts.element++ < 4) {
                    startObservable(device, Observable.timer(3L, TimeUnit.SECONDS))
                } else {
                    Observable.error<Long>(it)
                }
            }

            override fun apply(t: Throwable): ObservableSource<out Long> {
                return retryOnTimeout(t)
            }
        }
    }

    /**
     * Ignores the Boolean it receives and reads holder.getInfo() at apply time, so the connect
     * call uses whatever the holder contains when upstream emits.
     */
    class ConnectInfoFetcher internal constructor(
        private val device: NovatekDeviceControlImpl,
        private val holder: InfoHolder
    ) : Function<Boolean, ObservableSource<out CalverelConnectInfo>> {
        fun fetchConnectInfo(connect: Boolean): ObservableSource<out CalverelConnectInfo> {
            return createConnectObservable(device, holder.getInfo())
        }

        override fun apply(t: Boolean) = fetchConnectInfo(t)
    }

    /**
     * Same parsing and -1 handling as SsdFreeSpaceCollector, stored under CMD_DISK_FREE_SPACE.
     */
    class DiskFreeSpaceCollector internal constructor(private val map: MutableMap<String, String>) : Function<CalverelResultInfo, Unit> {
        fun collectDiskFreeSpace(it: CalverelResultInfo) {
            val space = it.value.toLong()
            map["CMD_DISK_FREE_SPACE"] = if (space == -1L) "-1" else FileSizeFormatter.formatSize(space)
        }

        override fun apply(t: CalverelResultInfo) = collectDiskFreeSpace(t)
    }

    /**
     * Writes fwVersionNameOf(device) under CMD_SYSTEM_INFO; the Unit input only places this after
     * the previous step.
     */
    class SystemInfoCollector internal constructor(
        private val map: MutableMap<String, String>,
        private val device: NovatekDeviceControlImpl
    ) : Function<Unit, Unit> {
        fun collectSystemInfo(unused: Unit) {
            map["CMD_SYSTEM_INFO"] = fwVersionNameOf(device)
        }

        override fun apply(t: Unit) = collectSystemInfo(t)
    }

    /**
     * Stores the result's string field under CMD_GET_PLATE_NUMBER, replacing any earlier entry.
     */
    class PlateNumberCollector internal constructor(private val map: MutableMap<String, String>) : Function<CalverelResultInfo, Unit> {
        fun collectPlateNumber(it: CalverelResultInfo) {
            map["CMD_GET_PLATE_NUMBER"] = it.string
        }

        override fun apply(t: CalverelResultInfo) = collectPlateNumber(t)
    }

    /**
     * connected is set to true just before a reconnect is attempted, so the caller can tell
     * afterwards that this path was taken. attempts is caller-owned, like the retry counters.
     */
    class ConnectErrorHandler internal constructor(
        private val device: NovatekDeviceControlImpl,
        private val attempts: Ref.IntRef,
        private val connected: Ref.BooleanRef
    ) : Function<Throwable, ObservableSource<out Serializable>> {
        // Reconnects to the camera's Wi-Fi once on network errors, otherwise resets the client and fails
        fun handleConnectError(ex: Throwable): ObservableSource<out Serializable> {
            val it: ObservableSource<out Serializable>
            val info = device.parser.info
            val ssid = info.ssid
            // An empty SSID returns the original error at once, without touching the counter or
            // resetting the client.
            if (ssid.isEmpty()) {
                return Observable.error<Serializable>(ex)
            } else {
                // Post-increment against 1 lets only the first error from a zero counter reach the
                // reconnect check; every later error falls to the reset-and-fail branch.
                if (attempts.element++ < 1) {
                    if (ex is SocketTimeoutException || ex is SocketException || ex is WifiDisabledException) {
                        connected.element = true
                        // The SSID, MAC and password all come from the parser's current info.
                        it = mCalverelCameraOf(device).connectWifi(info.ssid, info.mac, info.password)
                    } else {
                        // A non-network first error also spends the single attempt, so a network
                        // error that follows will not reconnect.
                        RetrofitClient.reset()
                        it = Observable.error<Serializable>(ex)
                    }
                } else {
                    RetrofitClient.reset()
                    it = Observable.error<Serializable>(ex)
                }
            }
            return it
        }

        override fun apply(t: Throwable) = handleConnectError(t)
    }

    class AppVersionCollector internal constructor(
        private val map: MutableMap<String, String>,
        private val device: NovatekDeviceControlImpl
    ) : Function<Unit, Unit> {
        /**
         * The annotation declares NameNotFoundException for Java callers; nothing here catches it,
         * so it leaves apply unhandled.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun collectAppVersion(it: Unit) {
            map["CMD_APP_VERSION_INFO"] = appVersionNameOf(device)
        }

        override fun apply(t: Unit) = collectAppVersion(t)
    }
}
