/*
 * Chooses which player engine PlayerFactory builds and sets the matching global YQVideoType
 * rendering flags; each of the three init methods ends by registering one manager class with
 * PlayerFactory. The Ijk path also builds an option list and hands it to the given YQVideoManager.
 * The methods are alternatives that overwrite the same global settings, so whichever runs last
 * decides the engine. initExoPlayer only sets the render type, so codec flags left by an earlier
 * init call stay in effect.
 */
package com.lornenex.video.player.view

import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.lornenex.player.model.VideoOptionModel
import com.lornenex.video.player.YQVideoManager
import com.lornenex.video.player.factory.IjkPlayerManager
import com.lornenex.video.player.factory.PlayerFactory
import com.lornenex.video.player.factory.SystemPlayerManager
import com.lornenex.video.player.utils.YQVideoType
import tv.danmaku.ijk.media.exo.Exo2PlayerManager

object MediaManager {
    private const val TAG = "MediaManager"

    /**
     * With the default empty list, only the built-in options below are applied.
     */
    fun initIjkManager(manager: YQVideoManager?, options: List<VideoOptionModel> = mutableListOf()) {
        Log.d(TAG, "use IjkPlayerManager")
        YQVideoType.disableMediaCodec()
        YQVideoType.enableMediaCodecTexture()
        YQVideoType.setRenderType(2)
        YQVideoType.setShowType(0)
        val list = mutableListOf<VideoOptionModel>()
        list.add(VideoOptionModel(4, "mediacodec", 0))
        list.add(VideoOptionModel(4, "mediacodec-auto-rotate", 1))
        list.add(
            VideoOptionModel(
                4,
                "overlay-format",
                842225234
            )
        )
        list.add(
            VideoOptionModel(
                4,
                "max-buffer-size",
                20 * 1024 * 1024
            )
        )
        list.add(VideoOptionModel(4, "max-fps", 0))
        list.add(VideoOptionModel(2, "threads", "auto"))
        // Caller options are appended after the defaults, so they follow them in the list passed
        // to the manager.
        list.addAll(options)
        // With a null manager the list is built and dropped, but the Ijk engine is still
        // registered below.
        if (manager != null) {
            manager.setOptionModelList(list)
        }
        IjkPlayerManager.setLogLevel(6)
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
    }

    fun initSystemPlayer() {
        Log.d(TAG, "use SystemPlayerManager")
        YQVideoType.enableMediaCodec()
        YQVideoType.enableMediaCodecTexture()
        YQVideoType.setRenderType(1)
        PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
    }

    @OptIn(UnstableApi::class)
    fun initExoPlayer() {
        Log.d(TAG, "use ExoPlayerManager")
        YQVideoType.setRenderType(2)
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
    }
}
