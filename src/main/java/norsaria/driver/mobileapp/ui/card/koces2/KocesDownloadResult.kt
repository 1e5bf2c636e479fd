/*
 * Holds the five fields read from a download reply, each defaulting to empty.
 */
package norsaria.driver.mobileapp.ui.card.koces2

import java.io.Serializable

class KocesDownloadResult(
    val TrdType: String = "",
    val TermID: String = "",
    val TrdDate: String = "",
    val AnsCode: String = "",
    val Message: String = ""
)  : Serializable
