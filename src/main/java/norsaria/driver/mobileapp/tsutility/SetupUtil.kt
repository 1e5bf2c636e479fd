/*
 * Maps stored theme-mode integers to ThemeMode values, each carrying a display label.
 */
package norsaria.driver.mobileapp.tsutility

object SetupUtil {

    enum class ThemeMode(val typeValue: Int, val typeString: String) {
        LIGHT_MODE(0x00, "\uc8fc\uac04\ubaa8\ub4dc"),
        NIGHT_MODE(0x0F, "\uc57c\uac04\ubaa8\ub4dc"),
        SYSTEM_MODE(0x01, "\uc2dc\uc2a4\ud15c\ubaa8\ub4dc");

        companion object {
            /**
             * Any unknown value, such as 5, falls back to LIGHT_MODE, while 0x0F (15) gives
             * NIGHT_MODE.
             */
            fun typeOf(mode: Int) = ThemeMode.values().firstOrNull { it.typeValue == mode } ?: LIGHT_MODE
        }
    }

}
