package com.lornenex.calverel.map

import android.content.Context
import android.os.Bundle
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.bean.DrivingInfo
import io.reactivex.rxjava3.core.Observable

/**
 * A video's driving track on a map: the map view with the track, following playback, the map's
 * lifecycle, and the stored track data of deleted videos.
 */
interface IMapManager {
    fun getTrackInfo(fileInfo: FileInfo): Observable<DrivingInfo>

    fun playTrace(position: Int)

    fun deleteTrace(fileInfo: FileInfo)

    fun deleteTraceObs(fileList: List<FileInfo>): Observable<List<FileInfo>>

    fun setFailedMap(resId: Int)

    fun setLineColor(color: Int)

    fun setMarker(resId: Int)

    fun onCreate(context: Context, savedInstanceState: Bundle?)

    fun onResume()

    fun onPause()

    fun onSaveInstanceState(outState: Bundle?)

    fun onDestroy()
}
