// Stand-in for the DraneRio/KCP payment SDK (vendor, not served): the result fields McPaymentAPI parses from the
// payment app's answer; a new one holds no result code, i.e. not approved.
package com.dranerio.call.bean

class ReturnDataBean {
    var tradePaymentCode: String? = ""
    var tradeResultCode: String? = ""
    var tradeResultMsg: String? = ""
    var verificationCode: String? = ""
    var tradePaymentTid: String? = ""
    var tradeType: String? = ""
    var tradeTotalAmount: String? = ""
    var tradeTax: String? = ""
    var tradeSvc: String? = ""
    var tradeApprovalDate: String? = ""
    var tradeApprovalNo: String? = ""
    var tradeCardName: String? = ""
    var tradeCardNo: String? = ""
    var tradeCashInfo: String? = ""
    var tradeReadMode: String? = ""
    var tradePurchaseName: String? = ""
    var tradeShopNo: String? = ""
    var tradeNoti: String? = ""
    var tradeShopName: String? = ""
    var tradeCeoName: String? = ""
    var tradeShopTelNo: String? = ""
    var tradeShopAddress: String? = ""
    var tradeVanName: String? = ""
    var tradeSignLen: Int = 0
    var tradeSignData: ByteArray? = ByteArray(0)
    var reserveField: String? = ""
}
