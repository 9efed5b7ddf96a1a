/*
 * Declares the player contract: set a data source and options, drive playback with start and stop,
 * end it with release, and query the video dimensions. Each nested single-method listener
 * interface receives one kind of event: prepare, play, completion, error or timeout.
 */
package com.lornenex.calverel.player

interface IUcamMediaPlayer {

    fun setDataSource(url: String)

    fun setOption(category: Int, key: String, value: String?)

    fun start()

    fun stop()

    fun release()

    fun requireConvert()

    fun getVideoWidth(): Int

    fun getVideoHeight(): Int

    interface OnPreparingListener {
        fun onPreparing()
    }

    interface OnPlayingListener {
        fun onPlaying()
    }

    interface OnErrorListener {
        fun onError(what: Int, arg1: Int, msg: String?)

        fun onPlayFail()
    }

    interface OnPlayCompleteListener {
        fun onPlayComplete()
    }

    interface OnTimeoutListener {
        fun onTimeout()
    }
}
