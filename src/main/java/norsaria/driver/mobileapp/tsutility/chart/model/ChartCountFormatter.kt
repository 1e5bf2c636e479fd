/*
 * Labels each chart point with its y value cut to a whole number plus a count suffix; a null entry
 * reads as zero.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter

class ChartCountFormatter: ValueFormatter() {
    override fun getPointLabel(entry: Entry?): String {
        entry?.let {
            return "${it.y.toInt()}건"
        } ?: run {
            return "0건"
        }
    }
}
