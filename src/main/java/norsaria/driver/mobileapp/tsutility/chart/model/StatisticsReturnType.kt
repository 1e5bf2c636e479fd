/*
 * Integer codes for statistics result kinds, with -1 used for ERROR.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

enum class StatisticsReturnType(val typeCode: Int) {
    ERROR(-1), DAYS(0), MONTH(1)
}
