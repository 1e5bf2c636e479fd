/*
 * Gson wrapper for the "list" array of rows, empty by default.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import com.google.gson.annotations.SerializedName

data class StatisticsInfoList (
    @SerializedName("list")
    var list: List<StatisticsInfo> = listOf()
)
