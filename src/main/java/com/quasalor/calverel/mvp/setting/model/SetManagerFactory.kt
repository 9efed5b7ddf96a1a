/*
 * Picks a settings-manager class from the device model and hands out one shared instance of it.
 * The first getSetManagerImpl call runs initSetManager, which maps the model stored in preferences
 * to a class, writes its name back to preferences, and reloads the class from that name. The
 * instance is then built by reflection and cached. reset clears both, so the next call repeats
 * detection.
 */
package com.quasalor.calverel.mvp.setting.model

import android.util.Log

import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.BaseUtils

//根据设备型号选择设置管理类，类名缓存在sp里，实例缓存在内存中
object SetManagerFactory {

    private const val SET_MANAGER_KEY = "set_manager_class"

    @Volatile
    private var sSetManagerImpl: ISettingManager? = null

    @Volatile
    private var sSetManagerCls: Class<out ISettingManager>? = null

    /**
     * Falls back to SetManagerCommonImpl when no name is stored. Class.forName or asSubclass
     * throws if the stored class cannot be found or does not implement ISettingManager.
     */
    private fun getCacheCls(): Class<out ISettingManager> {
        val cacheClass =
            SharedPreferencesProvider.getString(BaseUtils.context, SET_MANAGER_KEY)
        return Class.forName(
            cacheClass ?: SetManagerCommonImpl::class.java.name
        ).asSubclass(ISettingManager::class.java)
    }

    private fun initSetManager() {
        //获取设备型号
        val deviceModel = SharedPreferencesProvider.getStringOrDefault(
            BaseUtils.context,
            "device_model",
            ""
        )
        // Unlisted models, including the empty default, get SetManagerCommonImpl, and several
        // models share one class.
        when (deviceModel) {
            "A129Pro" -> setSetMangerClazz(SetManagerA129Impl::class.java)
            "A129Plus" -> setSetMangerClazz(SetManagerA129Impl::class.java)
            "MT1" -> setSetMangerClazz(SetManagerMT1Impl::class.java)
            "VS1" -> setSetMangerClazz(SetManagerVS1Impl::class.java)
            "WM1" -> setSetMangerClazz(SetManagerWM1Impl::class.java)
            "WR1" -> setSetMangerClazz(SetManagerWR1Impl::class.java)
            "A129" -> setSetMangerClazz(SetManagerA129Impl::class.java)
            "A139" -> setSetMangerClazz(SetManagerA139Impl::class.java)
            "A229" -> setSetMangerClazz(SetManagerA229Impl::class.java)
            "A329" -> setSetMangerClazz(SetManagerA329Impl::class.java)
            "T130" -> setSetMangerClazz(SetManagerT130Impl::class.java)
            "A139P" -> setSetMangerClazz(SetManagerA139Impl::class.java)
            "A229P" -> setSetMangerClazz(SetManagerA229Impl::class.java)
            "A229S" -> setSetMangerClazz(SetManagerA229Impl::class.java)
            "G1W-S" -> setSetMangerClazz(SetManagerG1WSImpl::class.java)
            "A119 MINI" -> setSetMangerClazz(SetManagerA119MiniImpl::class.java)
            "A119 MINI2" -> setSetMangerClazz(SetManagerA119MiniImpl::class.java)
            //未设置的都统一
            else -> setSetMangerClazz(SetManagerCommonImpl::class.java)
        }
    }

    private fun setCacheCls(clsName: String) {
        Log.e("TAG", "setCacheCls: $clsName")
        SharedPreferencesProvider.insertKeyValue(BaseUtils.context, SET_MANAGER_KEY, clsName)
    }

    private fun setSetMangerClazz(setManagerCls: Class<out ISettingManager>) {
        val clsName = setManagerCls.name
        setCacheCls(clsName)
        // Clearing first drops any previously built instance, so the next getSetManagerImpl call
        // constructs the new class.
        reset()
        sSetManagerCls = setManagerCls
        sSetManagerImpl = null
    }

    fun getSetManagerImpl(builder: NetDelegate.Builder): ISettingManager {
        if (sSetManagerCls == null) {
            synchronized(this) {
                if (sSetManagerCls == null) {
                    initSetManager();//先初始化设备类型
                    //从缓存中取出设备类型对应的类
                    sSetManagerCls = getCacheCls()
                }
            }
        }
        // Reads the volatile field once so the check and the return see the same instance without
        // taking the lock.
        val setManagerImpl = sSetManagerImpl
        if (setManagerImpl != null) {
            return setManagerImpl
        }
        synchronized(this) {
            // The builder only matters when an instance is created, and later calls ignore theirs
            // until reset. Each implementation needs a public constructor taking just a
            // NetDelegate.Builder, or getConstructor throws.
            return sSetManagerImpl
                ?: sSetManagerCls!!.getConstructor(NetDelegate.Builder::class.java)
                    .newInstance(builder).also { sSetManagerImpl = it }
        }
    }

    @JvmStatic
    fun reset() {
        sSetManagerCls = null
        sSetManagerImpl = null
    }
}
