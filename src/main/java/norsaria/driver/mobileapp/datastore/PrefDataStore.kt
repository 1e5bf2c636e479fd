/*
 * Saves and loads typed app settings in one Jetpack DataStore of Preferences. Each writer runs a
 * single edit transaction. Each reader takes the first snapshot of the data flow and returns a
 * fixed fallback when the key is absent or the read throws. Keys live in the companion object, and
 * callers reach the store through PrefDataStoreService.
 */
package norsaria.driver.mobileapp.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class PrefDataStore @Inject constructor(private val context: Context) : PrefDataStoreService{
    /**
     * The delegate builds the DataStore lazily on first access, backed by a file with this name,
     * and every read and write below goes through it.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "newtrack.norsaria.driver.mobileapp")

    override suspend fun putBoolean(key: Preferences.Key<Boolean>, value: Boolean){
        // edit suspends until the change is written atomically, and the mutations are committed
        // only if the lambda finishes without throwing.
        context.dataStore.edit {
            it[key] = value
        }
    }

    override suspend fun putInt(key: Preferences.Key<Int>, value: Int){
        context.dataStore.edit {
            it[key] = value
        }
    }

    override suspend fun putDouble(key: Preferences.Key<Double>, value: Double){
        context.dataStore.edit {
            it[key] = value
        }
    }

    override suspend fun putString(key: Preferences.Key<String>, value: String){
        context.dataStore.edit {
            it[key] = value
        }
    }

    override suspend fun putLong(key: Preferences.Key<Long>, value: Long){
        context.dataStore.edit {
            it[key] = value
        }
    }

    /**
     * Both values are set inside one edit, so they are committed together and a reader never sees
     * a new id paired with an old pw.
     */
    override suspend fun putLoginIdPw(id: String, pw: String){
        context.dataStore.edit {
            it[LOGIN_ID_KEY] = id
            it[LOGIN_PW_KEY] = pw
        }
    }

    /**
     * first() takes the current snapshot and stops collecting, so this returns once instead of
     * observing later changes; an absent key yields false.
     */
    override suspend fun getBoolean(key: Preferences.Key<Boolean>): Boolean {
        return try {
            context.dataStore.data.first()[key]?:false
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    /**
     * defValue is used when the key has never been stored, so getInt(APP_OPTION, 1) on a fresh
     * install returns 1.
     */
    override suspend fun getInt(key: Preferences.Key<Int>, defValue: Int): Int {
        return try {
            context.dataStore.data.first()[key]?:defValue
        }catch (e:Exception){
            e.printStackTrace()
            0
        }
    }

    /**
     * An absent key and a failed read both give 0L here.
     */
    override suspend fun getLong(key: Preferences.Key<Long>): Long {
        return try {
            context.dataStore.data.first()[key]?:0L
        } catch (e:Exception){
            e.printStackTrace()
            0L
        }
    }
    /**
     * An absent key and a failed read both give 0.0.
     */
    override suspend fun getDouble(key: Preferences.Key<Double>): Double {
        return try {
            context.dataStore.data.first()[key]?:0.0
        }catch (e:Exception){
            e.printStackTrace()
            0.0
        }
    }

    /**
     * An absent key yields an empty string, so callers cannot tell an unset value from an empty
     * stored one.
     */
    override suspend fun getString(key: Preferences.Key<String>): String {
        return try {
            context.dataStore.data.first()[key]?:""
        } catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * The string given to each key factory is the name on disk, so changing it orphans values
     * already saved, while the Kotlin property name can be renamed freely.
     */
    companion object{
        val BASE_URL_KEY = stringPreferencesKey("base_url")
        val RUNNING_ORDER_CHECK = booleanPreferencesKey("running_order_check")
        val LOGIN_KEY = stringPreferencesKey("login_key")
        val LOGIN_USER_ID = intPreferencesKey("loginUserId")
        val LOGIN_ID_KEY = stringPreferencesKey("ShopUserLoginID")
        val LOGIN_PW_KEY = stringPreferencesKey("ShopUserLoginPW")
        val APP_OPTION = intPreferencesKey("app_option")
        val IS_MEDIA = booleanPreferencesKey("is_media")
        val WHITE_STATE = booleanPreferencesKey("white_state")

        val SYNC_IP_DEBUG = stringPreferencesKey("sync_ip_debug")
        val SYNC_PORT_DEBUG = intPreferencesKey("sync_port_debug")
        val SYNC_IP = stringPreferencesKey("sync_ip")
        val SYNC_PORT = intPreferencesKey("sync_port")

        val REAL_IP_DEBUG = stringPreferencesKey("real_ip_debug")
        val REAL_PORT_DEBUG = intPreferencesKey("real_port_debug")
        val REAL_IP = stringPreferencesKey("real_ip")
        val REAL_PORT = intPreferencesKey("real_port")
        val UI_MODE_KEY = intPreferencesKey("ui_mode")
        val MAP_TYPE_KEY = intPreferencesKey("map_type")
        val ADDRESS_TYPE = intPreferencesKey("address_type")
        val SOUND_TYPE_CD = intPreferencesKey("sound_type_cd")
        val SOUND_TASA_TYPE_CD = intPreferencesKey("sound_tasa_type_cd")
        val DEFAULT_CUSTOMER_PAY_TYPE = intPreferencesKey("defPayTypeCd")
        val ORDER_TEXT_SIZE = intPreferencesKey("order_text_size")
        val SCREEN_MODE = intPreferencesKey("screen_mode")
    }
}

/**
 * The default defValue of 0 for getInt is declared here, and Kotlin applies it to calls through
 * the implementation as well, since an override cannot redeclare it.
 */
interface PrefDataStoreService{
    suspend fun putBoolean(key: Preferences.Key<Boolean>, value: Boolean)
    suspend fun putInt(key: Preferences.Key<Int>, value: Int)
    suspend fun putDouble(key: Preferences.Key<Double>, value: Double)
    suspend fun putString(key: Preferences.Key<String>, value: String)
    suspend fun putLong(key: Preferences.Key<Long>, value: Long)
    suspend fun putLoginIdPw(id: String, pw: String)

    suspend fun getBoolean(key: Preferences.Key<Boolean>): Boolean

    suspend fun getInt(key: Preferences.Key<Int>, defValue: Int = 0): Int
    suspend fun getLong(key: Preferences.Key<Long>): Long
    suspend fun getDouble(key: Preferences.Key<Double>): Double

    suspend fun getString(key: Preferences.Key<String>): String

}
