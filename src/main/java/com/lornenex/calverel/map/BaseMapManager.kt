/*
 * Turns a video file into a DrivingInfo stream for a map, and drives marker playback along the
 * drawn track. getTrackInfo chooses the path from the file's source and local path. For phone
 * files, getTrackList finds or creates a parse-state record. It then parses GPS points from the
 * video, reads the stored points, or uses an empty list, and passes the list to the subclass's
 * initMap. For playback, the first playTrace call opens mPositionChannel and calls moveMarker, and
 * later calls send positions into it. Reaching the end, or onDestroy, closes the channel, and
 * reset and onDestroy clear the shared mPolyLines, isStart and isExit.
 */
package com.lornenex.calverel.map

import android.os.Bundle
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import app.videostate.TrackApi
import app.videostate.VideoParseApi
import app.videostate.TrackRepository
import app.videostate.VideoParseRepository
import com.lornenex.calverel.bean.DrivingInfo
import com.lornenex.calverel.bean.VideoParseStateInfo
import com.lornenex.calverel.bean.VideoTrackInfo
import com.lornenex.calverel.gps.parser.VideoParser
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * T is the type of the drawn line objects held in mPolyLines; subclasses supply initMap and
 * moveMarker.
 */
abstract class BaseMapManager<T>(val builder: NetDelegate.Builder) : NetDelegate(builder), IMapManager {

    companion object {
        const val TAG = "BaseMapManager"
    }

    /**
     * Makes sure moveMarker is called once per playback run; reset, onDestroy and the end of the
     * track clear it.
     */
    private var isStart = false
    /**
     * Set true by reset, onDestroy and the end of playback, and false when playback starts;
     * nothing in this class reads it.
     */
    var isExit = false

    /**
     * Created in playTrace with default capacity, so each send waits until a receiver takes the
     * position; null while playback is stopped.
     */
    var mPositionChannel: Channel<Int>? = null //轨迹移动曲线点集合
    var mMoveMarkerJob: Job? = null //轨迹移动任务
    private val mVideoParseInfoImpl: VideoParseApi by lazy {
        VideoParseRepository(builder)
    }
    internal val mVideoParser by lazy {
        VideoParser()
    }

    var mBundle: Bundle? = null
    var mLineColor = 0
    var mIconMarker = -1
    val mPolyLines: MutableList<T> = mutableListOf()//已绘制的轨迹线

    var mFailedContentLayoutRes = -1//地图不可用时显示的内容

    /**
     * 初始化地图
     */
    abstract fun initMap(
        fileInfo: FileInfo,
        trackList: List<VideoTrackInfo>
    ): Observable<DrivingInfo>

    private val mVideoTrackInfoImpl: TrackApi by lazy {
        TrackRepository(builder)
    }

    /**
     * 创建一个没有地图的Observable<DrivingInfo>
     */
    private fun createNoneMapView(): Observable<DrivingInfo> {
        // Emits one DrivingInfo(null) and completes; an exception goes to the subscriber, or to
        // reportLog if it has already disposed.
        return createObservableOnSubscribe<DrivingInfo> {
            try {
                it.onNext(DrivingInfo(null))
                it.onComplete()
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                } else {
                    reportLog(null, e)
                }
            }
        }
    }

    /**
     * 获取轨迹列表并初始化地图
     * 解析失败过的视频直接使用空轨迹
     */
    private fun getTrackList(fileInfo: FileInfo): Observable<DrivingInfo> {
        return createObservableOnSubscribe<List<VideoTrackInfo>> {
            try {
                // Clears previously drawn lines and stops the parser before a new file is loaded.
                reset()
                //根据文件名判断是否有数据
                val info = mVideoParseInfoImpl.getByName(fileInfo.name)
                // A missing record comes back with a null name; it is stored as NONE and reloaded
                // to get its id.
                if (info.name == null) {
                    info.name = fileInfo.name
                    info.path = fileInfo.localPath
                    info.parseState = VideoParseStateInfo.ParseState.NONE
                    info.id = mVideoParseInfoImpl.saveAndReload(info).id
                }
                val trackList = when (info.parseState) {
                    VideoParseStateInfo.ParseState.NONE -> startParse(info)
                    // SUCCESS reads saved points by record id; ERROR gives an empty list without
                    // parsing again.
                    VideoParseStateInfo.ParseState.SUCCESS -> getTrackListById(info.id.toLong())
                    VideoParseStateInfo.ParseState.ERROR -> arrayListOf()
                }
                it.onNext(trackList)
                it.onComplete()
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                } else {
                    reportLog(null, e)
                }
            }
        }.concatMap {
            // The single list emitted above becomes the subclass's initMap stream.
            initMap(fileInfo, it)
        }
    }

    /**
     * 根据id获取轨迹信息
     */
    private fun getTrackListById(id: Long): List<VideoTrackInfo> {
        return mVideoTrackInfoImpl.getTrackListById(id)
    }

    //移动轨迹/点
    abstract fun moveMarker()

    /**
     * 重置
     */
    private fun reset() {
        mPolyLines.clear()
        isExit = true
        isStart = false
        mVideoParser.exit()
    }

    /**
     * 开始解析
     */
    private fun startParse(parseStateInfo: VideoParseStateInfo): List<VideoTrackInfo> {
        // runBlocking holds the subscribing thread until parsing ends or the timeout fires.
        return runBlocking {
            try {
                // On timeout (2000 ms) the result is null, so apply is skipped, the state stays
                // NONE and an empty list is returned.
                val trackList = withTimeoutOrNull(2 * 1000) {
                    CoroutineScope(Dispatchers.IO).async {
                    //获取视频轨迹数据
                    mVideoParser.getTrackInfoByPath(parseStateInfo.path)?.map {
                        it.videoId = parseStateInfo.id
                        it.state = 1
                        it
                    }?.toMutableList()
                    }.await()
                }?.apply {
                    if (isEmpty()) return@apply
                    var last: VideoTrackInfo? = null
                    //往后依次处理为0的轨迹都变为有值的最后一组数据
                    for (i in 0 until size) {
                        val info = this[i]
                        if (info.latitude == 0.0f && info.longitude == 0.0f) {
                            last?.apply {
                                info.latitude = latitude
                                info.longitude = longitude
                            }
                        } else {
                            last = info
                        }
                    }
                    //往前依次处理开头为0的轨迹
                    last = null
                    for (i in indices.reversed()) {
                        val info = this[i]
                        if (info.latitude == 0.0f && info.longitude == 0.0f) {
                            last?.apply {
                                info.latitude = latitude
                                info.longitude = longitude
                            }
                        } else {
                            last = info
                        }
                    }
                    // If every point is still 0.0/0.0, the list is cleared and the record is saved
                    // as ERROR, so later loads skip parsing.
                    if (any { !(it.latitude == 0.0f && it.longitude == 0.0f) }) {
                        mVideoTrackInfoImpl.saveTracks(this)
                    } else {
                        clear()
                    }
                    parseStateInfo.parseState =
                        if (isEmpty()) VideoParseStateInfo.ParseState.ERROR else VideoParseStateInfo.ParseState.SUCCESS
                    mVideoParseInfoImpl.save(parseStateInfo)
                }
                return@runBlocking trackList ?: mutableListOf()
            } catch (e: Exception) {
                // Any failure resets state and returns an empty list; the parse state is not
                // saved, so it stays NONE.
                e.printStackTrace()
                reset()
                return@runBlocking mutableListOf()
            }
        }
    }

    /**
     * 删除轨迹
     */
    override fun deleteTrace(fileInfo: FileInfo) {
        // Tracks are deleted by the record id, then the record is deleted by name.
        val info = mVideoParseInfoImpl.getByName(fileInfo.name)
        // A video with no parse record comes back as an empty record (name null).
        if (!info.name.isNullOrEmpty()) {
            mVideoTrackInfoImpl.deleteByVideoId(info.id.toLong())
            mVideoParseInfoImpl.deleteByName(info.name)
        }
    }

    /**
     * 删除轨迹
     */
    override fun deleteTraceObs(fileList: List<FileInfo>): Observable<List<FileInfo>> {
        return createObservableOnSubscribe<List<FileInfo>> {
            try {
                fileList.forEach { fileInfo ->
                    fileInfo.name?.let {
                        // Only names ending in mp4 (case-insensitive) that have a local path are
                        // touched; others pass through unchanged.
                        if (it.endsWith("mp4", true) && !fileInfo.localPath.isNullOrEmpty()) {
                            deleteTrace(fileInfo)
                        }
                    }
                }
                // Emits the whole input list, including files that were skipped.
                it.onNext(fileList)
                it.onComplete()
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                } else {
                    reportLog(null, e)
                }
            }
        }
    }

    /**
     * 获取轨迹数据
     */
    override fun getTrackInfo(fileInfo: FileInfo): Observable<DrivingInfo> {
        // For other sources, a file without a local path gets a map with an empty track; a file
        // with a local path gets the no-map stream.
        return if (fileInfo.source != "phone") {
            if (fileInfo.localPath == null) {//未下载
                initMap(fileInfo, arrayListOf())
            } else {
                createNoneMapView()
            }
        } else {
            getTrackList(fileInfo)
        }
    }

    /**
     * 设置未选择任何地图时的显示内容
     */
    override fun setFailedMap(resId: Int) {
        mFailedContentLayoutRes = resId
    }

    /**
     * 设置线条颜色
     */
    override fun setLineColor(color: Int) {
        mLineColor = color
    }

    /**
     * 设置移动marker
     */
    override fun setMarker(resId: Int) {
        mIconMarker = resId
    }

    /**
     * 一般是在销毁的时候调用
     */
    override fun onDestroy() {
        try {
            mPositionChannel?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block nulls the channel even if cancel throws, so playTrace opens a new
            // one next time.
            mPositionChannel = null
        }
        mPolyLines.clear()
        isExit = true
        isStart = false
        mVideoParser.exit()
        // Cancelled after the channel is closed and the parser is stopped.
        mMoveMarkerJob?.cancel()
    }

    /**
     * 开始轨迹飞行
     */
    override fun playTrace(position: Int) {
        // Nothing is played until initMap's subclass code has added lines.
        if (mPolyLines.isEmpty()) {
            return
        }
        // Reaching the last index stops playback, e.g. with 5 lines, position 4 closes the
        // channel.
        if (position + 1 >= mPolyLines.size) {
            try {
                isExit = true
                isStart = false
                mPositionChannel?.cancel()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                mPositionChannel = null
            }
        } else {
            // Only the first call of a run opens the channel and starts moveMarker; later calls
            // just send.
            if (!isStart) {
                isExit = false
                isStart = true
                mPositionChannel = Channel()
                moveMarker()
            }
            // UNDISPATCHED runs the send on the caller's thread until it suspends waiting for
            // moveMarker's receiver; if the channel is already null, nothing is sent.
            CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
                mPositionChannel?.send(position)
            }
        }
    }

}
