/*
 * Chooses a localized value from data keyed by locale, and turns Locale objects into key strings.
 * getCurrentLocale reads the locale from the resource configuration. getI18nString and the
 * getLanguageName overloads then probe a JSONObject or Map with a fixed sequence of candidate
 * keys, stop at the first hit and end with "en". The generic getLanguageName does every lookup
 * through a Callback, so one fallback order serves both maps and JSON. It asks getZh first so that
 * Chinese regional variants fall back to zh_CN; the class keeps no mutable state.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class LocaleUtil {
    private static final String TAG = "LocaleUtil";

    public static final String PRE_KEY_DEFAULT_LANGUAGE = "default_language";
    public static final String PRE_KEY_DEFAULT_COUNTRY = "default_country";
    /**
     * Fixed language–country pairs; localeEqual compares only those two parts, and getZh uses
     * LOCALE_HK to select the zh_HK key.
     */
    public static final Locale LOCALE_HK = new Locale("zh", "HK");
    public static final Locale LOCALE_KO = new Locale("ko", "KR");
    public static final Locale LOCALE_ES = new Locale("es", "ES");
    public static final Locale LOCALE_RU = new Locale("ru", "RU");
    public static final Locale LOCALE_POLAND = new Locale("pl","PL");
    public static final Locale LOCALE_VIETNAM = new Locale("vi","VN");
    public static final Locale LOCALE_THAILAND = new Locale("th","TH");
    public static final Locale LOCALE_AR = new Locale("ar","AE");
    public static final Locale LOCALE_INDONESIA = new Locale("in","ID");
    public static final Locale LOCALE_EN_GB = new Locale("en","GB");

    public static final Locale LOCALE_BRAZIL = new Locale("pt","BR");
    public static final Locale LOCALE_TURKEY = new Locale("tr", "TR");
    public static final Locale LOCALE_NETHERLANDS = new Locale("nl","NL");
    public static final Locale LOCALE_IW = new Locale("iw","IL");
    public static final Locale LOCALE_EL = new Locale("el","GR");
    public static final Locale LOCALE_CS = new Locale("cs","CZ");
    public static final Locale LOCALE_UK = new Locale("uk","UA");
    public static final Locale LOCALE_HU = new Locale("hu", "HU");
    public static final Locale LOCALE_RO = new Locale("ro","RO");
    public static final Locale LOCALE_SV = new Locale("sv","SE");
    public static final Locale LOCALE_ES_US = new Locale("es", "US");
    public static final Locale LOCALE_PT_PT = new Locale("pt", "PT");
    public static final Locale LOCALE_SK = new Locale("sk", "SK");
    public static final Locale LOCALE_NB = new Locale("nb", "NO");
    public static final Locale LOCALE_FI = new Locale("fi","FI");


    @NotNull
    public static Locale getCurrentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns the first non-empty value among the keys language_COUNTRY, language_country,
     * language, ISO3 language, the country as stored in the locale, then "en"; for zh_TW that is
     * zh_TW, zh_tw, zh, zho, TW, en. optString turns a missing key into an empty string, so each
     * miss moves on and a total miss returns "" rather than null.
     */
    public static String getI18nString(JSONObject json, Locale locale) {
        String curLang = locale.getLanguage();
        String country = locale.getCountry();
        // Locale.ENGLISH keeps the case change independent of the default locale, so letters such
        // as i are not altered by Turkish rules.
        String langCountri = curLang + "_" + country.toUpperCase(Locale.ENGLISH);
        String langStr = json.optString(langCountri);
        if (TextUtils.isEmpty(langStr)) {
            langCountri = curLang + "_" + country.toLowerCase(Locale.ENGLISH);
            langStr = json.optString(langCountri);
            if (TextUtils.isEmpty(langStr)) {
                langStr = json.optString(curLang);
                if (TextUtils.isEmpty(langStr)) {
                    String iso3Lang = locale.getISO3Language();
                    langStr = json.optString(iso3Lang);
                    if (TextUtils.isEmpty(langStr)) {
                        langStr = json.optString(country);
                        if (TextUtils.isEmpty(langStr)) {
                            langStr = json.optString("en");
                        }
                    }
                }
            }
        }
        return langStr;
    }

    /**
     * Adapts a JSONObject to the generic lookup: each key is tried as given, then lower-cased,
     * then upper-cased, and optString with a null fallback reports a miss as null, which lets the
     * generic chain go on to its next key.
     */
    public static String getLanguageName(Locale locale, JSONObject params) {
        return getLanguageName(locale, params, (hashMap, key) -> {
            String name = hashMap.optString(key, null);
            if(name == null && key != null) {
                name = hashMap.optString(key.toLowerCase(), null);
            }
            if(name == null && key != null) {
                name = hashMap.optString(key.toUpperCase(), null);
            }
            return name;
        });
    }

    /**
     * Builds language_COUNTRY after rewriting the old Java codes iw, ji and in to he, yi and id;
     * new Locale("in", "ID") gives "id_ID", a locale with no country gives only the language, and
     * null gives an empty string.
     */
    public static String getString(Locale locale) {
        if (locale == null)
            return "";
        String language = locale.getLanguage();
        if (TextUtils.equals("iw", language)) {
            language = "he";
        } else if (TextUtils.equals("ji", language)) {
            language = "yi";
        } else if (TextUtils.equals("in", language)) {
            language = "id";
        }
        String strCountry = locale.getCountry();
        if (TextUtils.isEmpty(strCountry)) {
            return language;
        }
        return language + "_" + strCountry;
    }
    /**
     * Listed languages return just the lower-case language, iw as he. Others return language plus "_" plus
     * the country in its original case, except in_ID, which becomes "id".
     */
    public static String getStringShit(Locale locale){
        // For languages outside the list, the appended country keeps the case getCountry()
        // returns; the lower-cased copy only serves the Indonesian test, so fr_FR gives "fr" and
        // zh_CN gives "zh_CN".
        String lang = locale.getLanguage() == null ? "" : locale.getLanguage().toLowerCase();
        String strCountry = locale.getCountry() == null ? "" : locale.getCountry().toLowerCase();
        if (TextUtils.equals("iw", lang)) {
            lang = "he";
        }
        if (!(TextUtils.equals("en", lang) || TextUtils.equals("ko", lang) || TextUtils.equals("ru", lang) || TextUtils.equals("es", lang) ||
                TextUtils.equals("it", lang) ||TextUtils.equals("fr", lang) ||TextUtils.equals("id", lang) || TextUtils.equals("de", lang) ||
                TextUtils.equals("pl", lang) || TextUtils.equals("vi", lang) || TextUtils.equals("ja", lang) || TextUtils.equals("th", lang) ||
                TextUtils.equals("ar", lang) || TextUtils.equals("he", lang))) {
            // Indonesian arrives from Locale as in, which is not in the list; only with country ID
            // does it become "id", while in with no country gives "in_".
            if(TextUtils.equals("in", lang) && TextUtils.equals("id",strCountry)) {
                lang = "id";
            }else {
                lang = lang + "_" + locale.getCountry();
            }
        }
        return lang;
    }

    /**
     * Looks up the regional Chinese key for zh_CN, zh_TW and zh_HK, with zh_TW and zh_HK falling
     * back to the zh_CN key when theirs is missing; any other locale is looked up as
     * language_country. The lower flag switches to lower-case keys so the caller can run a second
     * pass, such as zh_tw after zh_TW.
     */
    private static <T, E> T getZh(E data, Callback<T, E> callback, Locale locale, boolean lower) {
        if (localeEqual(locale, Locale.CHINA)) {
            return callback.getItem(data, lower ? "zh_cn" : "zh_CN");
        } else if(localeEqual(locale, Locale.TRADITIONAL_CHINESE)) {
            T name = callback.getItem(data, lower ? "zh_tw" : "zh_TW");
            if (name == null) {
                name = callback.getItem(data, lower ? "zh_cn" : "zh_CN");
            }
            return name;
        } else if(localeEqual(locale, LOCALE_HK)) {
            T name = callback.getItem(data, lower ? "zh_hk" : "zh_HK");
            if (name == null) {
                name = callback.getItem(data, lower ? "zh_cn" : "zh_CN");
            }
            return name;
        } else {
            String localeString = locale.getLanguage() + "_" + locale.getCountry();
            return callback.getItem(data, lower ? localeString.toLowerCase() : localeString);
        }
    }

    /**
     * Reads only the JVM default locale, not the context's configuration, and accepts zh_CN or
     * bare zh in any case; zh_TW and zh_HK give false.
     */
    public static boolean isChineseLocale(Context context) {
        return Locale.CHINA.toString().equalsIgnoreCase(Locale.getDefault().toString())
                || Locale.CHINESE.toString().equalsIgnoreCase(Locale.getDefault().toString());
    }


    /**
     * Two nulls are equal through the identity check and a single null is not; otherwise only
     * language and country count, case-insensitively, so variant and script are ignored.
     */
    public static boolean localeEqual(Locale c1, Locale c2) {
        if (c1 == c2)
            return true;
        if(c1 == null || c2 == null)
            return false;
        if(!c1.getLanguage().equalsIgnoreCase(c2.getLanguage()) || !c1.getCountry().equalsIgnoreCase(c2.getCountry())) {
            return false;
        }
        return true;
    }

    /**
     * 获取语言国际化名称
     */

    public static <E> E getLanguageName(Locale locale, Map<String, E> data ) {
        // Map::get is the callback, so each key matches only in the exact case the chain builds,
        // and a key mapped to null counts as missing.
        return getLanguageName(locale, data, Map::get);
    }

    /**
     * Tries keys until the callback returns non-null: getZh with original-case keys, then
     * lower-case keys, then the language, its ISO3 code and that code's first two letters, then
     * the lower-cased country, and finally "en". For de_DE that is de_DE, de_de, de, deu, de, de,
     * en. Null data returns null at once, and an exception from any lookup is logged rather than
     * thrown.
     */
    public static <T, E> T getLanguageName(Locale currentLocal, E data, Callback<T, E> callback) {
        if (data == null) {
            return null;
        }
        T name = null;
        try {
            name = getZh(data, callback, currentLocal, false);
            if (name == null) {
                name = getZh(data, callback, currentLocal, true);
                if (name == null) {

                    String language = currentLocal.getLanguage();
                    Log.i(TAG, "CardItem.getLanguageName loading getLanguage:" + language);

                    name = callback.getItem(data, language);
                    if (name == null) {
                        String iso3Lang = currentLocal.getISO3Language();
                        // The ISO3 probes run only when that code differs from the language; the
                        // two-letter prefix reaches keys the language misses, e.g. a locale with
                        // language iw has ISO3 code heb, so "he" is tried.
                        if (iso3Lang != null && !iso3Lang.equals(language)) {
                            Log.i(TAG, "CardItem.getLanguageName loading iso3Language:" + iso3Lang);
                            name = callback.getItem(data, iso3Lang);
                            if (name == null && iso3Lang.length() > 2) {
                                String iso2Lang = iso3Lang.substring(0, 2);
                                Log.i(TAG, "CardItem.getLanguageName loading iso2Language:" + iso2Lang);
                                name = callback.getItem(data, iso2Lang);
                            }
                        }
                        if (name == null) {
                            //country
                            String country = currentLocal.getCountry().toLowerCase(Locale.ENGLISH);
                            Log.i(TAG, "CardItem.getLanguageName loading country:" + country);
                            name = callback.getItem(data, country);
                            if (name == null) {
                                //默认英语
                                name = callback.getItem(data, "en");
                                Log.i(TAG, "CardItem.getLanguageName not match return default en:" + name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "CardItem.getLanguageName error:" + Log.getStackTraceString(e));
        }
        return name;
    }


    /**
     * Same result as getString, including an empty string for a null locale.
     */
    public static String getNewCodeLocaleString(Locale mLocale){
        return LocaleUtil.getString(mLocale);
    }
}
