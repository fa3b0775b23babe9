/*
 * Resolves a default system font description for text rendering and caches it in memory and in
 * shared preferences. getDefaultSystemFontPath checks the in-memory entity, then the stored JSON.
 * Otherwise it chooses by device brand, by TV mode, by a preferred file found in the system font
 * directory, or by a language entry parsed from the system fonts.xml. Parsing fills two maps,
 * keyed by family name and by language, each mapping a weight string to an entity. The singleton
 * reaches its Application through reflection so it can open preferences.
 */
package com.xiaomi.velvavio.tinyapp.render.text.font;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.xiaomi.mijia.tinyapp.render.text.SystemFontEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemFontManager {

    private final static String TAG = "SystemFontManager";
    private SharedPreferences sharedPreferences;
    private String fontFamily = "";
    private String fontStyle = "";
    private String DefaultLanguage = "zh-Hans";
    private final String SystemFontConfigPath_Lollipop = "/system/etc/fonts.xml";
    private final String SystemFontPath = "/system/fonts/";
    private SystemFontEntity defaultFontEntity;
    /**
     * Set after the first initSystemFonts attempt, whether or not parsing succeeded, so later
     * calls skip re-parsing.
     */
    private volatile boolean systemFontLoaded = false;
    /**
     * Family name to (weight string to entity); filled only for font entries whose family has a
     * name attribute.
     */
    private Map<String, Map<String, SystemFontEntity>> familyFontMap = new HashMap<>();
    /**
     * Language tag to (weight string to entity); filled only for unnamed families that carry a
     * lang attribute.
     */
    private Map<String, Map<String, SystemFontEntity>> languageFontMap = new HashMap<>();
    private Application mApplication;
    private final String Brand_XIAO_AI = "XiaoAiTongXue";
    /**
     * Absolute path of the chosen font file; empty until initPreferSystemFontPath finds a match.
     */
    protected String preferSystemFontPath = "";

    private final String SP_SYSTEM_FONT = "sp_system_font";
    private final String KEY_SYSTEM_FONT_INFO = "key_system_font_info";

    /**
     * Entries with neither a family name nor a language are dropped. A named family goes only into
     * familyFontMap, even if it also has a language. Within one key, a later font with the same
     * weight replaces the earlier one; for example, two weight 400 fonts in one family keep the
     * second.
     */
    private void cacheToMap(SystemFontEntity fontEntity){
        if (TextUtils.isEmpty(fontEntity.familyName) && TextUtils.isEmpty(fontEntity.language))
            return;
        if(!TextUtils.isEmpty(fontEntity.familyName)){
            Map<String, SystemFontEntity> fontEntityMap = familyFontMap.get(fontEntity.familyName);
            if(fontEntityMap == null || fontEntityMap.isEmpty()){
                fontEntityMap = new HashMap<>();
            }
            fontEntityMap.put(fontEntity.weight, fontEntity);
            familyFontMap.put(fontEntity.familyName, fontEntityMap);
        }else{
            Map<String, SystemFontEntity> fontEntityMap = languageFontMap.get(fontEntity.language);
            if(fontEntityMap == null || fontEntityMap.isEmpty()){
                fontEntityMap = new HashMap<>();
            }
            fontEntityMap.put(fontEntity.weight, fontEntity);
            languageFontMap.put(fontEntity.language, fontEntityMap);
        }
    }

    /**
     * Reaches the current process Application through ActivityThread by reflection and memoizes it
     * in mApplication. Any reflection failure yields null and leaves the field unchanged, so a
     * later call tries again.
     */
    private Application getApplicationWithReflection() {
        if (mApplication != null) return mApplication;
        Application application = null;
        try {
            Class<?> activityThread_class = Class.forName("android.app.ActivityThread");
            Method currentActivityThread_method = activityThread_class.getMethod("currentActivityThread");
            currentActivityThread_method.setAccessible(true);
            Object activityThread = currentActivityThread_method.invoke(null);
            Method getApplication_method = activityThread.getClass().getMethod("getApplication");
            application = (Application) getApplication_method.invoke(activityThread);
            mApplication = application;
        } catch (Exception e) {
            application = null;
        }
        return application;
    }

    /**
     * Exact lookup by family and weight; null if the family is unknown or has no entry for that
     * weight.
     */
    private SystemFontEntity getFontByFamily(String family, String weight) {
        Map<String, SystemFontEntity> fontEntityMap = familyFontMap.get(family);
        if(fontEntityMap == null || fontEntityMap.isEmpty()){
            return null;
        }
        return fontEntityMap.get(weight);
    }

    /**
     * Returns the weight entry of the first language key that starts with the given prefix; for
     * example, zh matches a key zh-Hans. HashMap order is unspecified, so when several keys share
     * the prefix, the one used is not fixed. A matching key without that weight gives null without
     * trying the others.
     */
    private SystemFontEntity getFontByLanguage(String language, String weight) {
        Set<Map.Entry<String, Map<String, SystemFontEntity>>> fontEntityMap = languageFontMap.entrySet();
        if(fontEntityMap == null || fontEntityMap.isEmpty()){
            return null;
        }
        Iterator<Map.Entry<String, Map<String, SystemFontEntity>>> iterator = fontEntityMap.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Map<String, SystemFontEntity>> next = iterator.next();
            if(next.getKey().startsWith(language)){
                return next.getValue().get(weight);
            }
        }
        return null;
    }

    /**
     * Queries UiModeManager through the reflected Application; false when no Application is
     * reachable.
     */
    private boolean isTVDevice() {
        return getApplicationWithReflection() != null && ((UiModeManager) getApplicationWithReflection().getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, lazily and once, under
     * class initialization rules.
     */
    private static final class Holder {
        private static SystemFontManager INSTANCE = new SystemFontManager();
    }

    public static SystemFontManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A missing or unreadable config file returns silently and leaves the maps untouched. The
     * stream is closed after parsing, even when parsing throws.
     */
    private void parseLollipop() throws XmlPullParserException, IOException {
        FileInputStream in;
        try {
            in = new FileInputStream(SystemFontConfigPath_Lollipop);
        } catch (IOException e) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            parser.nextTag();
            readFamilies(parser);
        } finally {
            in.close();
        }
    }

    /**
     * Expects the root element familyset and reads each child family; any other element is skipped
     * whole. The loop ends at the root's end tag.
     */
    private void readFamilies(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "familyset");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Start by looking for <family>
            if (name.equals("family")) {
                readFamily(parser);
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Must be called positioned on a family start tag. Each nested font element becomes an entity
     * carrying this family's name and lang attributes, either of which may be null, and is cached
     * at once.
     */
    private void readFamily(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getAttributeValue(null, "name");
        String lang = parser.getAttributeValue(null, "lang");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            // Start by looking for <font>
            if (tag.equals("font")) {
                SystemFontEntity fontEntity = new SystemFontEntity();
                fontEntity.familyName = name;
                fontEntity.language = lang;
                readFont(parser, fontEntity);
                cacheToMap(fontEntity);
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Defaults are index 0, weight 400 and style normal when the attributes are absent. A
     * non-numeric index throws NumberFormatException, which initSystemFonts catches along with the
     * parser errors.
     */
    private SystemFontEntity readFont(XmlPullParser parser, SystemFontEntity fontEntity) throws XmlPullParserException, IOException {
        String indexStr = parser.getAttributeValue(null, "index");
        fontEntity.ttcIndex = indexStr == null ? 0 : Integer.parseInt(indexStr);

        String weightStr = (parser.getAttributeValue(null, "weight"));
        fontEntity.weight = TextUtils.isEmpty(weightStr) ? "400" : weightStr;

        String style = (parser.getAttributeValue(null, "style"));
        fontEntity.style = TextUtils.isEmpty(style) ? "normal" : style;
        StringBuilder fileNameBuilder = new StringBuilder();
        // Collects the element's text as the file name and skips any nested elements whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                fileNameBuilder.append(parser.getText());
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            skip(parser);
        }
        // Only leading and trailing whitespace is trimmed, and the system font directory is
        // prefixed; for example, text " A.ttf " becomes /system/fonts/A.ttf.
        fontEntity.fontPath = SystemFontPath + FILENAME_WHITESPACE_PATTERN.matcher(fileNameBuilder).replaceAll("");
        return fontEntity;
    }

    /**
     * Consumes events until the end tag matching the current start tag, counting nesting depth; it
     * must start positioned on a start tag.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * Anchored at the start or end only, so inner spaces in a file name are kept.
     */
    private static final Pattern FILENAME_WHITESPACE_PATTERN =
            Pattern.compile("^[ \\n\\r\\t]+|[ \\n\\r\\t]+$");


    /**
     * The first result is persisted as JSON, so later processes reuse it from preferences without
     * scanning or parsing. clearCache alone does not force recomputation while that stored value
     * exists.
     */
    public SystemFontEntity getDefaultSystemFontPath() {

        if(defaultFontEntity != null) {
            return defaultFontEntity;
        }
        if(sharedPreferences != null){
            String infoJson = sharedPreferences.getString(KEY_SYSTEM_FONT_INFO, "");
            if(!TextUtils.isEmpty(infoJson)){
                defaultFontEntity = SystemFontEntity.fromJson(infoJson);
                return defaultFontEntity;
            }
        }
        initPreferSystemFontPath();
        // The brand and TV branches both use preferSystemFontPath, which may still be empty. The
        // leading integer records which branch produced the entity: 1 for brand, 2 for TV, 0 for a
        // found preferred file.
        if (TextUtils.equals(Brand_XIAO_AI, Build.BRAND)) {
            defaultFontEntity = new SystemFontEntity(1, preferSystemFontPath);
        } else if (isTVDevice()) {
            defaultFontEntity = new SystemFontEntity(2, preferSystemFontPath);
        } else if(!TextUtils.isEmpty(preferSystemFontPath)){
            defaultFontEntity = new SystemFontEntity(0, preferSystemFontPath);
        } else{
            //读取系统字体库
            if(familyFontMap.isEmpty() && languageFontMap.isEmpty()){
                initSystemFonts();
            }
            // Uses only the language part of the default locale, such as zh, at weight 400; named
            // families are not consulted.
            defaultFontEntity = getFontByLanguage(Locale.getDefault().getLanguage(), "400");
            if(defaultFontEntity == null){
                // When no language entry matches, an entity from the no-argument constructor is
                // stored and persisted instead of null.
                defaultFontEntity = new SystemFontEntity();
            }
        }

        if(sharedPreferences != null){
            sharedPreferences.edit().putString(KEY_SYSTEM_FONT_INFO, defaultFontEntity.toJson()).apply();
        }
        return defaultFontEntity;
    }

    //从系统字体目录中选出首选的字体文件
    public void initPreferSystemFontPath() {
        // Scans only while no path has been chosen, so a found path is kept for the object's
        // lifetime.
        if (!TextUtils.isEmpty(preferSystemFontPath)) return;

        File fontFile = new File("/system/fonts");
        if (!fontFile.exists()) {
            return;
        }
        File[] sysFontArr = fontFile.listFiles();
        if (sysFontArr == null || sysFontArr.length <= 0) {
            return;
        }
        // Takes the first file in listFiles order whose path matches any of the four name
        // patterns. Each file is tested against all patterns before the next file, so listing
        // order decides, not pattern order.
        for (int i = 0; i < sysFontArr.length; i++) {
            String path = sysFontArr[i].getAbsolutePath();
            if(path.contains("MiSansVF_Overlay")) {
                preferSystemFontPath = path;
                break;
            }
            if (path.contains("MiSans") && path.contains("Regular")) {
                preferSystemFontPath = path;
                break;
            }
            if (path.contains("Miui") && path.contains("Regular")) {
                preferSystemFontPath = path;
                break;
            }
            if (path.contains("MILan") && path.contains("Regular")) {
                preferSystemFontPath = path;
                break;
            }
        }
    }


    /**
     * Clears both maps before parsing so old and new entries never mix. A parse failure is logged,
     * and the maps keep whatever was cached before the exception.
     */
    public void initSystemFonts() {
        if(systemFontLoaded){
            return;
        }
        familyFontMap.clear();
        languageFontMap.clear();
        // Without the config file, the loaded flag is still set and the maps stay empty.
        if(new File(SystemFontConfigPath_Lollipop).exists()) {
            try {
                parseLollipop();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        systemFontLoaded = true;
    }

    /**
     * Stores the given Application for later isTVDevice lookups, then resolves and caches the
     * default font eagerly.
     */
    public void preInit(Application application){
        mApplication = application;
        getDefaultSystemFontPath();
    }
    /**
     * Opens the preferences store only when an Application is reachable at construction. Otherwise
     * sharedPreferences stays null, and the default font is neither read from nor written to
     * storage.
     */
    private SystemFontManager(){
        if(getApplicationWithReflection() != null) {
            sharedPreferences = getApplicationWithReflection().getSharedPreferences(SP_SYSTEM_FONT, Context.MODE_PRIVATE);
        }
    }

    /**
     * Forgets only the in-memory entity. The parsed maps, preferSystemFontPath and the stored JSON
     * remain, so the next call reloads from preferences when present.
     */
    public void clearCache(){
        defaultFontEntity = null;
    }

}
