/*
 * Labels each chart point with its y value cut to an Int and formatted by
 * FormatterUtil.convertCommaNumberPlusWon; a null entry gets a fixed zero label.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import norsaria.driver.mobileapp.tsutility.FormatterUtil

class ChartValueFormatter: ValueFormatter() {
    override fun getPointLabel(entry: Entry?): String {
        entry?.let {
            return FormatterUtil.convertCommaNumberPlusWon(it.y.toInt())
        } ?: run {
            return "0원"
        }
    }
}
