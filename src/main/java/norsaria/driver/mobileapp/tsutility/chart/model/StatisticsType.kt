/*
 * Statistics periods, each tied to a result kind; axis labels use it.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

enum class StatisticsType(val returnType: StatisticsReturnType) {
    RECENT_7DAYS(StatisticsReturnType.DAYS), RECENT_3MONTHS(StatisticsReturnType.MONTH)
}
