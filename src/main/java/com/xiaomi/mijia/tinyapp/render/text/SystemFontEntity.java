/*
 * Plain serializable record describing one system font: family, language, index within a
 * collection file, weight, style and file path, plus an int device type. Its text fields start as
 * empty strings and its ints at 0. fromJson and toJson convert it to and from a flat JSON object
 * that uses the same key names as the fields.
 */
package com.xiaomi.mijia.tinyapp.render.text;

import java.io.Serializable;

import org.json.JSONObject;

public class SystemFontEntity implements Serializable {

    public int deviceType = 0;
    //字体名称
    public String familyName = "";
    //支持语言
    public String language = "";
    //ttc字体文件中索引
    public int ttcIndex = 0;
    //字体粗细
    public String weight = "";
    //字体风格: 直体(nomral)、斜体(italic)
    public String style = "";
    //字体文件绝对路径
    public String fontPath = "";

    @Override
    public String toString() {
        return "SystemFontEntity{" +
                "deviceType=" + deviceType +
                ", familyName='" + familyName + '\'' +
                ", language='" + language + '\'' +
                ", ttcIndex=" + ttcIndex +
                ", weight='" + weight + '\'' +
                ", style='" + style + '\'' +
                ", fontPath='" + fontPath + '\'' +
                '}';
    }

    public SystemFontEntity() {
    }

    /**
     * Every field other than familyName keeps its default of empty string or 0.
     */
    public SystemFontEntity(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Leaves familyName, language, weight and style empty and ttcIndex at 0.
     */
    public SystemFontEntity(int deviceType, String fontPath) {
        this.deviceType = deviceType;
        this.fontPath = fontPath;
    }

    /**
     * Missing keys give 0 or an empty string through the opt getters. On null or malformed input
     * the exception is swallowed and an entity with defaults is returned, so the result is never
     * null.
     */
    public static SystemFontEntity fromJson(String response) {
        SystemFontEntity systemFont = new SystemFontEntity();
        try {
            JSONObject jsonObject = new JSONObject(response);
            systemFont.deviceType = jsonObject.optInt("deviceType");
            systemFont.familyName = jsonObject.optString("familyName");
            systemFont.language = jsonObject.optString("language");
            systemFont.ttcIndex = jsonObject.optInt("ttcIndex");
            systemFont.weight = jsonObject.optString("weight");
            systemFont.style = jsonObject.optString("style");
            systemFont.fontPath = jsonObject.optString("fontPath");
        } catch (Exception ignored) {
        }
        return systemFont;
    }

    /**
     * Builds the JSON object with the same key names that fromJson reads, so output from this
     * method parses back into equal field values.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("familyName", familyName);
            jsonObject.put("language", language);
            jsonObject.put("ttcIndex", ttcIndex);
            jsonObject.put("weight", weight);
            jsonObject.put("style", style);
            // With org.json, putting a null value removes the key, so a field set to null is left
            // out of the output.
            jsonObject.put("fontPath", fontPath);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
