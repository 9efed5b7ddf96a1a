/*
 * Drives a device connection screen by chaining calls on a lazily obtained CalverelService and
 * passing results to the attached ConnectDeviceView. Each request first clears the cached service
 * and the control and settings factories, so the next use of connection builds a fresh control
 * from apiClient. connectDevice and requestDeviceModel can first load the saved device model and
 * show it, then read connection info and show its status; connectDevice goes on to connect.
 * disconnect tears down network bindings and Wi-Fi only after the device confirms, and
 * requestMovieMode switches mode and may start recording.
 */
package com.quasalor.calverel.mvp.connect

import android.content.Context
import com.quasalor.calverel.mvp.setting.model.SetManagerFactory
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.core.wifi.WifiController
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.RecordState
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory
import device.model.DeviceModelListImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class DeviceConnectInfoPresenter constructor(context: Context) :
    CalveRelPresenter<ConnectDeviceView>(context) {
    /**
     * The cached control is rebuilt on first read after resetConnection sets it to null, so the !!
     * uses below rely on getControl returning a value.
     */
    private var connection: CalverelService? = null
        get() {
            if (field == null) {
                field = DeviceControlFactory.getControl(apiClient)
            }
            return field
        }

    /**
     * Connect to device network
     *
     * @param isOnCreate whether the saved device model is requested first
     */
    fun connectDevice(isOnCreate: Boolean = false) {
        // The block runs with the attached view, passed in as cancel, which receives every status
        // update and is also wired into the observer through buildWithView.
        runIfAttached({ cancel ->
            apiClient.loadType = 31

            resetConnection()

            // With isOnCreate the saved model is resolved and shown before connection info is
            // requested; otherwise only the connection steps run.
            val conInfo = if (isOnCreate) {
                val model = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")
                modelService.observeDeviceModel(model!!).concatMap {
                    cancel.showConnectedDevice(it)
                    connection!!.getConnectInfo()
                }
            } else {
                connection!!.getConnectInfo()
            }

            // The status from getConnectInfo is shown first, then replaced by the result of
            // connect.
            conInfo.concatMap { t ->
                cancel.showConnectState(t.connectStatus)
                // connect starts only after the first status has been shown, because concatMap
                // waits for each inner step.
                connection!!.connect()
            }.subscribe(
                object : BaseObserver<CalverelConnectInfo>(apiClient.buildWithView(cancel)) {

                    // Each emission replaces the state shown earlier, so the view ends with the
                    // latest status reported by connect.
                    override fun onNext(connectInfo: CalverelConnectInfo) {
                        cancel.showConnectState(connectInfo.connectStatus)
                    }

                })
        })
    }

    /**
     * Same steps as the isOnCreate branch of connectDevice, but it stops after showing the status
     * and never calls connect.
     */
    fun requestDeviceModel() {
        runIfAttached({ cancel ->
            apiClient.loadType = 0
            resetConnection()

            val model = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")
            modelService.observeDeviceModel(model!!)
                .concatMap {
                    cancel.showConnectedDevice(it)
                    connection!!.getConnectInfo()
                }.subscribe(
                    object : BaseObserver<CalverelConnectInfo>(apiClient.buildWithView(cancel)) {

                        override fun onNext(connectInfo: CalverelConnectInfo) {
                            cancel.showConnectState(connectInfo.connectStatus)
                        }

                    })
        })
    }

    /**
     * Disconnect
     */
    fun disconnect() {
        // Reading connection goes through its getter, so a control is created here if none is
        // cached.
        connection?.disconnect()?.subscribe(object : Observer<Unit> {
            override fun onComplete() {
                // Cleanup happens only when the disconnect call completes; an error leaves
                // bindings, Wi-Fi and the cached control untouched.
                NetManagerUtils.getInstance(mContext).unbindAllObservable().subscribe()
                WifiController.instance.disconnect()
                resetConnection()
            }

            // Errors from the device are dropped without telling the view.
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Unit) {
            }
        })
    }

    /**
     * Clearing the field together with both factories makes later calls get a new control instead
     * of a cached one.
     */
    fun resetConnection() {
        connection = null
        DeviceControlFactory.reset()
        SetManagerFactory.reset()
    }

    fun requestMovieMode() {
        runIfAttached({ cancel ->
            apiClient.loadType = 0

            // Order is switch to movie mode, then the card status, then the optional recording-time check.
            connection?.setMode(CalverelMode.MODE_MOVIE)?.concatMap {
                connection!!.getCardStatus()
            }?.concatMap { t ->
                // Value below the command's number: check the recording time before starting to record
                if (t.value != "0" && t.value.toInt() < t.cmd.toInt()) {
                    connection!!.getRecordingTime().concatMap {
                        // Recording starts only when the reported recording time is zero or less. For
                        // value "2" and cmd "3" the time is read; for value "0" it never is.
                        if (it.toInt() <= 0) {
                            connection!!.setRecordState(RecordState.START).concatMap {
                                Observable.just(t)
                            }
                        } else  {
                            Observable.just(t)
                        }
                    }
                } else {
                    Observable.just(t)
                }
            }?.subscribe(object : BaseObserver<CalverelResultInfo>(apiClient.buildWithView(cancel)) {

                override fun onNext(t: CalverelResultInfo) {
                }
            })
        })
    }

    /**
     * Created once per presenter on first use and shared by both model-loading paths.
     */
    val modelService: DeviceModelListImpl by lazy {
        DeviceModelListImpl(apiClient)
    }

    companion object {
        const val TAG = "DeviceConnectInfoPre"
    }
}
