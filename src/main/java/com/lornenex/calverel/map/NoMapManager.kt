/*
 * Keeps a video's track points and saved state without drawing a map. initMap adds the points to
 * the inherited mPolyLines and answers at once with a DrivingInfo built from null. moveMarker
 * takes positions off the inherited channel and drops them. Of the lifecycle calls, only onCreate
 * acts, storing the saved bundle.
 */
package com.lornenex.calverel.map

// Stands in for the AMap map manager (the AMap SDK is not served): no map is drawn, the track parsing and storage of BaseMapManager stay.
import android.content.Context
import android.os.Bundle
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.bean.DrivingInfo
import com.lornenex.calverel.bean.VideoTrackInfo
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoMapManager(builder: NetDelegate.Builder) : BaseMapManager<VideoTrackInfo>(builder) {

    override fun initMap(fileInfo: FileInfo, trackList: List<VideoTrackInfo>): Observable<DrivingInfo> {
        mPolyLines.addAll(trackList)
        return Observable.just(DrivingInfo(null))
    }

    override fun moveMarker() {
        val channel = mPositionChannel ?: return
        // With no channel set, no job starts. Otherwise the job runs on the default dispatcher and
        // takes each sent position without using it. It ends when the channel closes, or when
        // isExit is found set as the next position arrives, so setting isExit alone does not end a
        // job that is waiting.
        mMoveMarkerJob = CoroutineScope(Dispatchers.Default).launch {
            for (position in channel) {
                if (isExit) break
            }
        }
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        mBundle = savedInstanceState
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onSaveInstanceState(outState: Bundle?) {
    }
}
