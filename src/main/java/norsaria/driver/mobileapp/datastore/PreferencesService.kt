/*
 * Defines the settings store contract that Preferences implements: suspend getters keyed by
 * DataStore preference keys, one untyped writer, and two flows.
 */
package norsaria.driver.mobileapp.datastore

import kotlinx.coroutines.flow.Flow
import androidx.datastore.preferences.core.Preferences as DataStorePreferences

interface PreferencesService {
    val baseUrl: Flow<String>
    suspend fun getBoolean(key: DataStorePreferences.Key<Boolean>): Boolean
    suspend fun getDouble(key: DataStorePreferences.Key<Double>): Double
    /**
     * Callers may omit defValue, which is then 0.
     */
    suspend fun getInt(key: DataStorePreferences.Key<Int>, defValue: Int = 0): Int
    val loginKey: Flow<String>
    suspend fun getLong(key: DataStorePreferences.Key<Long>): Long
    suspend fun getString(key: DataStorePreferences.Key<String>): String
    suspend fun putData(key: DataStorePreferences.Key<*>, value: Any)
}
