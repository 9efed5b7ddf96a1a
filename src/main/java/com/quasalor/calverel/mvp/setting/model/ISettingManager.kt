/*
 * Declares the settings-model operations a caller can request, such as building the initial item
 * list, loading child lists and reading HDR, rear-HDR, AI-speech and parking-mode state; every
 * operation returns an RxJava Observable, and callers subscribe to get the result.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.device.bean.CmdInfo
import io.reactivex.rxjava3.core.Observable

interface ISettingManager {
    fun getRearHdrCmdInfo(): Observable<CmdInfo>
    fun getRearHdrIsAuto(): Observable<Boolean>
    //初始化 SettingItem
    fun initSettingList(): Observable<List<SettingItemContent>>
    //获取 HDR 是否开启
    fun getHdrStatus(): Observable<Boolean>
    //获取 AI 语音列表
    fun getAiSpeech(): Observable<List<SettingItemContent>>
    //获取某个条目更新后
    fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent>
    //获取某个条目点击后
    fun getChildSettingList(itemContent: SettingItemContent): Observable<List<SettingItemContent>>
    // 获取停车模式状态
    fun getParkingModeStatus(): Observable<Boolean>
}
