/*
 * Holds one optional listener per playback event and forwards each notify call to it, doing
 * nothing when that listener is null. Subclasses call the notify methods as events arrive, and
 * resetListeners clears all five so that later notifications reach no one.
 */
package com.lornenex.calverel.player

abstract class AbstractUcamMediaPlayer : IUcamMediaPlayer {

    var onPreparingListener: IUcamMediaPlayer.OnPreparingListener? = null
    var onPlayingListener: IUcamMediaPlayer.OnPlayingListener? = null
    var onPlayCompleteListener: IUcamMediaPlayer.OnPlayCompleteListener? = null
    var onErrorListener: IUcamMediaPlayer.OnErrorListener? = null
    var onTimeoutListener: IUcamMediaPlayer.OnTimeoutListener? = null

    fun notifyOnPreparing() {
        this.onPreparingListener?.onPreparing()
    }

    fun notifyOnPlaying() {
        this.onPlayingListener?.onPlaying()
    }

    fun notifyPlayComplete() {
        this.onPlayCompleteListener?.onPlayComplete()
    }

    /**
     * The codes and message pass through unchanged to onError.
     */
    fun notifyOnError(what: Int, arg1: Int, msg: String?) {
        this.onErrorListener?.onError(what, arg1, msg)
    }

    fun notifyOnTimeout() {
        this.onTimeoutListener?.onTimeout()
    }

    /**
     * Open so subclasses can extend it, and UcamPlayer calls it right after its native release.
     */
    open fun resetListeners() {
        this.onPlayingListener = null
        this.onPreparingListener = null
        this.onPlayCompleteListener = null
        this.onErrorListener = null
        this.onTimeoutListener = null
    }
}
