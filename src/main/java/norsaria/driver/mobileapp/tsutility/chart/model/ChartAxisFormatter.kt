/*
 * Turns an x-axis value into a short label by using it as an index into the statistics list and
 * keeping the last two characters of that entry's date, plus a suffix chosen by the statistics
 * type.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class ChartAxisFormatter(val data: List<StatisticsInfo>, private val statisticsType: StatisticsType)
    : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return when(statisticsType) {
            StatisticsType.RECENT_7DAYS -> formatDateLabel(value,"일")
            StatisticsType.RECENT_3MONTHS -> formatDateLabel(value,"월")
        }
    }

    /**
     * Values outside 0 until data.size give an empty label, and fractional values are cut down to
     * an index, so 2.9 reads entry 2. A date ending "07" becomes "7" plus the suffix, while "12"
     * stays as is.
     */
    private fun formatDateLabel(value: Float, suffix: String): String {
        if(value >= data.size) return ""
        if(value < 0) return ""
        val date = this.data[value.toInt()].date
        val rawDate = date.substring(date.length-2)
        return (if(rawDate.startsWith("0")) rawDate.substring(1) else rawDate) + suffix
    }
}
