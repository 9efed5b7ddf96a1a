/*
 * Runs the child-level setting actions as RxJava chains and pushes each result to the attached
 * SettingSwitchListView through small BaseObserver subclasses. Each action sets load type 31 on
 * the API client first. Storage-dependent actions fetch the remote root folder and fail with
 * FileNotFoundException("0") when the SD card folder is missing or ("1") when the SSD folder is
 * missing, before any command is sent. setItemValue is the longest path: it rewrites
 * comma-separated multi-value content, runs an optional precheck, sends the value, runs optional
 * follow-ups and reloads the parent's child list. The nested Function classes are the chain steps,
 * and the stateless ones share a companion instance.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.ui.setting.SetManagerAct
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import calverel.device.DeviceLogicManager.isCurrentModelIn
import calverel.device.DeviceLogicManager.isExposureCmd
import com.lornenex.calverel.app.core.exception.DashcamServerResponseError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.io.FileNotFoundException

/**
 * Every public action builds and subscribes its chain inside runIfAttached, using the view that
 * call hands back.
 */
class SetChildManagerPresenter(context: Context) :
    BaseSetMangerPresenter<SettingSwitchListView>(context) {

    fun setItemContent(itemContent: SettingItemContent) {
        // The switch item is shown only when the device reports an SSD folder; otherwise the chain
        // ends in FileNotFoundException("1"), which goes to BaseObserver's error handling and
        // leaves the item hidden.
        runIfAttached { view ->
            apiClient.setLoadType(31)
            fileService.getRemoteRootFolder().concatMap(SsdFolderChecker.instance)
                .subscribe(ChildSettingSubscriber(view, itemContent, apiClient.buildWithView(view)))
        }
    }

    /**
     * Ignores the emitted Unit and shows the item that setItemContent captured.
     */
    class ChildSettingSubscriber(
        private val view: SettingSwitchListView,
        private val content: SettingItemContent,
        netDelegate: NetDelegate
    ) : BaseObserver<Unit>(netDelegate) {
        override fun onNext(t: Unit) {
            view.showSwitchItem(content)
        }
    }

    /**
     * Turns a folder listing into a one-item Observable that succeeds only when hasSsdFolder is
     * set; it keeps no state, so the single companion instance is reused.
     */
    class SsdFolderChecker : Function<RemoteFolderInfo, ObservableSource<out Unit>> {
        companion object {
            val instance: SsdFolderChecker =
                SsdFolderChecker()

            @Throws(Exception::class)
            private fun checkSsdFolder(
                remoteFolderInfo: RemoteFolderInfo,
                observableEmitter: ObservableEmitter<Unit>
            ) {
                try {
                    if (!remoteFolderInfo.hasSsdFolder) {
                        throw FileNotFoundException("1")
                    }
                    observableEmitter.onNext(Unit)
                    observableEmitter.onComplete()
                } catch (e: Exception) {
                    // RxJava sends errors raised on a disposed emitter to its global handler as
                    // undeliverable, so once the subscriber is gone the error is only printed.
                    if (observableEmitter.isDisposed()) {
                        e.printStackTrace()
                    } else {
                        observableEmitter.onError(e)
                    }
                }
            }
        }

        /**
         * Observable.create defers the check until concatMap subscribes, once for each folder
         * listing that arrives.
         */
        override fun apply(remoteFolderInfo: RemoteFolderInfo): ObservableSource<out Unit> {
            return Observable.create { obs ->
                checkSsdFolder(
                    remoteFolderInfo,
                    obs
                )
            }
        }
    }

    /**
     * z picks both the storage check and the follow-up call. true requires the SD card folder and
     * then calls formatSdCard. false requires the SSD folder and then calls formatSsd.
     */
    fun setHdrStatus(z: Boolean) {
        // The 180-second connect, read and write timeouts are set globally on RetrofitClient and
        // are not restored here, so later requests keep them too.
        runIfAttached { view ->
            apiClient.setLoadType(31)
            RetrofitClient.setTimeoutsGlobal(180L, 180L, 180L)
            // The steps run in order: folder check, then the format call, then refreshSwitchList
            // on success. A missing folder stops the chain before any format request is made.
            fileService.getRemoteRootFolder().concatMap(SdCardFolderChecker(z))
                .concatMap(ResultSettingMapper(z, this)).subscribe(ResultSettingSubscriber(view, apiClient.buildWithView(view)))
        }
    }

    /**
     * A true flag tests hasSdCardFolder and fails with "0"; a false flag tests hasSsdFolder and
     * fails with "1". On success it emits a single Unit, which ResultSettingMapper ignores.
     */
    class SdCardFolderChecker(private val flag: Boolean) :
        Function<RemoteFolderInfo, ObservableSource<out Any>> {
        companion object {

            private fun checkFolderByFlag(
                flag: Boolean,
                remoteFolderInfo: RemoteFolderInfo,
                observableEmitter: ObservableEmitter<Any>
            ) {
                try {
                    if (flag) {
                        if (!remoteFolderInfo.hasSdCardFolder) {
                            throw FileNotFoundException("0")
                        }
                    } else if (!remoteFolderInfo.hasSsdFolder) {
                        throw FileNotFoundException("1")
                    }
                    observableEmitter.onNext(Unit)
                    observableEmitter.onComplete()
                } catch (e: Exception) {
                    if (observableEmitter.isDisposed()) {
                        e.printStackTrace()
                    } else {
                        observableEmitter.onError(e)
                    }
                }
            }
        }

        override fun apply(remoteFolderInfo: RemoteFolderInfo): ObservableSource<out Any> {
            return Observable.create { obs ->
                checkFolderByFlag(
                    flag,
                    remoteFolderInfo,
                    obs
                )
            }
        }
    }

    /**
     * Holds the presenter only to reach its fileService; the same flag as the folder check picks
     * which storage is formatted.
     */
    class ResultSettingMapper(
        private val flag: Boolean,
        private val presenter: SetChildManagerPresenter
    ) : Function<Any, ObservableSource<out CalverelResultInfo>> {
        override fun apply(t: Any): ObservableSource<out CalverelResultInfo> {
            return if (flag) presenter.fileService.formatSdCard() else presenter.fileService.formatSsd()
        }
    }

    /**
     * Any format result counts as success and triggers a refresh of the switch list.
     */
    class ResultSettingSubscriber(
        private val view: SettingSwitchListView,
        netDelegate: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(netDelegate) {
        override fun onNext(t: CalverelResultInfo) {
            view.refreshSwitchList()
        }
    }

    /**
     * Lets a save go on only when getHdrStatus reports true. A false value becomes
     * DashcamServerResponseError, which ends the setItemValue chain before the rear HDR value is
     * sent.
     */
    val rearHdrCommand: Observable<Unit>
        get() = settingManager.getHdrStatus().concatMap(HdrStatusMapper.instance)

    class HdrStatusMapper : Function<Boolean, ObservableSource<out Unit>> {
        companion object {
            val instance: HdrStatusMapper =
                HdrStatusMapper()
        }

        override fun apply(t: Boolean): ObservableSource<out Unit> {
            return if (t) {
                Observable.just(Unit)
            } else Observable.error(DashcamServerResponseError())
        }
    }

    /**
     * Used as the follow-up after a front HDR change; it always completes with Unit, so the child
     * list reload that follows it still runs.
     */
    fun getRearHdrIsAutoCommand(
        itemContent: SettingItemContent,
        view: SettingSwitchListView
    ): Observable<Unit> {
        return settingManager.getRearHdrIsAuto().concatMap(RearHdrMapper(itemContent, this, view))
    }

    class RearHdrMapper(
        private val content: SettingItemContent,
        private val presenter: SetChildManagerPresenter,
        private val view: SettingSwitchListView
    ) : Function<Boolean, ObservableSource<out Unit>> {

        /**
         * When rear HDR is on auto and the chosen key is not "2", rear HDR is set to "0" and the
         * view is told the switch was saved. Example: itemKey "1" with isAuto true sends
         * CMD_HDR_REAR=0, while itemKey "2" or isAuto false emits Unit at once.
         */
        override fun apply(isAuto: Boolean): ObservableSource<out Unit> =
            if (content.itemKey != "2" && isAuto) {
                presenter.fileService.updateSetting("CMD_HDR_REAR", "0", true)
                    .map(RearHdrSuccessMapper(view)).onErrorResumeNext(RearHdrErrorMapper.instance)
            } else {
                Observable.just(Unit)
            }

        class RearHdrSuccessMapper(private val view: SettingSwitchListView) :
            Function<CalverelResultInfo, Unit> {

            override fun apply(calverelResultInfo: CalverelResultInfo) {
                view.onSwitchSaved()
            }
        }

        /**
         * Turns any failure of the rear HDR reset into Unit, so that failure never reaches
         * ChildListSubscriber.
         */
        class RearHdrErrorMapper : Function<Throwable, ObservableSource<out Unit>> {

            companion object {
                val instance: RearHdrErrorMapper =
                    RearHdrErrorMapper()
            }

            override fun apply(it: Throwable): ObservableSource<out Unit> {
                return Observable.just(Unit)
            }
        }
    }

    fun setItemValue(itemContent: SettingItemContent) {
        // Tapping the item that is already selected sends nothing.
        if (itemContent.isSelected) {
            return
        }
        runIfAttached { view ->
            apiClient.setLoadType(31)
            // cmdKey must be set for a value item, or this throws.
            val cmdKeyValue = itemContent.cmdKey!!
            // Multi-value settings keep their values as a comma-separated list
            when {
                "CMD_RECORD_RESOLUTION" == cmdKeyValue -> {
                    // Position 1 of the list holds this value: otherContent "0,1,2" with itemKey
                    // "5" becomes "0,5,2". The list needs at least two entries, or the assignment
                    // throws IndexOutOfBoundsException.
                    itemContent.otherContent?.let {
                        val splitContent = it.split(",").toMutableList()
                        splitContent[1] = itemContent.itemKey!!
                        itemContent.otherContent = splitContent.joinToString(",")
                    }
                }
                // Exposure items can sit one or two levels below the exposure command, so both
                // ancestors are checked. Record resolution is tested first and takes the case if
                // both would match.
                isExposureCmd(itemContent.parentItemContent?.parentItemContent?.cmdKey)
                        || isExposureCmd(itemContent.parentItemContent?.cmdKey) -> {
                    itemContent.otherContent?.let {
                        val splitContent = it.split(",").toMutableList()
                        // Front goes to position 0 and interior to position 1. Any other exposure
                        // key goes to position 1 on A229 and A329, and to position 2 on other
                        // models.
                        itemContent.otherContent = when (cmdKeyValue) {
                            "CMD_SET_EXPOSURE_FRONT" -> {
                                splitContent[0] = itemContent.itemKey!!
                                splitContent.joinToString(",")
                            }
                            "CMD_SET_EXPOSURE_INTERIOR" -> {
                                splitContent[1] = itemContent.itemKey!!
                                splitContent.joinToString(",")
                            }
                            else -> {
                                if (isCurrentModelIn("A229", "A329")) {
                                    splitContent[1] =
                                        itemContent.itemKey!!
                                } else {
                                    splitContent[2] =
                                        itemContent.itemKey!!
                                }
                                splitContent.joinToString(",")
                            }
                        }
                        // splitContent still holds the list from before the join, so on A229 a
                        // two-entry list gains a trailing ",0". Example: "4,6" with another
                        // exposure key and itemKey "7" gives "4,7", then "4,7,0".
                        if (isCurrentModelIn("A229") && splitContent.size < 3) {
                            itemContent.otherContent =
                                itemContent.otherContent + ",0"
                        }
                    }
                }
            }

            // The precheck must emit before the value is sent. An error from it, such as HDR
            // status false or a missing folder, skips both the update and the list reload.
            val saveCommand: Observable<Unit> =
                if (itemContent.cmdKey == "CMD_PARKING_MODE" && ("0" != itemContent.itemKey)) {
                    parkingModeCommand
                } else if (itemContent.cmdKey == "CMD_HDR_REAR" && ("2" == itemContent.itemKey)) {
                    rearHdrCommand
                } else if (itemContent.cmdKey == "CMD_SET_FILE_SAVE_LOCATION") {
                    getFileSaveLocationCommand(itemContent)
                } else {
                    Observable.just(Unit)
                }
            // Order: precheck, then ValueSettingMapper sends the value, then ChildListLoader
            // updates the view and runs any follow-up, then the reloaded list reaches
            // ChildListSubscriber.
            saveCommand.concatMap(ValueSettingMapper(itemContent, this, cmdKeyValue)).concatMap(
                ChildListLoader(itemContent, view, this)
            ).subscribe(ChildListSubscriber(view, apiClient.buildWithView(view)))
        }

    }

    class ValueSettingMapper(
        private val content: SettingItemContent,
        private val presenter: SetChildManagerPresenter,
        private val cmdKey: String
    ) : Function<Unit, ObservableSource<out CalverelResultInfo>> {
        override fun apply(t: Unit): ObservableSource<out CalverelResultInfo> {
            // With a list value, the whole list is sent and the single value argument is empty.
            // Without one, itemKey alone is sent and must not be null.
            return if (content.otherContent == null) {
                presenter.fileService.updateSetting(cmdKey, content.itemKey!!, true)
            } else {
                presenter.fileService.updateSetting(
                    cmdKey,
                    "", true, content.otherContent!!
                )
            }
        }
    }

    /**
     * With itemKey "0" the save needs the SD card folder; with any other key it needs the SSD
     * folder. A missing folder fails the save before the value is sent.
     */
    fun getFileSaveLocationCommand(itemContent: SettingItemContent): Observable<Unit> {
        return fileService.getRemoteRootFolder().concatMap(FileSaveFolderChecker(itemContent))
    }

    class FileSaveFolderChecker(private val content: SettingItemContent) :
        Function<RemoteFolderInfo, ObservableSource<out Unit>> {

        companion object {
            @Throws(Exception::class)
            private fun checkFolderForItem(
                itemContent: SettingItemContent,
                remoteFolderInfo: RemoteFolderInfo,
                emitter: ObservableEmitter<Unit>
            ) {
                try {
                    if ("0" == itemContent.itemKey) {
                        if (!remoteFolderInfo.hasSdCardFolder) {
                            throw FileNotFoundException("0")
                        }
                    } else if (!remoteFolderInfo.hasSsdFolder) {
                        throw FileNotFoundException("1")
                    }
                    emitter.onNext(Unit)
                    emitter.onComplete()
                } catch (e: Exception) {
                    if (emitter.isDisposed()) {
                        e.printStackTrace()
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }

        override fun apply(remoteFolderInfo: RemoteFolderInfo): ObservableSource<out Unit> {
            return Observable.create { obs ->
                checkFolderForItem(
                    content,
                    remoteFolderInfo,
                    obs
                )
            }
        }
    }

    /**
     * Sends the inverse of the current state: "1" turns on an unselected item, and "0" turns off a
     * selected one.
     */
    fun toggleItem(itemContent: SettingItemContent) {
        runIfAttached { view ->
            apiClient.setLoadType(31)
            var cmdValue = "0"
            if (!itemContent.isSelected) {
                cmdValue = "1"
            }

            fileService.updateSetting(itemContent.cmdKey!!, cmdValue, true)
                .map(ItemToggleMapper(itemContent)::toggleContent)
                .subscribe(ItemUpdateSubscriber(view, apiClient.buildWithView(view)))
        }
    }

    class ItemToggleMapper(private val itemContent: SettingItemContent) {

        /**
         * Builds a copy with isSelected flipped to match the value just sent. The itemContent
         * passed in is left as it was, and the response body is not read.
         */
        fun toggleContent(it: CalverelResultInfo): SettingItemContent {
            return itemContent.copy(isSelected = !itemContent.isSelected)
        }
    }

    /**
     * Shows the flipped copy only after the device accepted the update; on failure the view keeps
     * the old state.
     */
    class ItemUpdateSubscriber(
        private val view: SettingSwitchListView,
        netDelegate: NetDelegate
    ) : BaseObserver<SettingItemContent>(netDelegate) {
        override fun onNext(calverelResultInfo: SettingItemContent) {
            view.showSettingItem(calverelResultInfo)
        }
    }

    /**
     * Runs once the value update has returned and links it to the reload of the parent's children.
     */
    class ChildListLoader(
        private val content: SettingItemContent,
        private val view: SettingSwitchListView,
        private val presenter: SetChildManagerPresenter
    ) : Function<CalverelResultInfo, ObservableSource<out List<SettingItemContent>>> {

        override fun apply(calverelResultInfo: CalverelResultInfo): ObservableSource<out List<SettingItemContent>> {
            // The view updates here, before any follow-up runs. HDR, front HDR and save location
            // refresh the switch list; every other key hides the setting list.
            if (content.cmdKey == "CMD_SET_HDR" || content.cmdKey == "CMD_HDR_FRONT" || content.cmdKey == "CMD_SET_FILE_SAVE_LOCATION") {
                view.refreshSwitchList()
            } else {
                view.hideSettingList()
            }

            // CMD_HDR_FRONT may also reset rear HDR. CMD_WIFI_FREQUENCY calls rebootDevice, whose
            // result is dropped and whose failure becomes Unit. Either way, the child list load
            // that follows still runs.
            return (if (content.cmdKey == "CMD_HDR_FRONT") {
                presenter.getRearHdrIsAutoCommand(content, view)
            } else if (content.cmdKey == "CMD_WIFI_FREQUENCY") {
                presenter.fileService.rebootDevice().map(ChildResultIgnorer.instance)
                    .onErrorResumeNext(ChildErrorMapper.instance)
            } else {
                Observable.just(Unit)
            }).concatMap(ChildListMapper(presenter, content))
        }

        class ChildListMapper(
            private val presenter: SetChildManagerPresenter,
            private val content: SettingItemContent
        ) : Function<Unit, ObservableSource<out List<SettingItemContent>>> {
            override fun apply(t: Unit): ObservableSource<out List<SettingItemContent>> {
                // The list is reloaded for the parent item, so parentItemContent must be set,
                // or this throws.
                return presenter.settingManager.getChildSettingList(content.parentItemContent!!)
            }
        }

        /**
         * Discards the reboot result so that the chain carries only Unit.
         */
        class ChildResultIgnorer : Function<CalverelResultInfo, Unit> {
            companion object {
                val instance: ChildResultIgnorer =
                    ChildResultIgnorer()
            }

            override fun apply(t: CalverelResultInfo) {
            }
        }

        class ChildErrorMapper : Function<Throwable, ObservableSource<out Unit>> {

            companion object {
                val instance: ChildErrorMapper =
                    ChildErrorMapper()
            }

            override fun apply(it: Throwable): ObservableSource<out Unit> {
                return Observable.just(Unit)
            }
        }
    }

    /**
     * Receives the parent's reloaded child list at the end of the setItemValue chain.
     */
    class ChildListSubscriber(
        private val view: SettingSwitchListView,
        netDelegate: NetDelegate
    ) :
        BaseObserver<List<SettingItemContent>>(netDelegate) {

        override fun onNext(dataList: List<SettingItemContent>) {
            view.showSettingList(dataList)
        }

        override fun onError(e: Throwable) {
            // Prints the stack trace, then passes the error to BaseObserver's own handling.
            e.printStackTrace()
            super.onError(e)
        }
    }

    // Turning parking mode on switches time-lapse recording off while recording
    val parkingModeCommand: Observable<Unit>
        get() = if(isCurrentModelIn("A329")) {
            // On A329 the time-lapse check is skipped and the save goes ahead directly.
            Observable.just(Unit)
        } else fileService.getTimeLapseStatus().concatMap(object : Function<Boolean, ObservableSource<out Unit>> {
            override fun apply(it: Boolean): ObservableSource<out Unit> {
                // Only when time-lapse is on: switch it off, query its state again, then tell the
                // settings view model to reload that entry. The string returned by the query is
                // not used.
                return if(it) {
                    fileService.updateSetting("CMD_TIME_LAPSE_RECORDING", "0", true).concatMap(TimeLapseNameMapper(
                        this@SetChildManagerPresenter
                    )
                    ).map(TimeLapseNotifier.instance)
                } else {
                    Observable.just(Unit)
                }
            }
        })

    /**
     * Ignores the update result and asks the device for the time-lapse value once more, so that
     * the notification comes only after both calls succeed.
     */
    class TimeLapseNameMapper(private val presenter: SetChildManagerPresenter) : Function<CalverelResultInfo, ObservableSource<out String>> {
        override fun apply(t: CalverelResultInfo): ObservableSource<out String> {
            return presenter.fileService.queryCmd("CMD_TIME_LAPSE_RECORDING")
        }
    }

    class TimeLapseNotifier : Function<String, Unit> {

        companion object {
            val instance: TimeLapseNotifier =
                TimeLapseNotifier()
        }

        override fun apply(it: String) {
            // Uses the static view model from SetManagerAct, so this refresh does not go through
            // this presenter's view.
            SetManagerAct.getViewModel().setListData("CMD_TIME_LAPSE_RECORDING")
        }
    }

    companion object {
        const val TAG = "SetChildManagerPresente"
    }
}
