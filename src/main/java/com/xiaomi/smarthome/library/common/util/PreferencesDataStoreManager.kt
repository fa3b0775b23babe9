/*
 * Reads and writes string values in the app's shared Preferences DataStore, keyed by plain
 * strings.
 */
package com.xiaomi.smarthome.library.common.util

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object PreferencesDataStoreManager {
    suspend fun getString(context: Context, key: String): String {
        // first() takes one snapshot and stops collecting. A missing key yields an empty string.
        return context.settingsDataStore.data.map {
            it[stringPreferencesKey(key)] ?: ""
        }.first()
    }

    suspend fun putString(context: Context, key: String, value: String) {
        // edit applies the change as one transaction and suspends until it is written.
        context.settingsDataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

}
