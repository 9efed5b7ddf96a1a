/*
 * Collects this process's logcat output and app-level console, database, HTTP and crash entries,
 * and writes them into per-type files under the app cache directory. Every write becomes a task on
 * one single-thread executor, and all file handles are held in maps guarded by a shared lock, so
 * entries for the same file reach disk in the order they were queued. The constructor builds the
 * files, installs the crash handler, starts a background logcat reader and prunes old files. A
 * second executor runs restarts and the final close, and shutdown stops both executors. Public
 * logging methods format on per-type coroutine dispatchers and then enqueue.
 */
package com.lornenex.calverel.app.core.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.acra.ACRA

/**
 * 日志管理器 - 协调整个日志收集、写入、管理系统
 * 
 * 这是应用的核心日志管理类，负责：
 * - 系统日志收集（通过logcat获取本进程日志）
 * - 应用日志记录（数据库、HTTP、崩溃等应用级日志）
 * - 日志文件管理（分类存储、自动清理）
 * - 日志过滤（过滤无用的系统日志）
 * - 异步写入（避免影响主线程性能）
 * 
 * 日志存储规则：
 * - 路径：应用缓存目录下的log/action/
 * - 分类：系统日志、数据库、HTTP、崩溃等不同类型
 * - 自动清理：每种类型最多保留50个文件，最长7天，总大小不超过50MB
 * 
 * 线程安全：
 * - 使用单线程执行器确保日志写入的顺序性
 * - 对象锁保护共享数据结构
 * 
 */
class LogManager(context: Context) {
    /**
     * Only the application context is kept, and only weakly; every method that needs it returns
     * early once it has been collected.
     */
    private val contextRef = WeakReference(context.applicationContext)
    /**
     * Runs restartLogSystem and the final closeWriters one at a time, away from the write
     * executor.
     */
    private val workExecutor = Executors.newSingleThreadExecutor()
    /**
     * Used for file names only, giving names such as p_<yyyyMMdd_HHmmss_SSS>_x.log for process p
     * and suffix x.
     */
    private val timestampFormat = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
    private var logcatThread: Thread? = null
    /**
     * The logcat read loop polls this flag, and closing or restarting clears it.
     */
    private var logEnabled = true
    private val filterKeywords = HashSet<String>()
    /**
     * Every file write passes through this single thread, which is what keeps writes in order.
     */
    private val writeExecutor = Executors.newSingleThreadExecutor()
    private val writeLock = Any() // 日志写入锁
    private val logQueue = LinkedBlockingQueue<String>() // 日志队列
    private var logcatProcess: Process? = null
    /**
     * Set while restartLogSystem runs so that scheduleRestart does not queue a second restart.
     */
    private var restarting = false
    /**
     * Both maps are replaced together in createLogFiles and are read under writeLock in
     * writeLogLine.
     */
    private val logFiles: MutableMap<LogType, File> = mutableMapOf()
    private val logWriters: MutableMap<LogType, FileWriter> = mutableMapOf()

    private val logScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Schedules the 2.5 second IP-lookup timeout in logHttpError; shutdown clears its pending
     * callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each type gets its own single thread, so coroutines for one type run in launch order without
     * blocking the other types.
     */
    private val dispatchers = mapOf(
        LogType.HTTP to Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        LogType.DATABASE to Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        LogType.CONSOLE to Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        LogType.CRASH to Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )

    companion object {
        @Volatile
        private var INSTANCE: LogManager? = null
        private const val LOG_DIR = "log/action"
        private const val MAX_FILES_PER_TYPE = 50
        private const val MAX_LOG_AGE_DAYS = 7
        private const val MAX_TOTAL_SIZE_BYTES = 50L * 1024 * 1024

        fun getOrCreate(context: Context): LogManager {
            // Double-checked locking on the volatile field, so only the first caller's context
            // builds the instance and later contexts are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LogManager(context).also { INSTANCE = it }
            }
        }

        // Shuts down the current instance and clears it, so the next getOrCreate builds a new
        // manager from scratch.
        fun release() {
            synchronized(this) {
                INSTANCE?.shutdown()
                INSTANCE = null
            }
        }

        // Returns "" for null, so callers can append the result without checking.
        fun stackTraceString(e: Throwable?): String {
            if (e == null) return ""
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            return sw.toString()
        }
    }

    init {
        // A process whose name contains "push" skips all setup: it gets no crash handler and no
        // logcat reader, and its files are only created lazily by the first writeLogLine.
        if (!getProcessName().contains("push", ignoreCase = true)) {
            initFilterKeywords(); createLogFiles(); installCrashHandler(); ensureLogcatRunning(); cleanOldLogsAsync()
        }
    }

    private fun installCrashHandler() {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is captured first so handleUncaught can pass the crash on
        // to it after logging.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            handleUncaught(defaultHandler, t, e)
        }
    }

    // 强制重新创建日志系统
    private fun forceRecreateLogSystem() {
        try {
            // 关闭文件写入器并停止logcat
            closeWriters()

            // 重置所有状态
            logcatProcess = null
            // closeWriters clears logEnabled, so it must be set again before startLogcat or the
            // new read loop would exit at once.
            logEnabled = true

            // 重新创建目录和文件
            val ctx = contextRef.get() ?: return
            File(ctx.cacheDir, LOG_DIR).mkdirs()

            // 重新创建日志文件
            createLogFiles()

            // 重新启动日志收集
            if (isLogcatAvailable()) {
                // Unlike ensureLogcatRunning, this call is not wrapped in its own try, so a
                // failure here falls into the catch below.
                startLogcat()
            }

            // 记录强制重启标记
            enqueueLog("=== Log System Force Restarted ===\n", LogType.CONSOLE)

        } catch (e: Exception) {
            Log.e("LogManager", "Force recreate log system failed", e)
            // 如果强制重新创建也失败，至少尝试重新创建文件
            createLogFiles()
        }
    }

    private fun restartLogSystem() {
        // The finally block always resets the flag, even if the forced recreate throws.
        restarting = true
        try {
            // 尝试重新启动
            var retryCount = 0
            var restartSuccess = false

            // retryCount grows only when an attempt throws, so at most three attempts run, with a
            // 500 ms pause after each failure.
            while (!restartSuccess && retryCount < 3) {
                try {
                    // 重置状态
                    logEnabled = false
                    // Destroying the process ends the reader's stream, and the 100 ms sleep gives
                    // the read loop a chance to see logEnabled as false.
                    logcatProcess?.destroy()

                    // 等待一小段时间
                    Thread.sleep(100)

                    // 重新启用
                    logEnabled = true

                    // 重新创建文件
                    createLogFiles()

                    // 重新启动logcat
                    if (isLogcatAvailable()) {
                        startLogcat()
                    }

                    // 记录重启标记
                    enqueueLog("=== Log System Restarted ===\n", LogType.CONSOLE)

                    restartSuccess = true
                } catch (e: Exception) {
                    retryCount++
                    Log.e("LogManager", "Restart attempt $retryCount failed", e)
                    Thread.sleep(500)
                }
            }

            // 如果重启失败，尝试强制重新创建文件句柄
            if (!restartSuccess) {
                Log.e("LogManager", "Force recreating log system")
                // Reached only after three failed attempts.
                forceRecreateLogSystem()
            }

        } finally {
            restarting = false
        }
    }

    fun writeSessionHeader() {
        val context = contextRef.get() ?: return
        // Looked up on every call, so each header shows the version installed at the time the
        // files are created.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val packageName = context.packageName
        val versionName = packageInfo.versionName
        enqueueLog(
            """
            |=== 应用日志开始 ===
            |包名: $packageName
            |版本号: $versionName (${getVersionCode(packageInfo!!)})
            |创建时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())}
            |设备型号: ${Build.MODEL}
            |系统版本: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})
            |===============
            |
        """.trimMargin(), LogType.CONSOLE
        )
    }


    /**
     * Finds this pid among the running app processes, and returns "" if the context is gone or no
     * entry matches, which gives file names a leading underscore.
     */
    private fun getProcessName(): String {
        val context = contextRef.get() ?: return ""
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        if (processes != null) {
            for (info in processes) {
                if (info.pid == pid) return info.processName
            }
        }
        return ""
    }

    /**
     * From API 28 the long version code is used, and on older APIs the int code is widened to
     * Long.
     */
    private fun getVersionCode(packageInfo: PackageInfo) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }

    /**
     * Replaces the file and writer for every LogType at once, then queues a session header to the
     * console file.
     */
    private fun createLogFiles() {
        try {
            val processName = getProcessName()

            val ctx = contextRef.get() ?: return
            val logDir = File(ctx.cacheDir, LOG_DIR)
            if (!logDir.exists()) {
                logDir.mkdirs()
            }

            LogType.entries.forEach { logType ->
                val logFileName = processName + "_" + timestampFormat.format(Date()) + "_" + logType.fileSuffix + ".log"
                // The old writer is closed first, and a failure is ignored so one bad handle
                // cannot stop the new files from opening.
                runCatching { logWriters[logType]?.close() }
                logFiles[logType] = File(logDir, logFileName)
                // The writer opens in append mode, so reopening a name that already exists adds to
                // it instead of truncating.
                logWriters[logType] = FileWriter(logFiles[logType], true)
            }
            // The header goes through enqueueLog as a new task, so when called from writeLogLine
            // it lands after the message being written.
            writeSessionHeader()
        } catch (e: Exception) {
            Log.e("LogManager", "Setup logger failed", e)
        }
    }

    /**
     * Holding the instance lock makes the isShutdown check and execute atomic against the shutdown
     * call on the same lock, so a task is not submitted to a stopped executor.
     */
    @Synchronized
    private fun enqueueLog(message: String, logType: LogType) {
        if (writeExecutor.isShutdown) return
        writeExecutor.execute { writeLogLine(logType, message) }
    }

    fun shutdown() {
        // 取消协程任务
        logScope.cancel()
        // Drops any pending IP timeout so it cannot resume a coroutine after the scope is
        // cancelled.
        mainHandler.removeCallbacksAndMessages(null)

        // 关闭调度器
        dispatchers.values.forEach { it.close() }

        // 关闭文件写入器
        workExecutor.execute { closeWriters() }
        // Tasks already queued, including closeWriters, still run after shutdown; only new
        // submissions are refused.
        workExecutor.shutdown()
        // Taken under the same lock as enqueueLog, and after this every enqueueLog call returns
        // silently.
        synchronized(this) { writeExecutor.shutdown() }
    }

    private fun handleUncaught(defaultHandler: Thread.UncaughtExceptionHandler?, t: Thread, e: Throwable) {
        // The crash entry is queued before the wait below, and because the write executor is
        // single-threaded and FIFO, the empty task finishes only after the entry is on disk.
        recordCrash(e)
        try {
            // Waits until the queued crash entry has been written.
            writeExecutor.submit {}.get()
        } catch (ex: Exception) {
            Log.e("LogManager", "Wait for crash log failed", ex)
        }
        // If the write executor is already shut down, the wait throws and is logged, and the crash
        // still reaches the previous handler.
        defaultHandler?.uncaughtException(t, e)
    }

    private fun recordCrash(e: Throwable) {
        try {
            enqueueLog(
                """
                |=== 崩溃日志 ===
                |崩溃时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())}
                |异常信息: ${e.message}
                |堆栈跟踪:
                |${stackTraceString(e)}
                |===============
                |
            """.trimMargin(), LogType.CRASH
            )
        } catch (ex: Exception) {
            Log.e("LogManager", "Handle crash failed", ex)
        }
    }

    private fun closeWriters() {
        try {
            logEnabled = false
            // Ending the logcat process closes the reader's stream, and the interrupt breaks its 1
            // s sleep, so the join normally returns before the 1000 ms limit.
            logcatProcess?.destroy()
            logcatThread?.interrupt()
            logcatThread?.join(1000)

            // The writers are closed but stay in the map, so later writes fail and go through
            // writeLogLine's recreate path unless createLogFiles runs first.
            synchronized(writeLock) {
                logWriters.values.forEach { it.close() }
            }
            logQueue.clear()
        } catch (e: Exception) {
            Log.e("LogManager", "Close log writer failed", e)
        }
    }

    private fun initFilterKeywords() {
        synchronized(filterKeywords) {
            // 过滤无用日志
            filterKeywords.add("PlayerBase")
            filterKeywords.add("TrafficStats")
            filterKeywords.add("StudioTransport")
            filterKeywords.add("transport")
            filterKeywords.add("Current dex file has more than")
            filterKeywords.add("Prior agent")
            filterKeywords.add("Agent handling")
            filterKeywords.add("tagSocket")
            filterKeywords.add("AudioTrack")
            filterKeywords.add("updatePointerIcon")
            filterKeywords.add("com.amap.")
            filterKeywords.add("VRI")
            filterKeywords.add("BufferQueueProducer")
            filterKeywords.add("Codec2Client")
            filterKeywords.add("SurfaceView")
            filterKeywords.add("ViewRootImpl")
        }
    }

    /**
     * A keyword matches anywhere in the line when it is followed by a colon, ignoring case, so "D
     * ViewRootImpl: ..." is dropped; a null line never matches.
     */
    private fun isFiltered(logLine: String?): Boolean {
        synchronized(filterKeywords) {
            return filterKeywords.any { logLine != null && logLine.contains(it + ":", ignoreCase = true) }
        }
    }

    private fun cleanOldLogsAsync() {
        // A plain thread is used, so the startup pruning does not hold up construction.
        Thread { cleanOldLogs() }.start()
    }

    private fun ensureLogcatRunning() {
        try {
            if (isLogcatAvailable()) {
                startLogcat()
            }
        } catch (e: Exception) {
            Log.e("LogManager", "Collect logs failed", e)
        }
    }

    /**
     * Runs a one-shot logcat -d and discards its output, treating any exception from starting it
     * as logcat being unavailable.
     */
    private fun isLogcatAvailable(): Boolean {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d"))
            process.inputStream.close()
            process.destroy()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Each call starts a new thread and replaces the stored reference to the old one.
     */
    private fun startLogcat() {
        // Use a dedicated worker to avoid blocking the caller thread
        logcatThread = Thread {
            try {
                // With no tid given, this lowers the priority of the thread that reads logcat.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
            } catch (e: Exception) {
                Log.e("LogManager", "Set thread priority failed", e)
            }
            readLogcat()
        }.also { it.start() }
    }

    private fun readLogcat() {
        var since: String? = null
        while (true) {
            try {
                // In threadtime output the third whitespace-separated field is the pid, so for
                // "MM-dd HH:mm:ss.SSS 1234 1250 D Tag: text" the line is kept only when the pid is
                // 1234.
                val myPid = android.os.Process.myPid().toString()
                // threadtime output includes pid and tid columns, and *:V takes every tag at
                // verbose level. After a restart, -T starts from when the previous stream ended.
                val args = since?.let { arrayOf("logcat", "-v", "threadtime", "-T", it, "*:V") }
                    ?: arrayOf("logcat", "-v", "threadtime", "*:V")
                // The process is stored so closeWriters and restartLogSystem can destroy it to end
                // the read below.
                logcatProcess = Runtime.getRuntime().exec(args)
                val reader = BufferedReader(InputStreamReader(logcatProcess!!.inputStream))
                var line: String? = null
                // The loop checks logEnabled only between lines, so a blocked read ends when the
                // process is destroyed, not when the flag changes.
                reader.use { reader ->
                    while (logEnabled && reader.readLine().also { line = it } != null) {
                        // 只记录本进程且未被过滤的日志
                        if (line!!.trim().split(Regex("\\s+")).getOrNull(2) == myPid) {
                            // Only lines from this process that pass the keyword filter are queued
                            // to the console file.
                            if (!isFiltered(line)) {
                                enqueueLog("$line\n", LogType.CONSOLE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("LogManager", "Logcat collection failed", e)
            }
            // The time is recorded when the stream ends, in the format -T accepts, so the next run
            // resumes from that moment instead of replaying the whole buffer.
            since = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            // A cleared flag ends the loop for good, while any other end of stream leads to a new
            // logcat process after one second.
            if (!logEnabled) break
            try {
                // An interrupt from closeWriters during this pause also stops the loop.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    /**
     * Runs only on the write executor, under writeLock, so appends never interleave with the file
     * swap in createLogFiles or the close in closeWriters.
     */
    private fun writeLogLine(logType: LogType, message: String) {
        synchronized(writeLock) {
            try {
                // A missing map entry or a deleted file, for example after the cache is cleared,
                // triggers recreation of all files before this write.
                if (logWriters[logType] == null || logFiles[logType] == null || logFiles[logType]?.exists() != true) {
                    createLogFiles()
                    if (logWriters[logType] == null) {
                        Log.e("LogManager", "Log writer is still null after setup")
                        return
                    }
                    if (logFiles[logType] == null || logFiles[logType]?.exists() != true) {
                        Log.e("LogManager", "Log writer is still null after setup")
                        return
                    }
                }
                // Each message is flushed immediately, so entries written before a crash are
                // already on disk.
                logWriters[logType]?.append(message); logWriters[logType]?.flush()
            } catch (e: Exception) {
                Log.e("LogManager", "Write log failed", e)
                // On a write failure the files are recreated for later messages, and this message
                // is not retried.
                createLogFiles()
            }
        }
    }

    /**
     * Applies three limits to each type group in turn: age, file count and total size.
     */
    private fun cleanOldLogs() {
        try {
            val ctx = contextRef.get() ?: return
            val dir = File(ctx.cacheDir, LOG_DIR)
            val allFiles = dir.listFiles() ?: return
            // Files whose name ends with no known type suffix are counted in the console group.
            val grouped = allFiles.groupBy { f ->
                LogType.entries.firstOrNull { f.name.endsWith("_${it.fileSuffix}.log") } ?: LogType.CONSOLE
            }
            grouped.forEach { (_, files) ->
                val fileList = files
                val sorted = fileList.sortedBy { it.lastModified() }
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an Int, so this is the
                // time one week ago.
                val cutoffTime = System.currentTimeMillis() - (MAX_LOG_AGE_DAYS * 24 * 60 * 60 * 1000)
                sorted.forEach { f -> if (f.lastModified() < cutoffTime) f.delete() }
                // With 53 files in a group, the 3 oldest are deleted.
                if (sorted.size > MAX_FILES_PER_TYPE) {
                    val toDelete = sorted.size - MAX_FILES_PER_TYPE
                    repeat(toDelete) { index -> sorted[index].delete() }
                }
                // A deleted file reports a length of 0, so this sum counts only the files that
                // still exist.
                val totalSize = sorted.sumOf { it.length() }
                var currentSize = totalSize
                var i = 0
                // Oldest first, files are removed until the group is at or below 50 MB; a 60 MB
                // group of 4 MB files loses three, leaving 48 MB.
                while (currentSize > MAX_TOTAL_SIZE_BYTES && i < sorted.size) {
                    currentSize -= sorted[i].length(); sorted[i].delete(); i++
                }
            }
        } catch (e: Exception) {
            Log.e("LogManager", "Clean old logs failed", e)
        }
    }


    fun scheduleRestart() {
        // Ignored while a restart is running or after shutdown.
        if (restarting || workExecutor.isShutdown) return
        workExecutor.execute { this.restartLogSystem() }
    }

    fun logConsole(tag: String, message: String) {
        // The timestamp is taken when the coroutine runs, not when this method is called.
        logScope.launch(dispatchers[LogType.CONSOLE]!!) {
            val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            try {
                val formattedMessage = "$timestamp CONSOLE/$tag: $message\n"
                enqueueLog(formattedMessage, LogType.CONSOLE)
            } catch (e: Exception) {
                e.printStackTrace()
                val fallbackMessage = "$timestamp CONSOLE/$tag: $message (写入异常)\n"
                enqueueLog(fallbackMessage, LogType.CONSOLE)
            }
        }
    }

    fun logCrash(message: String?, throwable: Throwable?) {
        logScope.launch(dispatchers[LogType.CRASH]!!) {
            // A null message is recorded as "无", and the layout depends on whether a throwable is
            // given.
            val msg = message ?: "无"
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            try {
                val message1 = throwable?.let { tx ->
                    """
                |=== 异常日志 ===
                |崩溃时间: $timestamp
                |自定义信息：$msg
                |异常信息: ${tx.message}
                |堆栈跟踪:
                |${stackTraceString(tx)}
                |===============
                |
            """.trimMargin()
                } ?: """
                |=== 异常日志 ===
                |异常时间: $timestamp
                |异常信息: $msg
                |===============
                |
            """.trimMargin()
                enqueueLog(message1, LogType.CRASH)
            } catch (e: Exception) {
                val fallbackMessage = "$timestamp CRASH: $msg (写入异常)\n"
                enqueueLog(fallbackMessage, LogType.CRASH)
            }
        }
    }

    /**
     * Works like logConsole but writes to the database file with a DB/ prefix.
     */
    fun logDatabase(tag: String, message: String) {
        logScope.launch(dispatchers[LogType.DATABASE]!!) {
            val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            try {
                val formattedMessage = "$timestamp DB/$tag: $message\n"
                enqueueLog(formattedMessage, LogType.DATABASE)
            } catch (e: Exception) {
                e.printStackTrace()
                val fallbackMessage = "$timestamp DB/$tag: $message (写入异常)\n"
                enqueueLog(fallbackMessage, LogType.DATABASE)
            }
        }
    }

    /**
     * Formats and queues on the caller's thread without a coroutine, so its order relative to
     * logHttpError is not fixed.
     */
    fun logHttp(tag: String, message: String) {
        val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val formattedMessage = "$timestamp HTTP/$tag: $message\n"
        enqueueLog(formattedMessage, LogType.HTTP)
    }

    fun logHttpError(tag: String, message: String, throwable: Throwable?) {
        logScope.launch(dispatchers[LogType.HTTP]!!) {
            val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            try {
                val formattedMessage = "$timestamp HTTP/$tag: $message\n"
                // withContext suspends the coroutine, so the HTTP dispatcher's thread stays free
                // for other coroutines while this waits.
                val ipJson = withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        NetManagerUtils.getInstance(BaseUtils.context).unbindAllObservable()
                    }
                    // The IP lookup starts only after this 2 s pause, so an entry is written at
                    // least 2 s after the call and usually no later than about 4.5 s.
                    delay(2000)
                    // 获取IP信息，2.5秒内无结果则返回空字符串
                    suspendCancellableCoroutine { cont ->
                        NetManagerUtils.IPInfo.getIPAddress(object : NetManagerUtils.IPInfo.Callback2 {
                            override fun onResult(ipInfo: String) {
                                // The isActive check lets only the first of the callback and the
                                // timeout resume, so the second does nothing.
                                if (cont.isActive) cont.resume(ipInfo) {}
                            }
                        })
                        mainHandler.postDelayed({
                            if (cont.isActive) cont.resume("") {}
                        }, 2500)
                    }
                }
                val err = stackTraceString(throwable)
                // The stack trace is "" for a null throwable, and the IP text is "" when the
                // timeout won.
                enqueueLog(formattedMessage + err + "\n" + ipJson, LogType.HTTP)
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure is also reported to ACRA silently, and the fallback entry keeps the
                // stack trace but leaves out the IP text.
                ACRA.errorReporter.handleSilentException(e)
                val fallbackMessage = "$timestamp HTTP/$tag: $message\n${stackTraceString(throwable)}\n"
                enqueueLog(fallbackMessage, LogType.HTTP)
            }
        }
    }
}
