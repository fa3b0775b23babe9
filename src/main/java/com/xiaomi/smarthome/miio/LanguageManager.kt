/*
 * Keeps the app's display locale in a singleton. It reads a language and country pair saved in
 * shared preferences, falls back to the system locale when none is saved, and maps certain
 * European system locales to LOCALE_EN_GB. The result is held in uiLocale and pushed into the JVM
 * default Locale, plus LocaleList on API 24+. When it changes, it is sent to watchers through
 * dispatchUpdate. setSaveLocale writes the pair and then re-runs updateLocaleLiveData.
 * updateLanguage applies uiLocale to a Resources configuration and corrects right-to-left layout
 * direction, depending on whether the locale appears in supportLanguages.
 */
package com.xiaomi.smarthome.miio

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.R
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import com.xiaomi.smarthome.utils.UpdateWatcher
import java.util.Locale

/**
 * Single instance reached through Companion.instance; the private constructor keeps callers from
 * building a second one with its own uiLocale.
 */
class LanguageManager private constructor() : UpdateWatcher<Locale?>() {
    /**
     * Locale the app currently shows; it is assigned in init and afterwards only in
     * updateLocaleLiveData, which is also the only place that dispatches a change.
     */
    private var uiLocale: Locale

    companion object {
        private const val TAG: String = "LanguageUtil"

        /**
         * Keys for the saved language and country strings in the shared-preferences file used by
         * getSaveLocale and setSaveLocale.
         */
        private const val LOCALE_LANGUAGE: String = "locale_language"

        private const val LOCALE_COUNTRY: String = "locale_country"

        /**
         * 跟随系统
         */
        const val LANGUAGE_DEFAULT: Int = 0

        /**
         * 中文（简体）
         */
        const val LANGUAGE_ZH: Int = 1
        /**
         * 中文（中國臺灣）
         */
        const val LANGUAGE_ZH_RTW = 2

        /**
         * 英语（美国）
         */
        const val LANGUAGE_US: Int = 3
        /**
         * 中文（中國香港）
         */
        const val LANGUAGE_ZH_HK = 4

        /**
         * These ids are stored as LanguageModel.languageSettingId; their numeric order differs
         * from the order supportLanguages lists them in, e.g. LANGUAGE_KO (5) is added after
         * LANGUAGE_RU (7).
         */
        const val LANGUAGE_KO = 5

        const val LANGUAGE_ES = 6

        const val LANGUAGE_RU = 7

        const val LANGUAGE_FR = 8

        const val LANGUAGE_IT = 9

        const val LANGUAGE_DE = 10

        const val LANGUAGE_ID = 11

        const val LANGUAGE_PL = 12

        const val LANGUAGE_VI = 13

        const val LANGUAGE_JA = 14

        const val LANGUAGE_TH = 15

        const val LANGUAGE_NL = 16

        const val LANGUAGE_PT = 17

        const val LANGUAGE_TR = 18

        const val LANGUAGE_AR = 19

        const val LANGUAGE_IW = 20

        const val LANGUAGE_EL = 21

        const val LANGUAGE_CS = 22

        const val LANGUAGE_UK = 23

        const val LANGUAGE_HU = 24

        const val LANGUAGE_RO = 25

        const val LANGUAGE_SV = 26

        const val LANGUAGE_ES_US = 27

        const val LANGUAGE_PT_PT = 28

        const val LANGUAGE_SK = 29

        const val LANGUAGE_NB = 30

        const val LANGUAGE_FI = 31

        /**
         * Created eagerly, so the init block runs as soon as the companion is first touched and
         * needs VelvaVioEnvironment.getAppContext() to be ready by then.
         */
        @JvmStatic
        val instance: LanguageManager = LanguageManager()
    }

    /**
     * Builds a new set on each call; transformLocale matches with Locale.equals, so language and
     * country must both match, e.g. de_AT is in the set but de_DE and fr_FR are not.
     */
    private fun getEuropeUnLocales(): Set<Locale> {
        val set = HashSet<Locale>()
        set.add(Locale("ca", "AD"))
        set.add(Locale("ca", "FR"))
        set.add(Locale("ca", "ES"))
        set.add(Locale("ca", "IT"))
        set.add(Locale("sq", "AL"))
        set.add(Locale("sq", "MK"))
        set.add(Locale("de", "AT"))
        set.add(Locale("hr", "BA"))
        set.add(Locale("sr", "BA"))
        set.add(Locale("nl", "BE"))
        set.add(Locale("fr", "BE"))
        set.add(Locale("de", "BE"))
        set.add(Locale("en", "BE"))
        set.add(Locale("bg", "BG"))
        set.add(Locale("be", "BY"))
        set.add(Locale("de", "CH"))
        set.add(Locale("fr", "CH"))
        set.add(Locale("it", "CH"))
        set.add(Locale("da", "DK"))
        set.add(Locale("et", "EE"))
        set.add(Locale("fo", "FO"))
        set.add(Locale("fr", "GF"))
        set.add(Locale("da", "GL"))
        set.add(Locale("kl", "GL"))
        set.add(Locale("hr", "HR"))
        set.add(Locale("ga", "IE"))
        set.add(Locale("en", "IE"))
        set.add(Locale("en", "IM"))
        set.add(Locale("is", "IS"))
        set.add(Locale("en", "JE"))
        set.add(Locale("de", "LI"))
        set.add(Locale("lt", "LT"))
        set.add(Locale("fr", "LU"))
        set.add(Locale("de", "LU"))
        set.add(Locale("lv", "LV"))
        set.add(Locale("fr", "MC"))
        set.add(Locale("ru", "MD"))
        set.add(Locale("sr", "ME"))
        set.add(Locale("mk", "MK"))
        set.add(Locale("mt", "MT"))
        set.add(Locale("no", "NO"))
        set.add(Locale("nn", "NO"))
        set.add(Locale("sr", "RS"))
        set.add(Locale("sl", "SI"))
        set.add(Locale("it", "SM"))
        set.add(Locale("it", "VA"))
        set.add(Locale("en", "GG"))
        set.add(Locale("en", "GB"))
        set.add(Locale("gl", "ES"))
        set.add(Locale("eu", "ES"))
        return set
    }

    private fun setLocale() {
        val local = uiLocale
        // Skips the write when the JVM default already equals uiLocale, so repeated calls from
        // updateLocaleLiveData change nothing.
        if (local != Locale.getDefault()) {
            Locale.setDefault(local)
            // LocaleList exists from API 24, so older devices only get Locale.setDefault.
            if (Build.VERSION.SDK_INT >= 24) {
                val locales = LocaleList(local)
                LocaleList.setDefault(locales)
            }
        }
    }


    /**
     * Turns the saved locale, or null when none is saved, into the locale to show.
     */
    private fun transformLocale(cache: Locale?): Locale {
        val locale: Locale
        if (cache == null) {
            // With nothing saved, follows the system: the first entry of the system locale list on
            // API 24+, else the single configuration locale, with SIMPLIFIED_CHINESE as the last
            // fallback.
            locale = if (Build.VERSION.SDK_INT >= 24) {
                Resources.getSystem().configuration.locales[0]
                    ?: Resources.getSystem().configuration.locale
                            ?: Locale.SIMPLIFIED_CHINESE
            } else {
                Resources.getSystem().configuration.locale
                    ?: Locale.SIMPLIFIED_CHINESE
            }
            // A system locale in the European set is shown as LOCALE_EN_GB, e.g. system de_AT
            // gives LOCALE_EN_GB while system fr_FR is kept as fr_FR.
            if (getEuropeUnLocales().contains(locale)) {
                return LocaleUtil.LOCALE_EN_GB
            }
        } else if (getEuropeUnLocales().contains(cache)
            && LocaleUtil.localeEqual(
                Locale.US,
                cache
            )
        ) {
            return LocaleUtil.LOCALE_EN_GB
        } else {
            // A saved locale not caught by the branch above is shown exactly as saved.
            locale = cache
        }
        return locale
    }

    /**
     * Built once on first access, which checkLocaleSupport can also trigger, and returned as a
     * read-only copy via toList().
     */
    val supportLanguages: List<LanguageModel> by lazy {
        val languageList: MutableList<LanguageModel> = ArrayList()
        // First entry is follow-system: a null locale, LANGUAGE_DEFAULT and an empty asset path.
        languageList.add(
            LanguageModel(
                null,
                LANGUAGE_DEFAULT,
                R.string.settings_language_default,
                ""
            )
        )
        languageList.add(
            LanguageModel(
                Locale.CHINA,
                LANGUAGE_ZH,
                R.string.settings_language_zh,
                "zh"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.TRADITIONAL_CHINESE,
                LANGUAGE_ZH_RTW,
                R.string.settings_language_zh_rtw,
                "tw"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_HK,
                LANGUAGE_ZH_HK,
                R.string.settings_language_zh_hk,
                "hk"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.US,
                LANGUAGE_US,
                R.string.settings_language_us,
                "us"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_ES,
                LANGUAGE_ES,
                R.string.settings_language_es,
                "es"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_RU,
                LANGUAGE_RU,
                R.string.settings_language_ru,
                "ru"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_KO,
                LANGUAGE_KO,
                R.string.settings_language_ko,
                "ko"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.ITALY,
                LANGUAGE_IT,
                R.string.settings_language_it,
                "it"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.FRANCE,
                LANGUAGE_FR,
                R.string.settings_language_fr,
                "fr"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.GERMANY,
                LANGUAGE_DE,
                R.string.settings_language_de,
                "de"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_INDONESIA,
                LANGUAGE_ID,
                R.string.settings_language_id,
                "id"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_POLAND,
                LANGUAGE_PL,
                R.string.settings_language_pl,
                "pl"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_VIETNAM,
                LANGUAGE_VI,
                R.string.settings_language_vi,
                "vi"
            )
        )
        languageList.add(
            LanguageModel(
                Locale.JAPAN, LANGUAGE_JA,
                R.string.settings_language_ja,
                "ja"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_THAILAND,
                LANGUAGE_TH,
                R.string.settings_language_th,
                "th"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_NETHERLANDS,
                LANGUAGE_NL,
                R.string.settings_language_nl,
                "nl"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_BRAZIL,
                LANGUAGE_PT,
                R.string.settings_language_pt,
                "pt_BR"
            )
        )
        languageList.add(
            LanguageModel(
                LocaleUtil.LOCALE_TURKEY,
                LANGUAGE_TR,
                R.string.settings_language_tr,
                "tr"
            )
        )
        // These languages are listed only on debug builds or the Google Play channel, so on other
        // builds checkLocaleSupport treats them as unsupported, which changes what
        // adjustConfigLayoutDirection does.
        if (VelvaVioEnvironment.isDebugBuildType() || VelvaVioEnvironment.isGooglePlayChannel()) {
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_AR,
                    LANGUAGE_AR,
                    R.string.settings_language_ar,
                    "ar"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_IW,
                    LANGUAGE_IW,
                    R.string.settings_language_iw,
                    "iw"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_EL,
                    LANGUAGE_EL,
                    R.string.settings_language_el,
                    "el"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_CS,
                    LANGUAGE_CS,
                    R.string.settings_language_cs,
                    "cs"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_UK,
                    LANGUAGE_UK,
                    R.string.settings_language_uk,
                    "uk"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_HU,
                    LANGUAGE_HU,
                    R.string.settings_language_hu,
                    "hu"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_RO,
                    LANGUAGE_RO,
                    R.string.settings_language_ro,
                    "ro"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_SV,
                    LANGUAGE_SV,
                    R.string.settings_language_sv,
                    "sv"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_ES_US,
                    LANGUAGE_ES_US,
                    R.string.settings_language_es_us,
                    "es_US"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_PT_PT,
                    LANGUAGE_PT_PT,
                    R.string.settings_language_pt_pt,
                    "pt_PT"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_SK,
                    LANGUAGE_SK,
                    R.string.settings_language_sk,
                    "sk"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_NB,
                    LANGUAGE_NB,
                    R.string.settings_language_nb,
                    "nb"
                )
            )
            languageList.add(
                LanguageModel(
                    LocaleUtil.LOCALE_FI,
                    LANGUAGE_FI,
                    R.string.settings_language_fi,
                    "fi"
                )
            )
        }
        languageList.toList()
    }

    /**
     * Reads the pair written by setSaveLocale; returns null unless both strings are non-empty, and
     * that null is what makes transformLocale follow the system.
     */
    fun getSaveLocale(context: Context): Locale? {
        var locale: Locale? = null
        val sp = context.getSharedPreferences(
            "com.xiaomi.smarthome.globaldynamicsetting",
            Context.MODE_PRIVATE
        )
        val language = SharePrefsManager.getSettingString(sp, LOCALE_LANGUAGE, "")
        val country = SharePrefsManager.getSettingString(sp, LOCALE_COUNTRY, "")
        // Example: stored "ja" and "JP" give ja_JP; stored "" and "" after setSaveLocale(null)
        // give null. A saved locale with an empty country also reads back as null.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            locale = Locale(language, country)
        }
        Log.i(TAG, "getSaveLocale $locale")
        return locale
    }

    /**
     * Persists the choice and then applies it; passing null stores empty strings, which
     * getSaveLocale reads back as follow-system.
     */
    fun setSaveLocale(
        context: Context,
        locale: Locale?
    ) {
        val sp = context.getSharedPreferences(
            "com.xiaomi.smarthome.globaldynamicsetting",
            Context.MODE_PRIVATE
        )
        SharePrefsManager.setSettingString(sp, LOCALE_LANGUAGE, locale?.language ?: "")
        SharePrefsManager.setSettingString(sp, LOCALE_COUNTRY, locale?.country ?: "")
        // Runs after both writes because updateLocaleLiveData reads the values back from the same
        // preferences.
        updateLocaleLiveData(context)
    }

    /**
     * Changes only the Resources passed in; other Resources objects keep their own configuration.
     */
    fun updateLanguage(resources: Resources) {
        val local = uiLocale
        val config = resources.configuration
        // Compared with != (Locale.equals), so a matching locale leaves both the configuration and
        // its layout direction untouched.
        if (config.locale != local) {
            config.setLocale(local)
            // Configuration.setLocale also sets layout direction from the locale, so this
            // correction has to come after it.
            adjustConfigLayoutDirection(config, local)
            // updateConfiguration writes config back into this Resources together with its current
            // display metrics.
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /**
     * Only corrects a right-to-left direction; a left-to-right configuration is left alone.
     */
    private fun adjustConfigLayoutDirection(config: Configuration, locale: Locale) {
        if (config.layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            return
        }
        // Locales listed in supportLanguages keep the direction that setLocale derived from them.
        if (checkLocaleSupport(locale)) {
            return
        }
        // For unlisted locales, any language except "ar" is forced to left-to-right via
        // Locale.ENGLISH, e.g. fa_IR becomes LTR. An "ar" locale also passes checkIsRTLLanguage
        // and keeps a direction derived from itself, e.g. ar_SA on a build without the Arabic
        // entry.
        if (!checkIsRTLLanguageInMihome(
                locale
            )
        ) {
            config.setLayoutDirection(Locale.ENGLISH)
        } else if (checkIsRTLLanguage(locale)) {
            config.setLayoutDirection(locale)
        }
    }

    /**
     * rtl的语言
     */
    private fun checkIsRTLLanguage(
        locale: Locale
    ): Boolean {
        val language = locale.language

        // Matches only the language code and ignores the country, so ar_SA and ar_EG both count.
        return TextUtils.equals(
            "ar",
            language
        ) || TextUtils.equals(
            "az",
            language
        ) || TextUtils.equals(
            "dv",
            language
        ) || TextUtils.equals(
            "iw",
            language
        ) || TextUtils.equals(
            "ku",
            language
        ) || TextUtils.equals(
            "fa",
            language
        ) || TextUtils.equals("ur", language)
    }

    /**
     * rtl的语言，参考Mi Home上的语言支持
     */
    private fun checkIsRTLLanguageInMihome(
        locale: Locale
    ): Boolean {
        val language = locale.language

        // Narrower than checkIsRTLLanguage: only Arabic keeps a right-to-left direction when the
        // locale is not in supportLanguages.
        return TextUtils.equals("ar", language)
    }

    private fun checkLocaleSupport(
        locale: Locale
    ): Boolean {
        // True if any listed entry's locale is equal by LocaleUtil.localeEqual; reading
        // supportLanguages here builds the lazy list if nothing has yet.
        for (language in supportLanguages) {
            if (LocaleUtil.localeEqual(
                    locale,
                    language.locale
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Recomputes the display locale from the saved settings and the system locale, notifies
     * watchers only on a change, and resyncs the JVM default either way.
     */
    fun updateLocaleLiveData(context: Context) {
        val saveLocale = getSaveLocale(context)
        val locale = transformLocale(saveLocale)
        val shouldDispatch = uiLocale
        Log.i(TAG, "setSaveLocale $shouldDispatch $saveLocale $locale")
        // Compares against the old uiLocale with LocaleUtil.localeEqual, so saving the same choice
        // twice dispatches once.
        if (!LocaleUtil.localeEqual(
                locale,
                shouldDispatch
            )
        ) {
            // uiLocale is updated before dispatchUpdate, so watchers that read it see the new
            // value.
            uiLocale = locale
            dispatchUpdate(locale)
        }
        // Runs even without a change, so a JVM default changed elsewhere is set back to uiLocale.
        setLocale()
    }

    /**
     * Runs while the companion's instance is constructed; uiLocale has no initializer, so it is
     * assigned here before any other member can read it.
     */
    init {
        val context = VelvaVioEnvironment.getAppContext()
        //init uiLocale
        uiLocale = transformLocale(getSaveLocale(context))
        // Applies the startup locale to the JVM default right away; no dispatch happens at
        // startup.
        setLocale()
    }
}
