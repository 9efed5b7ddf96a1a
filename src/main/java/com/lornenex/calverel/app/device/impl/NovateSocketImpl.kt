/*
 * Keeps a raw TCP link to the camera's socket host on port 3333 and turns the XML replies on it
 * into a stream of CalverelResultInfo. isReady connects and stores the socket in the shared field.
 * startSync reads from that field and completes at once if it is empty. The volatile running flag
 * ties the pieces together: a successful connect sets it, the read loop runs while it stays true,
 * and reset, a closed link or a background sleep clears it. stopSync sends CMD_HEARTBEAT every
 * five seconds and keeps retrying while running is true.
 */
package com.lornenex.calverel.app.device.impl

import android.net.TrafficStats
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.core.utils.AppStateHelper
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.CalverelStatusService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class NovateSocketImpl(builder: NetDelegate.Builder) : BaseDeviceDataImpl(builder), CalverelStatusService {
    companion object {
        const val LOG_TAG = "NovateSocketImpl"

        const val CONNECT_TIMEOUT_MS = 5000

        /**
         * Bytes read per call. A reply longer than this spans several reads, which are joined in
         * bufferString.
         */
        const val BUFFER_SIZE = 512

        /**
         * A short read timeout makes a blocked read return within 100 ms, so the loop can recheck
         * running, disposal and background state.
         */
        const val READ_TIMEOUT_MS = 100

        const val RETRY_INTERVAL_S = 5L
    }

    /**
     * socket连接
     */
    private var socket: Socket? = null

    /**
     * 是否在运行当中
     */
    @Volatile
    private var running: Boolean = false

    /**
     * 重新执行Observable
     */
    private fun <T : Any> restartObservable(observable: Observable<T>): Observable<T> {
        return start(observable)
    }

    /**
     * 报告异常
     */
    private fun reportError(e: Exception, emitter: ObservableEmitter<*>) {
        // The error always goes to reportLog; the emitter receives it only while still subscribed.
        reportLog(null, e)
        if (emitter.isDisposed) {
            e.printStackTrace()
        } else {
            emitter.onError(e)
        }
    }

    /**
     * 连接socket
     */
    private fun connectSocket(emitter: ObservableEmitter<Boolean>) {
        var created: Socket? = null
        try {
            TrafficStats.setThreadStatsTag(3)
            Logger.debug(LOG_TAG, "开始连接socket")
            val address = calverel.device.CameraHost.socketHost
            val port = 3333
            Logger.debug(LOG_TAG, "startConnectSocket: address[$address],port[$port]")
            created = Socket().also { socket = it }
            created.connect(InetSocketAddress(address, port), CONNECT_TIMEOUT_MS)
            socket?.tcpNoDelay = true
            // running is true only if the socket is connected and not closed. Otherwise the else
            // branch throws, so the catch path emits the error.
            running = socket?.run { isConnected && !isClosed } ?: false
            Logger.debug(LOG_TAG, "socket连接状态：[$running]")
            if (running) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                try {
                    socket?.close()
                    socket = null
                } catch (e: Exception) {
                    Logger.error(LOG_TAG, "startConnectSocket: ", e)
                }
                throw SocketException()
            }
        } catch (e: Exception) {
            reportLog(null, e)
            try {
                // Only the socket made here is closed; a newer connect may own the field by now.
                created?.close()
                if (socket === created) {
                    socket = null
                    running = false
                }
            } catch (ce: Exception) {
                Logger.error(LOG_TAG, "startConnectSocket: ", ce)
            }
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }

    override fun isReady(): Observable<Boolean> {
        running = false
        // count belongs to the returned Observable, so resubscribing keeps the tally. count++ <= 3
        // passes for 0 through 3, which gives four retries 3 s apart, and the fifth failure is
        // passed on.
        var count = 0
        return createObservableOnSubscribe<Boolean> { emitter -> connectSocket(emitter) }
                .retryWhen {
                    it.flatMap { e ->
                        if (count++ <= 3) {
                            Logger.debug(LOG_TAG, "startConnectSocket: 3s后重试")
                            restartObservable(Observable.timer(3, TimeUnit.SECONDS))
                        } else {
                            Observable.error(e)
                        }
                    }
                }
    }

    override fun reset() {
        // Clearing the flag ends readMessages at its next loop check, within about one read
        // timeout. After that the socket is closed and startSync completes.
        running = false
    }

    /**
     * 接收消息
     */
    private fun readMessages(emitter: ObservableEmitter<CalverelResultInfo>,
            socket: Socket, buffer: ByteArray, bufferString: StringBuilder) {
        val inputStream = socket.getInputStream()
        socket.soTimeout = READ_TIMEOUT_MS
        Logger.debug(LOG_TAG, "开始接收消息")
        running = true
        var count = System.currentTimeMillis()
        var state = System.currentTimeMillis()
        var isStop = false
        while (running && !emitter.isDisposed) {
            if (!socket.isConnected) {
                running = false
                break
            }

            if (System.currentTimeMillis() - state >= 3000) {
                state = System.currentTimeMillis()
            }

            // While the app is in the background, isStop is set again on every pass, and any pass
            // under 3 s clears it. With 100 ms gaps the loop keeps reading, while a 10 s gap in
            // the background ends it.
            if (isStop || AppStateHelper.isInBackground) {
                isStop = true
            }
            // 两次循环间隔超过3秒，说明应用在后台被休眠
            if (System.currentTimeMillis() - count >= 3000 && isStop) {
                Logger.error(LOG_TAG, "APP退出到后台，且长时间被休眠")
                running = false
                break
            } else if (System.currentTimeMillis() - count < 3000 && isStop) {
                isStop = false
            }
            count = System.currentTimeMillis()
            try {
                // read() waits at most READ_TIMEOUT_MS, so the loop keeps polling the connection
                // and background state; -1 means the camera closed the link.
                val len = try { inputStream.read(buffer) } catch (e: SocketTimeoutException) { 0 }
                if (len < 0) {
                    running = false
                    break
                }
                if (len > 0) {
                    // The chunk is appended so that a reply split across reads is matched once its
                    // closing tag arrives.
                    val data = String(buffer, 0, len)
                    bufferString.append(data)
                    // Each </Function> end marks one complete reply; the text from the previous
                    // end up to it is one candidate message.
                    val mat = Pattern.compile("</Function>").matcher(bufferString)
                    Logger.debug(LOG_TAG, "receiveMsg: $bufferString")
                    var start = 0
                    while (mat.find()) {
                        val end = mat.end()
                        var result = bufferString.substring(start, end)
                        // The regex makes the < optional, so it matches the first "xml", which
                        // ends five characters after the < of the declaration. With \r\n in front,
                        // "xml" ends at 7 and the substring starts at 2, which drops the leading
                        // bytes. Segments without "xml" are skipped.
                        val matcher = Pattern.compile("<?xml").matcher(result)
                        if (matcher.find()) {
                            val tmp = matcher.end()
                            result = if (tmp > 5) {
                                result.substring(tmp - 5, result.length)
                            } else {
                                result
                            }
                            val resultInfo = parserData(CalverelResultInfo::class.java, result)
                            // Replies with a null cmd, or a cmd containing 3016, are parsed but
                            // not emitted.
                            resultInfo.cmd?.also {
                                if (!it.contains("3016")) {
                                    emitter.onNext(resultInfo)
                                }
                            }
                        }
                        start = end
                    }
                    // Whatever follows the last closing tag is kept as the start of the next
                    // reply; if nothing follows, the builder is emptied.
                    if (bufferString.length == start) {
                        bufferString.setLength(0)
                    } else {
                        val str = bufferString.substring(start, bufferString.length)
                        bufferString.setLength(0)
                        bufferString.append(str)
                    }
                }
            } catch (e: Exception) {
                // The exception is rethrown with a marker attached, and receiveMessages then
                // closes the socket and reports it.
                e.addSuppressed(IOException("数据读取异常"))
                throw e
            }
        }
        // Reached on a closed link, reset, disposal or background sleep; the flag is cleared so
        // isRunning reports false.
        running = false
        inputStream.close()
    }

    /**
     * 接收消息
     */
    private fun receiveMessages(emitter: ObservableEmitter<CalverelResultInfo>) {
        try {
            val message = ByteArray(BUFFER_SIZE)
            val bufferString = StringBuilder()
            // If isReady left no socket, nothing is read and the stream completes at once.
            socket?.also { readMessages(emitter, it, message, bufferString) }
            socket?.close()
            Logger.debug(LOG_TAG, "消息接收结束[$running]")
            emitter.onComplete()
        } catch (e: Exception) {
            running = false
            try {
                socket?.close()
            } catch (ce: Exception) {
                Logger.error(LOG_TAG, "receiveMessages: ", ce)
            }
            reportError(e, emitter)
        }
    }

    override fun startSync(): Observable<CalverelResultInfo> {
        return createObservableOnSubscribe<CalverelResultInfo> { emitter -> receiveMessages(emitter) }
    }

    override fun stopSync(): Observable<CalverelResultInfo> {
        // Global Retrofit timeouts are set to 5 each when this method is called, before any
        // subscription.
        RetrofitClient.setTimeoutsGlobal(5, 5, 5)
        var count = 0
        // The interval fires at once and then every 5 s, and each tick sends CMD_HEARTBEAT. The
        // first four errors retry after 3 s. After that, retries continue only while running is
        // true, so the stream fails once the socket reader has stopped.
        return start(Observable.interval(0, 5, TimeUnit.SECONDS))
                .flatMap { sendCommand("CMD_HEARTBEAT", resultType = CalverelResultInfo::class.java) }
                .retryWhen {
                    it.flatMap { e ->
                        if (count++ <= 3) {
                            restartObservable(Observable.timer(3, TimeUnit.SECONDS))
                        } else if (isRunningState()) {
                            restartObservable(Observable.timer(3, TimeUnit.SECONDS))
                        } else {
                            Observable.error(e)
                        }
                    }
                }
    }

    /**
     * 是否在运行当中
     */
    override fun isRunning(): Boolean {
        return running
    }

    /**
     * 判断当前是否在运行状态
     */
    private fun isRunningState(): Boolean {
        return running
    }
}
