/*
 * Splits a dot-separated device model string and returns one of its segments, or an empty string
 * when the model is empty or that segment is unavailable.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.text.TextUtils;

public class ModelUtil {
    /*
    * model 格式为
    * xiaomi.airc.ac2
    * 第一段为company
    * 第二段为分类
    * 第三段为具体型号
    * */
    public static String getCategoryByModel(String model) {
        // Example: "xiaomi.airc.ac2" gives "airc". "xiaomi" alone has one segment and gives "",
        // and ".airc" has an empty first segment so it also gives "".
        if (TextUtils.isEmpty(model)) {
            return "";
        }
        String str = "";
        String[] modelArray = model.split("\\.");
        if (modelArray != null && modelArray.length > 1) {
            if (!TextUtils.isEmpty(modelArray[0])){
                str = modelArray[1];
            }
        }
        return str;
    }

    /*
    * model 格式为
    * xiaomi.airc.ac2
    * 第一段为company
    * 第二段为分类
    * 第三段为具体型号
    * */
    public static String getCompanyIdentifierByModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return "";
        }
        String str = "";
        String[] modelArray = model.split("\\.");
        if (modelArray != null && modelArray.length > 0) {
            // Example: "xiaomi.airc.ac2" gives "xiaomi", while ".airc" gives "" because its first
            // segment is empty.
            if (!TextUtils.isEmpty(modelArray[0])){
                str = modelArray[0];
            }
        }
        return str;
    }
}
