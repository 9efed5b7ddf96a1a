/*
 * Contract for play-while-caching. An implementation pre-loads a URL into a cache directory and
 * feeds a media player from the cached copy. It reports progress through ICacheAvailableListener,
 * clears cached data per URL, and ends its use with release.
 */
package com.lornenex.player.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface ICacheManager {

    /**
     * 边播边缓存：预加载缓存文件
     */
    boolean cachePreview(Context context, File cacheDir, String url);

    /**
     * 边播边缓存：读取缓存文件
     */
    void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String originUrl, Map<String, String> headers, File cacheDir);

    /**
     * get hadCache or not
     */
    boolean hadCached();

    /**
     * Registers the receiver of onCacheAvailable progress updates.
     */
    void setCacheAvailableListener(ICacheAvailableListener listener);

    /**
     * 边播边缓存：清除缓存文件
     */
    void clearCache(Context context, File cacheDir, String url);

    void release();

    /**
     * 缓存进度回调
     */
    interface ICacheAvailableListener {
        /**
         * 缓存回调方法
         *
         * @param cacheFile  缓存文件
         * @param url        原始地址
         * @param percentsAvailable 进度
         */
        void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
    }
}
