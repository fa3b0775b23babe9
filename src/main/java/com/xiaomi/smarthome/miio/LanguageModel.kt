/*
 * One selectable language; a null locale means follow the system.
 */
package com.xiaomi.smarthome.miio

import java.util.Locale

class LanguageModel(var locale: Locale?, var languageSettingId: Int, var languageNameId: Int, var assetPath: String) {
}
