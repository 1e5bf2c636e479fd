/*
 * Checks, on a Robolectric application, that Preferences over a PrefDataStore reads values back by
 * the keys they were written under, and what it gives for keys never written.
 */
package norsaria.driver.mobileapp.datastore

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The REST repositories read the login key and base address through Preferences (Hilt: DataStoreModule).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesTest {
    @Test
    fun storedValuesAreReadBackByTheirKeys() = runBlocking {
        val preferences = Preferences(PrefDataStore(RuntimeEnvironment.getApplication()), Dispatchers.IO)
        preferences.putData(PrefDataStore.LOGIN_KEY, "LK-1")
        preferences.putData(PrefDataStore.MAP_TYPE_KEY, 3)
        assertEquals("LK-1", preferences.loginKey.first())
        assertEquals(3, preferences.getInt(PrefDataStore.MAP_TYPE_KEY))
        // ADDRESS_TYPE is never written here, so getInt falls back to the default given, 7.
        assertEquals(7, preferences.getInt(PrefDataStore.ADDRESS_TYPE, 7))
        // baseUrl is never written, and the test expects an empty string for it, not null.
        assertEquals("", preferences.baseUrl.first())
    }
}
