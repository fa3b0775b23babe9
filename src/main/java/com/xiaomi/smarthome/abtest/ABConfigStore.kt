/*
 * Persists the whole list of ABConfig entries as one JSON document in a DataStore file. getAll
 * reads the current snapshot, save replaces the stored list wholesale, and clear saves an empty
 * list. Each catches exceptions, logs the message when the lowest bit of the logger's level is
 * set, and falls back to an empty list or false. The nested serializer converts the list to and
 * from UTF-8 JSON and returns an empty list when decoding fails.
 */
package com.xiaomi.smarthome.abtest

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.MJLogWrapper
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.library.log.logger
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal object ABConfigStore {
    private val logger: MJLogWrapper by logger(LogType.GENERAL, "ABConfigStore")
    /**
     * The dataStore delegate keeps a single DataStore for this file name, so every Context passed
     * to getAll and save reaches the same stored data.
     */
    private val Context.dataStore: DataStore<List<ABConfig>> by dataStore(
        fileName = "smarthome_abconfig.json",
        serializer = ConfigSerializer
    )

    suspend fun getAll(context: Context): List<ABConfig> {
        return try {
            // first() takes one emission of the data flow, which is the current stored list, or
            // the serializer's empty default when no file exists yet.
            context.dataStore.data.first()
        } catch (e: Exception) {
            // Only written when the lowest bit of the logger's level is set
            if ((logger.level and 1) != 0) {
                VelvaVioLog.writeLogOnAll(logger.type, logger.tag, "getAll: ${e.message}")
            }
            // A read failure also gives an empty list, so callers cannot tell a failure apart from
            // having no stored configs.
            emptyList()
        }
    }

    suspend fun save(context: Context, configs: List<ABConfig>): Boolean {
        return try {
            // The transform ignores the current value and replaces the whole list; save returns
            // true only if updateData completes without throwing.
            context.dataStore.updateData {
                configs
            }
            if ((logger.level and 1) != 0) {
                VelvaVioLog.writeLogOnAll(logger.type, logger.tag, "save success")
            }
            true
        } catch (e: Exception) {
            if ((logger.level and 1) != 0) {
                VelvaVioLog.writeLogOnAll(logger.type, logger.tag, "save failed: ${e.message}")
            }
            false
        }
    }

    suspend fun clear(context: Context) {
        // Clearing is just an empty-list save, and clear drops save's true/false result.
        save(context, emptyList())
    }

    private object ConfigSerializer : Serializer<List<ABConfig>> {
        override val defaultValue: List<ABConfig>
            get() = emptyList()

        override suspend fun readFrom(input: InputStream): List<ABConfig> {
            return try {
                val byteArray = input.readBytes()
                val raw = byteArray.decodeToString()
                // The target type List<ABConfig> is inferred from the return type. Only
                // SerializationException is caught here, so other read errors propagate to the
                // DataStore caller.
                Json.decodeFromString(raw)
            } catch (e: SerializationException) {
                if ((logger.level and 1) != 0) {
                    VelvaVioLog.writeLogOnAll(logger.type, logger.tag, "readFrom: err: ${e.message}")
                }
                defaultValue
            }
        }

        override suspend fun writeTo(t: List<ABConfig>, output: OutputStream) {
            try {
                // Exceptions from encoding or writing are logged and not rethrown, so updateData
                // sees a normal return.
                withContext(Dispatchers.IO) {
                    output.write(
                        Json.encodeToString(t).encodeToByteArray()
                    )
                }
            } catch (e: Exception) {
                if ((logger.level and 1) != 0) {
                    VelvaVioLog.writeLogOnAll(logger.type, logger.tag, "writeTo: ${e.message}")
                }
            }
        }
    }
}
