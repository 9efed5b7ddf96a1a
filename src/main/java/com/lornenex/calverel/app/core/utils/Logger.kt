package com.lornenex.calverel.app.core.utils

import android.content.Context

/**
 * The context is kept by the single instance, which SingletonHolder creates on the first
 * getInstance call.
 */
class Logger private constructor(private val context: Context) {

    companion object : SingletonHolder<Logger, Context>(::Logger) {

        /**
         * Shared by every caller and not volatile. Each logging method checks it and drops the
         * message when it is false.
         */
        private var isEnabled = true

        /**
         * 启用日志
         */
        fun enable() {
            // Logging starts enabled, so enable() only matters after disable() has been called.
            isEnabled = true
        }

        /**
         * 禁用日志
         */
        fun disable() {
            isEnabled = false
        }

        /**
         * 记录调试日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         */
        fun debug(tag: String, msg: String) {
            // When logging is disabled the message is discarded, not buffered for later.
            if (isEnabled) {
                android.util.Log.d(tag, msg)
            }
        }

        /**
         * 记录调试日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         * @param e   日志中包含的异常对象
         */
        fun debug(tag: String, msg: String, e: Throwable?) {
            // e may be null, in which case only the message is logged.
            if (isEnabled) {
                android.util.Log.d(tag, msg, e)
            }
        }

        /**
         * 记录错误日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         */
        fun error(tag: String, msg: String) {
            if (isEnabled) {
                android.util.Log.e(tag, msg)
            }
        }

        /**
         * 记录错误日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         * @param e   日志中包含的异常对象
         */
        fun error(tag: String, msg: String, e: Throwable?) {
            if (isEnabled) {
                android.util.Log.e(tag, msg, e)
            }
        }

        /**
         * 记录信息日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         */
        fun info(tag: String, msg: String) {
            if (isEnabled) {
                android.util.Log.i(tag, msg)
            }
        }

        /**
         * 记录信息日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         * @param e   日志中包含的异常对象
         */
        fun info(tag: String, msg: String, e: Throwable?) {
            if (isEnabled) {
                android.util.Log.i(tag, msg, e)
            }
        }

        /**
         * 记录警告日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         */
        fun warn(tag: String, msg: String) {
            if (isEnabled) {
                android.util.Log.w(tag, msg)
            }
        }

        /**
         * 记录警告日志
         *
         * @param tag    日志的标签，用于标识日志的来源
         * @param msg 日志的消息内容
         * @param e   日志中包含的异常对象
         */
        fun warn(tag: String, msg: String, e: Throwable?) {
            if (isEnabled) {
                android.util.Log.w(tag, msg, e)
            }
        }

    }

}
