/*
 * Supplies the catalogue of supported device models, with their bundled pictures and guide
 * animations, as RxJava streams. A fixed map turns the model identifier a device reports into a
 * display name and a webp asset URL. findGifUrl matches a name against the files in the assets gif
 * folder to pick a guide animation. observeDeviceModels walks the whole map and blocks on a Glide
 * load of each picture and animation so they sit in Glide's disk cache, then emits one list;
 * observeDeviceModel and observeGuideGifs answer for a single model without preloading. Each
 * stream emits once and completes; a failure goes to onError, or only to the log when the
 * subscriber is already disposed.
 */
package device.model

import app.resources.AppResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quasalor.calverel.bean.GuideGifInfo
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.DeviceModelInfo
import io.reactivex.rxjava3.core.Observable
import java.util.Locale

/**
 * Passes its builder straight to NetDelegate; no method here makes a network request, as every URL
 * built points at a bundled asset.
 */
class DeviceModelListImpl(build: NetDelegate.Builder) : NetDelegate(build) {
    companion object {
        const val TAG = "DeviceModelListImpl"

        private const val MODEL_A119_MINI2 = "A119 Mini2"
        private const val MODEL_A119_MINI = "A119 Mini"
        private const val MODEL_WM1 = "WM1"
        private const val MODEL_A129_DUO = "A129 Duo"
        private const val MODEL_A129_PRO = "A129 Pro"
        private const val MODEL_A129_PLUS = "A129 Plus"
        private const val MODEL_A139 = "A139"
        private const val MODEL_A139_PRO = "A139 Pro"
        private const val MODEL_T130 = "T130"
        private const val MODEL_A229_DUO = "A229 Duo"
        private const val MODEL_A229_PRO = "A229 Pro"
        private const val MODEL_A229_PLUS = "A229 Plus"
        private const val MODEL_A329 = "A329"
        private const val MODEL_A329S = "A329S"
        private const val MODEL_VS1 = "VS1"
        private const val MODEL_G1W_S = "G1W-S"
        private const val MODEL_WR1 = "WR1"
        private const val MODEL_MT1 = "MT1"

        private const val ASSET_ROOT = "file:///android_asset/"
        private const val ASSET_DEVICE_DIR = "${ASSET_ROOT}device"
        private const val ASSET_GIF_DIR = "${ASSET_ROOT}gif"

        /**
         * Each IMAGE_ value is a Pair of display name (first) and asset URL (second), and the
         * observe methods read it in that order.
         */
        private val IMAGE_A119_MINI2 =
            MODEL_A119_MINI2 to "${ASSET_DEVICE_DIR}/device_a119_mini2.webp"
        private val IMAGE_A119_MINI =
            MODEL_A119_MINI to "${ASSET_DEVICE_DIR}/device_a119_mini.webp"
        private val IMAGE_WM1 =
            MODEL_WM1 to "${ASSET_DEVICE_DIR}/device_wm1.webp"
        private val IMAGE_A129_DUO =
            MODEL_A129_DUO to "${ASSET_DEVICE_DIR}/device_a129_duo.webp"
        private val IMAGE_A129_PRO =
            MODEL_A129_PRO to "${ASSET_DEVICE_DIR}/device_a129_pro.webp"
        private val IMAGE_A129_PLUS =
            MODEL_A129_PLUS to "${ASSET_DEVICE_DIR}/device_a129_plus.webp"
        private val IMAGE_A139 =
            MODEL_A139 to "${ASSET_DEVICE_DIR}/device_a139.webp"
        private val IMAGE_A139_PRO =
            MODEL_A139_PRO to "${ASSET_DEVICE_DIR}/device_a139_pro.webp"
        private val IMAGE_T130 =
            MODEL_T130 to "${ASSET_DEVICE_DIR}/device_t130.webp"
        private val IMAGE_A229_DUO =
            MODEL_A229_DUO to "${ASSET_DEVICE_DIR}/device_a229_duo.webp"
        private val IMAGE_A229_PRO =
            MODEL_A229_PRO to "${ASSET_DEVICE_DIR}/device_a229_pro.webp"
        private val IMAGE_A229_PLUS =
            MODEL_A229_PLUS to "${ASSET_DEVICE_DIR}/device_a229_plus.webp"
        private val IMAGE_A329 =
            MODEL_A329 to "${ASSET_DEVICE_DIR}/device_a329.webp"
        private val IMAGE_A329S =
            MODEL_A329S to "${ASSET_DEVICE_DIR}/device_a329s.webp"
        private val IMAGE_VS1 =
            MODEL_VS1 to "${ASSET_DEVICE_DIR}/device_vs1.webp"
        private val IMAGE_G1W_S =
            MODEL_G1W_S to "${ASSET_DEVICE_DIR}/device_g1w_s.webp"
        private val IMAGE_WR1 =
            MODEL_WR1 to "${ASSET_DEVICE_DIR}/device_wr1.webp"
        private val IMAGE_MT1 =
            MODEL_MT1 to "${ASSET_DEVICE_DIR}/device_mt1.webp"

        // Keys are the model identifiers reported by the devices
        private val MODEL_IMAGES: Map<String, Pair<String, String>> by lazy {
            // Several reported keys differ from the display names, e.g. "A229P" gives the A229 Pro
            // entry and "A129" the A129 Duo one; lookups are case-sensitive, so "A129PRO" finds
            // nothing. mapOf keeps insertion order, which becomes the order of the list
            // observeDeviceModels emits.
            mapOf(
                MODEL_A329 to IMAGE_A329,
                MODEL_VS1 to IMAGE_VS1,
                "A119 MINI2" to IMAGE_A119_MINI2,
                "A229P" to IMAGE_A229_PRO,
                "A229S" to IMAGE_A229_PLUS,
                "A229" to IMAGE_A229_DUO,
                "A129" to IMAGE_A129_DUO,
                "A129Pro" to IMAGE_A129_PRO,
                "A129Plus" to IMAGE_A129_PLUS,
                MODEL_A139 to IMAGE_A139,
                "A139P" to IMAGE_A139_PRO,
                MODEL_T130 to IMAGE_T130,
                "A119 MINI" to IMAGE_A119_MINI,
                MODEL_WM1 to IMAGE_WM1,
                MODEL_G1W_S to IMAGE_G1W_S,
                MODEL_WR1 to IMAGE_WR1,
                MODEL_MT1 to IMAGE_MT1
            )
        }
        /**
         * Every read returns the same map, built on first access by the lazy delegate.
         */
        private val modelMap
            get() = MODEL_IMAGES
    }

    /**
     * Each asset file name has underscores turned into spaces and ".gif" dropped before comparing.
     * An exact match returns at once, while a stem merely contained in gifName is kept as a
     * fallback, with the last such file in listing order winning. E.g. for "A139 Pro", "A139.gif"
     * is remembered first, then "A139_PRO.gif" matches exactly. If nothing matches, the URL ends
     * at the gif folder with no file name.
     */
    private fun findGifUrl(gifName: String): String {
        var lastGifName: String
        var currentGifName = ""
        val assets = mContext.assets.list("gif")
        assets.forEach {
            lastGifName = it.replace("_", " ").replace(".gif", "")
            // Only gifName is upper-cased, so this branch fires only for file stems written in
            // upper case; others can still match through the contains test.
            if (gifName.uppercase(Locale.ROOT) == lastGifName) {
                currentGifName = it
                return "$ASSET_GIF_DIR/$currentGifName"
            } else if (gifName.contains(lastGifName, ignoreCase = true)) {
                currentGifName = it
            }
        }
        return "$ASSET_GIF_DIR/$currentGifName"
    }

    /**
     * Emits one two-item list: the model's own guide gif first, then the shared wifi_connect.gif.
     * Each item carries the model plus a button label and two text resources.
     */
    internal fun observeGuideGifs(model: String): Observable<List<GuideGifInfo>> {
        return createObservableOnSubscribe<List<GuideGifInfo>> { emitter ->
            try {
                val result = ArrayList<GuideGifInfo>()
                //add model guide gif
                result.add(
                    GuideGifInfo(
                        findGifUrl(model),
                        model,
                        AppResources.StringRes.btn_guide_first,
                        AppResources.StringRes.guide_first_large_content,
                        AppResources.StringRes.guide_first_small_content
                    )
                )
                //add wifi connect gif
                result.add(
                    GuideGifInfo(
                        "$ASSET_GIF_DIR/wifi_connect.gif",
                        model,
                        AppResources.StringRes.btn_guide_connect_wifi,
                        AppResources.StringRes.guide_second_large_content,
                        AppResources.StringRes.guide_second_small_content
                    )
                )
                emitter.onNext(result)
                emitter.onComplete()
            } catch (e: Exception) {
                // A disposed subscriber can no longer receive onError, so in that case the failure
                // is only logged.
                when {
                    emitter.isDisposed -> reportLog(null, e)
                    else -> emitter.onError(e)
                }
            }
        }
    }

    internal fun observeDeviceModels(): Observable<List<DeviceModelInfo>> {
        // Runs when the method is called, not on subscription, so the memory cache is emptied even
        // if the stream is never subscribed; Glide requires this call on the main thread.
        Glide.get(mContext).clearMemory()
        return createObservableOnSubscribe { emitter ->
            try {
                val result = ArrayList<DeviceModelInfo>()
                // Each preload blocks until its load finishes, so this loop does its work on
                // whichever thread subscribes.
                modelMap.entries.forEach {
                    preloadGuideImage(it.value.second)
                    // findGifUrl is given the display name, not the reported key, so the "A229P"
                    // entry looks up a gif for "A229 Pro".
                    preloadDeviceImage(findGifUrl(it.value.first))
                    result.add(DeviceModelInfo(it.value.second, it.value.first, it.key))
                }
                // Cached once here because observeGuideGifs adds this gif for every model.
                preloadDeviceImage("$ASSET_GIF_DIR/wifi_connect.gif")
                emitter.onNext(result)
                emitter.onComplete()
            } catch (e: Exception) {
                when {
                    emitter.isDisposed -> reportLog(null, e)
                    else -> emitter.onError(e)
                }
            }
        }
    }

    /**
     * Waits on the FutureTarget so the file lands in the disk cache, and the finally clears the
     * target to release the loaded resource even when get() throws. Exceptions are printed and
     * swallowed, so one missing asset does not abort the model list.
     */
    private fun preloadDeviceImage(image: String) {
        try {
            val target = Glide.with(mContext).load(image)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).submit()
            try {
                target.get()
            } finally {
                Glide.with(mContext).clear(target)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Guide images are cached the same way as the model images.
    private fun preloadGuideImage(image: String) = preloadDeviceImage(image)

    /**
     * Looks up a single reported key without preloading. An unknown key still emits one item
     * holding the key, with blank image URL and name, rather than an error.
     */
    internal fun observeDeviceModel(model: String): Observable<DeviceModelInfo> {
        return createObservableOnSubscribe { e ->
            try {
                modelMap[model]?.let {
                    e.onNext(DeviceModelInfo(it.second, it.first, model))
                } ?: e.onNext(DeviceModelInfo("", "", model))
                e.onComplete()
            } catch (exception: Exception) {
                when {
                    e.isDisposed -> reportLog(null, exception)
                    else -> e.onError(exception)
                }
            }
        }
    }
}
