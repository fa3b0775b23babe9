@file:JvmName("PreferencesDataStoreManagerKt")

package com.xiaomi.smarthome.library.common.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One DataStore per file name; this delegate gives every Context the same "velvavio_app_settings"
 * store.
 */
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "velvavio_app_settings"
)
