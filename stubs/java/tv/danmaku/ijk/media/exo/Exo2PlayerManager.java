// Stand-in for GSYVideoPlayer's ExoPlayer engine (tv.danmaku.ijk.media.exo2.Exo2PlayerManager, not served): plays through the ijk stand-in's clock, no decoding.
package tv.danmaku.ijk.media.exo;

import com.lornenex.video.player.factory.IjkPlayerManager;

public class Exo2PlayerManager extends IjkPlayerManager {
}
