/*
 * Keeps the app's display language as a code in shared preferences and turns it into the
 * application locale, a display name, or a selectable list. applyLocale and getLanguageName read
 * the stored code, with "system" as the fallback. getLanguageMap maps each supported code to its
 * display name and is the one source for both the name lookup and the list. The languages
 * observable builds a LanguageInfo for each map entry and marks the one whose code matches the
 * stored value as selected.
 */
package com.quasalor.calverel.mvp.about.model

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.quasalor.calverel.bean.LanguageInfo
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import kotlin.jvm.JvmStatic
import io.reactivex.rxjava3.core.Observable
import app.resources.AppResources

class LanguageSetImpl constructor(builder: NetDelegate.Builder) : NetDelegate(builder) {

    companion object {
        const val TAG = "LanguageSetImpl"

        @JvmStatic
        fun applyLocale(context: Context) {
            // When nothing is stored yet, the default "system" is returned, so a fresh install
            // follows the device language.
            val language = SharedPreferencesProvider.getStringOrDefault(
                context, LANGUAGE_KEY, DEFAULT_LANGUAGE
            )
            // For "system" an empty locale list is passed, which makes AppCompat drop any per-app
            // locale and use the system one; any other code such as "de" is parsed as a BCP 47
            // tag.
            val locales = if (language == "system") {
                LocaleListCompat.getEmptyLocaleList()
            } else {
                LocaleListCompat.forLanguageTags(language)
            }
            AppCompatDelegate.setApplicationLocales(locales)
        }

        @JvmStatic
        fun getLanguageName(context: Context): String {
            val code = SharedPreferencesProvider.getStringOrDefault(
                context, LANGUAGE_KEY, DEFAULT_LANGUAGE
            )
            // A stored code that is not a key in the map, for example one no longer offered,
            // yields an empty name instead of null.
            return getLanguageMap(context)[code] ?: ""
        }

        // System default language option
        const val DEFAULT_LANGUAGE = "system"

        // Language storage key
        const val LANGUAGE_KEY = "language_key"

        /**
         * mapOf keeps insertion order, so "system" is always first in the list built from it; the
         * keys are the exact strings written under LANGUAGE_KEY and compared in applyLocale.
         */
        fun getLanguageMap(context: Context): Map<String, String> = mapOf(
            "system" to context.getString(AppResources.StringRes.about_set_language_sync_system),
            "ar" to "العربية",
            "cs" to "Čeština",
            "de" to "Deutsch",
            "el" to "Ελληνικά",
            "en" to "English",
            "he" to "עברית",
            "it" to "Italiano",
            "ja" to "日本語",
            "ko" to "한국어",
            "nl" to "Nederlands",
            "pl" to "Polski",
            "ru" to "Русский",
            "th" to "ภาษาไทย",
            "tr" to "Türkçe",
            "uk" to "Українська",
            "vi" to "Tiếng Việt",
            "zh" to "中文 (简体)"
        )
    }

    /**
     * Get available language list
     *
     * @return Observable emitting the list of LanguageInfo
     */
    val languages: Observable<List<LanguageInfo>>
        get() {
            // The work runs on each subscription, so every subscriber reads the currently stored
            // language.
            return this.createObservableOnSubscribe { emitter ->
                try {
                    val items = mutableListOf<LanguageInfo>()

                    val currentLang = SharedPreferencesProvider.getStringOrDefault(
                        mContext,
                        LANGUAGE_KEY,
                        DEFAULT_LANGUAGE
                    )

                    // Use map to add all supported languages
                    getLanguageMap(mContext).forEach { code ->
                        items.add(LanguageInfo(code.key, code.value, false))
                    }

                    // Determine selected state based on current language
                    items.forEach { language ->
                        language.isSelected = language.itemId == currentLang
                    }

                    // Exactly one list is emitted, holding one item per map entry with at most one
                    // selected, and then the stream completes.
                    emitter.onNext(items)
                    emitter.onComplete()
                } catch (e: Exception) {
                    // After disposal the error cannot be delivered, so it is only logged;
                    // otherwise it goes to the subscriber.
                    if (emitter.isDisposed()) {
                        reportLog(null, e)
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
}
