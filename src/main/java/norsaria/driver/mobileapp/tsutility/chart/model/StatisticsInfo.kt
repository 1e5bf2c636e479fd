/*
 * Holds one Gson-deserialized statistics row; its date string supplies the axis labels.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import com.google.gson.annotations.SerializedName

data class StatisticsInfo (
    @SerializedName("date")
    val date: String,

    @SerializedName("total_order_cost")
    val totalOrderCost: Long,

    @SerializedName("count")
    val count: Int
)
