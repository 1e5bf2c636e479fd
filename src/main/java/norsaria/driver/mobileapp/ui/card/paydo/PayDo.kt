/*
 * Converts order payment data into Payment requests for the mobile pay library, and converts the
 * library's reply back into app result objects. getPayRequestIntent builds a sale request and
 * getCancelRequestIntent builds a cancel request. Both copy the terminal ID, group ID and business
 * number from ObjOrderCardPayInfo, and both pass the request's dupKey as the verification code.
 * When the library returns an Intent, getPayResultData reads its "result" extra into a PayResult.
 * getOrderCardPayResult then merges that PayResult with the original request info and the VAN
 * company ID into an ObjOrderCardPayResult.
 */
package norsaria.driver.mobileapp.ui.card.paydo

import android.content.Intent

import com.google.gson.annotations.SerializedName
import com.ixsalin.mobilePayLibrary.model.Payment

import norsaria.driver.mobileapp.`object`.ObjOrderCardPayApprovalList
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayInfo
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayRequestInfo
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayResult
import norsaria.driver.mobileapp.tsutility.Utility
import norsaria.driver.mobileapp.ui.card.result.PayResult

object PayDo {

    /**
     * Every field is a String that defaults to empty, and Gson maps each one to the snake_case key
     * named in its SerializedName annotation.
     */
    data class PayDoObject(
        @SerializedName("tran_num") var tranNum: String = "",
        @SerializedName("tran_type") var tranType: String = "",
        @SerializedName("card_num") var cardNum: String = "",
        @SerializedName("card_name") var cardName: String = "",
        @SerializedName("total_amount") var totalAmount: String = "",
        @SerializedName("tax") var tax: String = "",
        @SerializedName("tax_free") var taxFree: String = "",
        @SerializedName("tip") var tip: String = "",
        @SerializedName("installment") var installment: String = "",
        @SerializedName("result_code") var resultCode: String = "",
        @SerializedName("result_msg") var resultMsg: String = "",
        @SerializedName("approval_num") var approvalNum: String = "",
        @SerializedName("approval_date") var approvalDate: String = "",
        @SerializedName("org_approval_num") var orgApprovalNum: String = "",
        @SerializedName("acquirer_code") var acquirerCode: String = "",
        @SerializedName("acquirer_name") var acquirerName: String = "",
        @SerializedName("tran_serial_num") var tranSerialNum: String = "",
        @SerializedName("order_num") var orderNum: String = "",
        @SerializedName("stop_tid") var stopTid: String = "",
        @SerializedName("shop_biz_num") var shopBizNum: String = "",
        @SerializedName("shop_name") var shopName: String = "",
        @SerializedName("shop_owner") var shopOwner: String = "",
        @SerializedName("shop_address") var shopAddress: String = "",
        @SerializedName("shop_tel") var shopTel: String = "",
        @SerializedName("cup_amount") var cupAmount: String = "",
    ) {

    }

    fun getPayRequestIntent(
        cardReqInfo: ObjOrderCardPayRequestInfo,
        installment: Int,
        payData: ObjOrderCardPayInfo
    ): Payment {
        val paymentIntent = Payment()
        val totalAmount = cardReqInfo.pay_amount
        val dupKey = cardReqInfo.dupKey
        // The taxable amount is the total minus the tax-free portion, for example 11000 total with
        // 1000 tax-free gives 10000 taxable.
        val taxableAmount = totalAmount - cardReqInfo.pay_request_tax_free_object_amount
        paymentIntent.paymentCode = "N01"
        paymentIntent.totalAmount = totalAmount
        // VAT is taken as already included at 10%, so tax is taxable minus taxable/1.1, for
        // example 11000 - 10000 = 1000. The division is done in Double and toInt truncates, so
        // 1000 taxable gives 90.909 and then 90.
        paymentIntent.tax = (taxableAmount - (taxableAmount / 1.1)).toInt()
        paymentIntent.tip = 0
        paymentIntent.printData = payData.order_num
        paymentIntent.installment = installment
        // The same dupKey is later written into res_order_num by getOrderCardPayResult, which ties
        // the library reply back to this request.
        paymentIntent.verificationCode = dupKey.toString()

        // When the tax-free amount is a positive multiple of 300, cupDeposit and dutyFree are set
        // only if the total exceeds it. For example, 600 tax-free with a 600 total leaves both at
        // the library's defaults. For any other value, including 0, both fields get the value
        // unconditionally.
        if (cardReqInfo.pay_request_tax_free_object_amount > 0 && cardReqInfo.pay_request_tax_free_object_amount % 300 == 0) {
            if (totalAmount > cardReqInfo.pay_request_tax_free_object_amount) {
                paymentIntent.cupDeposit = cardReqInfo.pay_request_tax_free_object_amount
                paymentIntent.dutyFree = cardReqInfo.pay_request_tax_free_object_amount
            }
        } else {
            paymentIntent.cupDeposit = cardReqInfo.pay_request_tax_free_object_amount
            paymentIntent.dutyFree = cardReqInfo.pay_request_tax_free_object_amount
        }

        paymentIntent.tid = payData.van_tid // 가맹점 TID
        paymentIntent.groupId = payData.van_sub_id
        paymentIntent.businessNo = payData.shop_biz_num // 사업자 번호
        // Sale requests keep the library screen open after payment, while cancel requests set
        // autoExit to true.
        paymentIntent.autoExit = false // 결제종료 자동 복귀 설정
        return paymentIntent
    }

    /**
     * Builds a cancel request for an approval already recorded, reusing its amount, approval
     * number and installment so the library can match the original transaction.
     */
    fun getCancelRequestIntent(
        approvalItem: ObjOrderCardPayApprovalList.Item,
        payData: ObjOrderCardPayInfo
    ): Payment {

        val paymentIntent = Payment()
        val dupKey = approvalItem.dupKey

        paymentIntent.paymentCode = "N02"
        paymentIntent.totalAmount = approvalItem.pay_request_amount
        // Installment is stored as text, so an empty or non-numeric value falls back to 0, which
        // means a lump-sum payment.
        paymentIntent.installment = approvalItem.res_installment.toIntOrNull() ?: 0
        paymentIntent.approvalNo = approvalItem.res_approval_num
        // Only the first six characters of the approval date are sent as the trade date. A date
        // string shorter than six characters throws StringIndexOutOfBoundsException.
        paymentIntent.tradeDate = approvalItem.res_approval_date.substring(0, 6)
        paymentIntent.printData = payData.order_num
        paymentIntent.verificationCode = dupKey.toString()

        paymentIntent.tid = payData.van_tid // 가맹점 TID
        paymentIntent.groupId = payData.van_sub_id
        paymentIntent.businessNo = payData.shop_biz_num // 사업자 번호
        paymentIntent.autoExit = true

        return paymentIntent
    }

    /**
     * Request-side fields such as order, pay type and requested amount come from reqInfo. Every
     * res_* field except res_van_id and res_order_num is copied from the parsed library result.
     */
    fun getOrderCardPayResult(
        reqInfo: ObjOrderCardPayRequestInfo,
        dataResult: PayResult,
        vanCompanyId: Int): ObjOrderCardPayResult {
        val resultObject = ObjOrderCardPayResult()
        resultObject.nid = reqInfo.nid
        resultObject.order_id = reqInfo.order_id

        resultObject.pay_type_category = reqInfo.type_category
        resultObject.pay_type_cd = reqInfo.pay_type_cd
        resultObject.pay_type_name = reqInfo.pay_type_name
        resultObject.pay_amount = reqInfo.pay_amount

        resultObject.res_van_id = vanCompanyId
        resultObject.res_tran_num = dataResult.tran_num
        resultObject.res_tran_type = dataResult.tran_type
        resultObject.res_card_num = dataResult.card_num
        resultObject.res_card_name = dataResult.card_name
        resultObject.res_total_amount = dataResult.total_amount
        resultObject.res_tax = dataResult.tax
        resultObject.res_tax_free = dataResult.tax_free
        resultObject.res_tip = dataResult.tip
        resultObject.res_installment = dataResult.installment
        resultObject.res_result_cd = dataResult.result_code
        resultObject.res_result_msg = dataResult.result_msg
        resultObject.res_approval_num = dataResult.approval_num
        resultObject.res_approval_date = dataResult.approval_date
        resultObject.res_org_approval_num = dataResult.org_approval_num
        resultObject.res_acquirer_code = dataResult.acquirer_code
        resultObject.res_acquirer_name = dataResult.acquirer_name
        // The order number stored is the request's dupKey, not the order_num parsed from the
        // library reply.
        resultObject.res_order_num = reqInfo.dupKey.toString()
        resultObject.res_shop_tid = dataResult.stop_tid
        resultObject.res_shop_biz_num = dataResult.shop_biz_num
        resultObject.res_shop_name = dataResult.shop_name
        resultObject.res_shop_owner = dataResult.shop_owner
        resultObject.res_shop_tel = dataResult.shop_tel
        resultObject.tran_serial_num = dataResult.tran_serial_num
        return resultObject
    }

    /**
     * Reads the library's result Intent into a PayResult that getOrderCardPayResult consumes.
     */
    fun getPayResultData(data: Intent): PayResult {
        val result = PayResult()
        val extra = data.extras

        extra?.let {
            // If the Intent has no extras or no "result" string, the PayResult is returned with
            // all of its default values.
            val responseStr = it.getString("result") ?: return result
            // Utility.convertToDataClass turns the response string into a PayDoResult, whose field
            // names drive the mapping below.
            val payDoResult: PayDoResult = Utility.convertToDataClass(responseStr)
            result.stop_tid = ""
            result.tran_num = payDoResult.tradeNo
            result.tran_type = payDoResult.cardKind
            result.card_num = payDoResult.maskedCardNo
            result.card_name = payDoResult.issuerName
            result.total_amount = payDoResult.totalAmount
            result.tax = payDoResult.tax
            result.tip = payDoResult.tip
            result.installment = payDoResult.installment
            result.result_code = payDoResult.resCode
            // The four message parts are joined with no separator between them.
            result.result_msg = payDoResult.resMsg_1 + payDoResult.resMsg_2 + payDoResult.resMsg_3 + payDoResult.resMsg_4
            result.approval_num = payDoResult.approvalNo
            result.approval_date = payDoResult.tradeTime
            result.org_approval_num = payDoResult.cardKind
            result.acquirer_code = payDoResult.purchaseCode
            result.acquirer_name = payDoResult.purchaseName
            // The receipt print lines fill the order number, business number, owner and address.
            // getOrderCardPayResult copies the business number and owner into res_shop_* fields
            // but not the address.
            result.order_num = payDoResult.printMsg_1
            result.shop_biz_num = payDoResult.printMsg_2
            result.tax_free = payDoResult.taxFreeAmount
            result.shop_name = payDoResult.cupDeposit
            result.shop_owner = payDoResult.printMsg_3
            result.shop_address = payDoResult.printMsg_4
            result.shop_tel = payDoResult.shopNo
        }
        return result
    }
}
