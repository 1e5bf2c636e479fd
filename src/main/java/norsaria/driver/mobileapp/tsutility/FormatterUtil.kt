/*
 * Holds shared date and time pattern strings and a helper that groups an Int by thousands and
 * appends a fixed suffix character.
 */
package norsaria.driver.mobileapp.tsutility

import java.text.DecimalFormat

object FormatterUtil {

    const val DATE_FORMAT_YEAR_MONTH_DATE = "yyyy-MM-dd"
    const val DATE_FORMAT_YEAR_MONTH_DATE_KOREAN = "yyyy\ub144 MM\uc6d4 dd\uc77c"
    const val DATE_FORMAT_MONTH_DATE_KOREAN = "MM\uc6d4 dd\uc77c"
    const val TIME_FORMAT_HOUR_MINUTE_12 = "a h:mm"
    const val TIME_FORMAT_HOUR_MINUTE_24 = "HH:mm"
    const val DATETIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm"
    const val DATETIME_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss"
    const val DATETIME_FORMAT_MS = "yyyy-MM-dd HH:mm:ss.SSS"

    /**
     * For example, 1234567 gives "1,234,567" plus the suffix and -5000 gives "-5,000"; the
     * separator follows the default locale.
     */
    fun convertCommaNumberPlusWon(number: Int): String {
        val myFormatter = DecimalFormat("#,###")
        return myFormatter.format(number) + "\uc6d0"
    }

}
