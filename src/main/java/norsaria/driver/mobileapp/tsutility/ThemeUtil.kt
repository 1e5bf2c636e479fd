/*
 * Maps a stored theme mode number to an AppCompat default night mode, which AppCompatDelegate then
 * applies across the whole app.
 */
package norsaria.driver.mobileapp.tsutility

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeUtil {
    fun applyTheme(mode: Int) {
        when(SetupUtil.ThemeMode.typeOf(mode)) {
            SetupUtil.ThemeMode.LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            SetupUtil.ThemeMode.NIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

            // Following the system dark setting is used from Android 10 (API 29) up; older
            // versions fall back to the battery-saver based automatic mode.
            SetupUtil.ThemeMode.SYSTEM_MODE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
    }

    // Intentionally empty.
    fun getTheme() {
    }
}
