/*
 * Runs file actions on the device and reports the results to a SettingFileResultView. dealWithFile
 * turns the action name into a FileDealWithAction and checks each reply with ResultChecker. On a
 * device error it sends a cancel and runs the action again; after the action passes, it queries
 * backup progress and shows that reply. cancelFileAction disposes the presenter's tasks before it
 * sends its own cancel.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.device.bean.FileDealWithAction
import calverel.device.DeviceControlFactory
import java.util.Locale
import io.reactivex.rxjava3.core.Observable

class SetFileManagerPresenter(context: Context) : CalveRelPresenter<SettingFileResultView>(context) {
    fun dealWithFile(action: String, cmdKey: String, index: String) { runIfAttached {
        apiClient.setLoadType(0)
        // The action is upper-cased with Locale.ROOT before valueOf, so "cancel" maps to CANCEL; a
        // name with no matching constant throws IllegalArgumentException here.
        fileService.executeFileDeal(FileDealWithAction.valueOf(action.uppercase(Locale.ROOT)), cmdKey, index)
                .map(ResultChecker)
                // 设备返回错误时先取消本次操作，再重新执行
                .retryWhen {
                    // When the cancel request emits, retryWhen subscribes again to the whole
                    // chain, starting from executeFileDeal.
                    return@retryWhen it.concatMap {
                        // Only RuntimeException, as thrown by ResultChecker, leads to a cancel;
                        // other errors (e.g. network) end the retry.
                        if (it is RuntimeException) {
                            fileService.executeFileDeal(FileDealWithAction.CANCEL, cmdKey)
                        } else {
                            Observable.error<Any>(it)
                        }
                    }
                }
                .concatMap { fileService.queryBackupProgress() }
                .subscribe(FileActionObserver(it, apiClient.buildWithView(it)))
    } }

    fun cancelFileAction(cmdKey: String) { runIfAttached {
        tasks.dispose()
        // No load type is set here, so the last one on apiClient is reused.
        fileService.executeFileDeal(FileDealWithAction.CANCEL, cmdKey).subscribe(CancelResultObserver(it, apiClient.buildWithView(it)))
    } }

    private val fileService by lazy {
        DeviceControlFactory.getControl(apiClient)
    }

    companion object {
        const val TAG = "SetFileManagerPresenter"
    }
}
