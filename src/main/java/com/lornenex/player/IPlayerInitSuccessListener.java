/*
 * Callback interface that receives the IMediaPlayer and YQModel once player initialisation
 * succeeds.
 */
package com.lornenex.player;

import com.lornenex.player.model.YQModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerInitSuccessListener {

    void onPlayerInitSuccess(IMediaPlayer ijkPlayer, YQModel model);
}
