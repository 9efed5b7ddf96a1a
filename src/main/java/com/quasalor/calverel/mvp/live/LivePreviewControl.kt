/*
 * Drives a camera's live-preview screen. It reads the stored firmware version, loads preview
 * settings and the stream URL into a LivePreviewDataInfo instance, and starts, stops or keeps
 * recording depending on SD card state. initData fills that state through grouped, retried device
 * calls and ends with syncRecordState. changeRecordState, setAudioSwitch and observeRecordState
 * then read and write the same state. The running flag stops observeRecordState, changeRecordState
 * and setAudioSwitch from overlapping; initData never takes it. Callbacks get onStart on the
 * calling thread and onStop or onError on the main dispatcher.
 */
package com.quasalor.calverel.mvp.live

import android.util.Log
import com.quasalor.calverel.bean.LivePreviewDataInfo
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.app.device.bean.RecordState
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import app.device.dao.FwVersionInfoDao
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory
import calverel.device.DeviceLogicManager
import com.lornenex.calverel.app.core.exception.SdCardStateException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.core.Observable

/**
 * Each action launches in a new IO-dispatcher scope and stores its Job in previewJob, so cancelJob
 * only reaches the most recently started one.
 */
class LivePreviewControl(builder: NetDelegate.Builder) : NetDelegate(builder) {

    private val repository: CalverelService = DeviceControlFactory.getControl(builder)
    /**
     * Every method reads and writes this one instance from getInstance; initData clears it with
     * reset before refilling it.
     */
    private val state: LivePreviewDataInfo =
        LivePreviewDataInfo.getInstance()

    // 原子布尔标识，用于确保操作的线程安全
    private val running = AtomicBoolean(false)

    // 当前协程任务
    private var previewJob: Job? = null

    // ==================== 设备相关属性 ====================
    private val mDeviceFwVersionInfoDao: FwVersionInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFWVersionInfoDao()
    }

    /**
     * Read during construction, which forces the lazy DAO above, so the database is queried on the
     * thread that builds this object.
     */
    private val fwVersion: String =
        mDeviceFwVersionInfoDao.findFirst().fwVersion
    /**
     * The three model checks compare this number against thresholds of different lengths (eight
     * digits for A119 MINI2, six for A139P and VS1), so each threshold only holds within its own
     * model's version format.
     */
    private val fwVersionCode: Int =
        DeviceLogicManager.parseVersionNumber(fwVersion)

    /**
     * 检查是否是A119 MINI2且固件版本不低于20241010
     */
    private fun checkA119Mini2Model(): Boolean {
        return DeviceLogicManager.isCurrentModelIn("A119 MINI2") && fwVersionCode >= 20241010
    }

    /**
     * 检查是否是A139P且固件版本不低于250102
     */
    private fun checkA139PModel(): Boolean {
        return DeviceLogicManager.isCurrentModelIn("A139P") && fwVersionCode >= 250102
    }

    /**
     * 检查是否是VS1且固件版本不低于241206
     */
    private fun checkVS1Model(): Boolean {
        return DeviceLogicManager.isCurrentModelIn("VS1") && fwVersionCode >= 241206
    }

    /**
     * 判断切换声音前是否需要先停止录制
     */
    fun isAudioSwitchSupported(): Boolean {
        // setAudioSwitch uses this, together with the model checks, to decide whether recording
        // must be stopped before the audio setting changes.
        return DeviceLogicManager.supportedModels.contains(DeviceLogicManager.deviceModel) && state.isRecording
    }

    /**
     * 检查录制状态，未录制时尝试开启录制
     */
    fun observeRecordState(): Observable<Unit> {
        // The flag is taken when this method is called, not on subscription, and released only
        // inside the subscribe body; a busy call gets an immediate single Unit.
        if (!running.compareAndSet(false, true)) {
            //正在检测中
            return Observable.just(Unit)
        }
        return createObservableOnSubscribe { emitter ->
            try {
                var retryCount = 0
                // Runs only while the card state is 0. If already recording, it triggers an encode
                // and exits. Otherwise retryCount goes 1, 2, 3 with a START attempt and a
                // one-second pause each time, then breaks at 4, giving at most three attempts.
                while (state.sdCardState == 0) {
                    if (state.isRecording) {
                        repository.triggerRawEncodeSync()
                        break
                    }
                    if (++retryCount > 3) {
                        break
                    }
                    try {
                        val response = repository.updateRecordState(RecordState.START)
                        var recording = true
                        // The card is marked 1 only when status is "-11" and the reply is not cmd
                        // "record" with value "0"; any other reply counts as recording.
                        if (!(response.cmd == "record" && response.value == "0") && response.status == "-11") {
                            state.sdCardState = 1
                            recording = false
                        }
                        state.isRecording = recording
                        try {
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                        // A throwing START is only printed, and that pass still counts toward the
                        // three attempts.
                        e.printStackTrace()
                    }
                }
                // Released before the possible throw so a later call can run again.
                running.set(false)
                if (state.sdCardState != 0) {
                    // Any nonzero card state, whether set above or already present before the
                    // loop, ends the stream with SdCardStateException.
                    throw SdCardStateException(state.sdCardState)
                }
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                running.set(false)
                // After disposal the error cannot be delivered, so it is only passed to reportLog.
                if (emitter.isDisposed()) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 取消当前任务
     */
    fun cancelJob() {
        previewJob?.cancel()
    }


    /**
     * 切换录制状态（开始/停止）
     */
    fun changeRecordState(dataCallback: LiveCallback) {
        // A busy call returns without invoking any callback.
        if (!running.compareAndSet(false, true)) return

        dataCallback.onStart()

        previewJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // The target comes from the cached isRecording, not from a device query.
                val targetState = if (state.isRecording) RecordState.STOP else RecordState.START
                val response = repository.updateRecordState(targetState)
                // Set from the request before the reply is checked; the branches below reset it to
                // false on card errors, while a throwing request leaves it unchanged.
                state.isRecording = targetState == RecordState.START

                // 处理SD卡错误
                if (response.status == "-11") {
                    state.sdCardState = 1
                    state.isRecording = false
                    throw SdCardStateException(state.sdCardState)
                }

                // 检查SD卡状态
                if (state.sdCardState != 0) {
                    state.isRecording = false
                    throw SdCardStateException(state.sdCardState)
                }

                withContext(Dispatchers.Main) {
                    dataCallback.onStop()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Only card-state errors reach onError; any other failure ends with onStop.
                    if (e is SdCardStateException) {
                        dataCallback.onError(e)
                    } else {
                        dataCallback.onStop()
                    }
                }
            } finally {
                running.set(false)
            }
        }
    }

    /**
     * 同步录制状态
     */
    fun syncRecordState() {
        val response = repository.getCardStatusSync()
        // Value "0" maps to 2, a value numerically at least cmd maps to 4, otherwise 0. For
        // example, value "5" with cmd "3" gives 4, and value "1" with cmd "3" gives 0. Non-numeric
        // text makes toInt throw, which reaches initData's withRetry.
        state.sdCardState = when {
            response.value == "0" -> 2
            response.value.toInt() >= response.cmd.toInt() -> 4
            else -> 0
        }
        state.isRecording = repository.getRecordingTimeSync() > 0

        if (state.sdCardState == 0 && !state.isRecording) {
            try {
                val startResponse = repository.updateRecordState(RecordState.START)
                // A "-11" status means not recording and sets card state 1, matching the other
                // record methods.
                state.isRecording = startResponse.status != "-11"
                if (startResponse.status == "-11") {
                    state.sdCardState = 1
                }
            } catch (e: Exception) {
                Log.e(TAG, "开启录像失败", e)
                state.isRecording = false
            }
        }

        // 确保录制状态一致性
        if (state.sdCardState != 0) {
            // Final rule: any nonzero card state forces isRecording false, whatever the start
            // attempt reported.
            state.isRecording = false
        }
    }

    /**
     * 初始化数据
     */
    fun initData(callback: LiveCallback) {
        // No running check here, so initData can overlap the guarded operations.
        callback.onStart()

        previewJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Cleared first; if a later group fails, state is left partly filled when onError
                // fires.
                state.reset()
                // On any failure the whole group is repeated from setModeSync onwards, not only the
                // call that failed.
                withRetry(3) {
                    // 切换到录像模式
                    repository.setModeSync(CalverelMode.MODE_MOVIE)

                    // 获取相关信息
                    repository.syncDateTimeSync()
                    repository.startPreviewSync()
                    repository.exitSettingSync()
                    repository.initSettings()
                }

                // 获取扩展预览信息
                withRetry(2) {
                    state.extendPreviewInfo = repository.getExtendPreviewInfo()

                    // 检查是否支持多摄像头
                    val cameraInfo = repository.getCameraCountSync()
                    // Multi-camera only when the reported total exceeds one.
                    state.isMultiCamera = cameraInfo.total > 1

                    // 检查录音是否启用
                    state.isAudioEnable = repository.isSoundEnabled()

                    // 获取固件版本并设置分辨率
                    val firmwareVersion = repository.getRecordResolutionValue()
                    // resolutionStr receives the getRecordResolutionValue result.
                    state.resolutionStr = firmwareVersion
                    state
                }

                withRetry(3) {
                    // 获取预览URL信息
                    val previewLink = repository.getPreviewUrlSync()
                    state.liveUrl = previewLink.movieLiveViewLink
                    state.requireTcp = previewLink.requireTcp
                }

                // 检查是否需要显示LOGO
                if (DeviceLogicManager.isCurrentModelIn("A229P", "A229S", "A329", "VS1")) {
                    // Only the listed models query the device; all others get false without a
                    // call.
                    state.isShowLogo = repository.isBrandWatermarkEnabled()
                } else {
                    state.isShowLogo = false
                }

                // Each retry repeats the card query and may send another START.
                withRetry(2) {
                    // 同步录制状态
                    syncRecordState()
                }

                withContext(Dispatchers.Main) {
                    callback.onStop()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Reached after a group uses up its retries.
                withContext(Dispatchers.Main) {
                    callback.onError(e)
                }
            }
        }
    }

    /**
     * 设置音频开关
     */
    fun setAudioSwitch(dataCallback: LiveCallback) {
        // Same single-operation guard as changeRecordState.
        if (!running.compareAndSet(false, true)) return

        dataCallback.onStart()

        previewJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Computed once from the cached flag: enabled sends "0", disabled sends "1".
                val status = if (state.isAudioEnable) "0" else "1"
                var ignoreCheck = false

                // 处理录制状态冲突
                if (isAudioSwitchSupported() && !checkA119Mini2Model() && !checkVS1Model() && !checkA139PModel()) {
                    val connectionState = repository.getRecordingTimeSync()
                    // Remembers that the device reported recording time, so recording can be
                    // restarted afterwards.
                    ignoreCheck = connectionState > 0

                    if (connectionState > 0) {
                        try {
                            withRetry(2) {
                                repository.updateRecordState(RecordState.STOP)
                            }
                        } catch (e: Exception) {
                            // A failed stop is only printed; the audio change still goes ahead.
                            e.printStackTrace()
                        }
                    }
                }

                // 设置音频开关
                withRetry(2) {

                    val response = repository.updateSettingSync("CMD_MOVIE_AUDIO_SWITCH", status, true)
                    if (response.status == "0") {
                        // Updated only on status "0"; any other status leaves the flag and still
                        // ends in onStop.
                        state.isAudioEnable = status == "1"
                    }
                }

                // 如果需要，恢复录制
                if (ignoreCheck && DeviceLogicManager.supportedModels.contains(DeviceLogicManager.deviceModel)) {
                    try {
                        withRetry(2) {
                            repository.updateRecordState(RecordState.START)
                        }
                    } catch (e: Exception) {
                        // 恢复录制失败，更新录制状态
                        state.isRecording = false
                    } finally {
                        withContext(Dispatchers.Main) {
                            dataCallback.onStop()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        dataCallback.onStop()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    dataCallback.onError(e)
                }
            } finally {
                running.set(false)
            }
        }
    }

    /**
     * Runs block up to maxRetries times and rethrows the last failure without waiting. With
     * defaults and maxRetries 3, the waits are 1000 ms, then 2000 ms, then the third failure is
     * thrown.
     */
    suspend fun <T> withRetry(
        maxRetries: Int,
        initialDelay: Long = 1000,
        maxDelay: Long = 2000,
        factor: Double = 2.0,
        block: suspend () -> T
    ): T {
        var currentDelay = initialDelay
        repeat(maxRetries) { attempt ->
            try {
                return block()
            } catch (e: Exception) {
                // 最后一次尝试失败时直接抛出
                if (attempt == maxRetries - 1) throw e
                Log.w(TAG, "操作失败，正在进行第${attempt + 1}次重试", e)
            }
            delay(currentDelay)
            // 1000 × 2.0 = 2000, and later products stay capped at maxDelay.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        // Reached only when maxRetries is zero or negative, since repeat then never runs block.
        throw IllegalStateException("Unreachable code")
    }

    companion object {
        const val TAG = "LivePreviewControl"
    }
}
