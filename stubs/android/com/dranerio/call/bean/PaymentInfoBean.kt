// Stand-in for the DraneRio/KCP payment SDK (vendor, not served): the request fields that McPaymentAPI writes
// into the request to the payment app.
package com.dranerio.call.bean

class PaymentInfoBean {
    var paymentCode: String? = ""
    var paymentType: String? = ""
    var verificationCode: String? = ""
    var paymentBussNo: String? = ""
    var packageName: String? = ""
    var className: String? = ""
    var paymentReceiptYn: Int = 0
    var paymentTotalPrice: Long = 0
    var paymentTax: Long = 0
    var paymentSvc: Long = 0
    var paymentInst: Int = 0
    var paymentPrintData: String? = ""
    var printData: ByteArray? = ByteArray(0)
    var requestVanFormat: String? = ""
    var reserveField: String? = ""
    var paymentVanId: String? = ""
    var paymentVsno: String? = ""
    var inputSelfMode: Int = 0
    var autoExit: Int = 0
    var tradeDivision: Int = 0
    var voidApprovalDate: String? = ""
    var voidApprovalNo: String? = ""
    var cashTradeType: Int = 0
    var cashTradeInfo: String? = ""
    var voidCashReason: Int = 0
}
