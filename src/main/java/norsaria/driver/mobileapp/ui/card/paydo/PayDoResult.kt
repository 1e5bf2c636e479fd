/*
 * Holds a flat set of string values for one transaction result, such as amounts, response code and
 * messages, approval number and print lines, with every field defaulting to an empty string.
 */
package norsaria.driver.mobileapp.ui.card.paydo

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each one as optional, so
 * input that lacks a key decodes to an empty string instead of failing.
 */
@Serializable
data class PayDoResult(
    val tradeNo: String = "",
    val maskedCardNo: String = "",
    val issuerName: String = "",
    val totalAmount: String = "",
    val tax: String = "",
    val tip: String = "",
    val installment: String = "",
    val resCode: String = "",
    val resMsg_1: String = "",
    val resMsg_2: String = "",
    val resMsg_3: String = "",
    val resMsg_4: String = "",
    val approvalNo: String = "",
    val tradeTime: String = "",
    val cardKind: String = "",
    val purchaseCode: String = "",
    val purchaseName: String = "",
    val printMsg_1: String = "",
    val printMsg_2: String = "",
    val taxFreeAmount: String = "",
    val cupDeposit: String = "",
    val printMsg_3: String = "",
    val printMsg_4: String = "",
    val shopNo: String = ""
)
