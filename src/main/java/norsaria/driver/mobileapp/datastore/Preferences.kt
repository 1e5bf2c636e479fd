/*
 * Serves app settings kept in a preferences DataStore by forwarding each typed read and write to
 * the injected PrefDataStoreService. The base URL and login key are exposed as flows that read
 * once per collection on the IO dispatcher. Other reads are one-shot suspend calls, and every
 * write goes through putData, which picks the typed setter from the value's runtime type.
 */
package norsaria.driver.mobileapp.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import norsaria.driver.mobileapp.di.IoDispatcher
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import androidx.datastore.preferences.core.Preferences as DataStorePreferences

class Preferences @Inject constructor(private val preferenceService: PrefDataStoreService,
                                      @IoDispatcher private val ioContext: CoroutineContext
): PreferencesService {

    /**
     * Cold flow: each collect does a fresh read and emits one value, then completes.
     */
    override val baseUrl: Flow<String>
        get() = flow {
            emit(preferenceService.getString(PrefDataStore.BASE_URL_KEY))
        }.flowOn(Dispatchers.IO)

    override suspend fun getBoolean(key: DataStorePreferences.Key<Boolean>): Boolean {
        return preferenceService.getBoolean(key)
    }

    override suspend fun getDouble(key: DataStorePreferences.Key<Double>): Double {
        return preferenceService.getDouble(key)
    }

    /**
     * The override inherits the interface's default of 0 for defValue.
     */
    override suspend fun getInt(key: DataStorePreferences.Key<Int>, defValue: Int): Int {
        return preferenceService.getInt(key, defValue)
    }

    override val loginKey: Flow<String>
        get() = flow {
            emit(preferenceService.getString(PrefDataStore.LOGIN_KEY))
        }.flowOn(Dispatchers.IO)

    override suspend fun getLong(key: DataStorePreferences.Key<Long>): Long {
        return preferenceService.getLong(key)
    }

    override suspend fun getString(key: DataStorePreferences.Key<String>): String {
        return preferenceService.getString(key)
    }

    /**
     * The key's type must match the value's, because these generic casts are erased and are not
     * checked at runtime.
     */
    override suspend fun putData(key: DataStorePreferences.Key<*>, value: Any) {
        // For example, putData(k, 5) takes the Int branch; a Float or any other type matches no
        // branch, so nothing is stored.
        when (value) {
            is String -> preferenceService.putString(key as DataStorePreferences.Key<String>, value)
            is Int -> preferenceService.putInt(key as DataStorePreferences.Key<Int>, value)
            is Boolean -> preferenceService.putBoolean(key as DataStorePreferences.Key<Boolean>, value)
            is Long -> preferenceService.putLong(key as DataStorePreferences.Key<Long>, value)
            is Double -> preferenceService.putDouble(key as DataStorePreferences.Key<Double>, value)
        }
    }
}
