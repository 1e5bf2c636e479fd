// Stand-in for the ixsalin PayDo mobilePayLibrary (vendor, not served): the payment request that MobilePayAPI
// checks and hands to the PayDo app as JSON.
package com.ixsalin.mobilePayLibrary.model

class Payment {
    var paymentType: PaymentType? = null
    var paymentCode: String? = null
    var groupId: String? = null
    var businessNo: String? = null
    var tid: String? = null
    var totalAmount: Int? = null
    var tax: Int? = null
    var tip: Int? = null
    var dutyFree: Int? = null
    var cupDeposit: Int? = null
    var installment: Int? = null
    var isCancel: Boolean = false
    var cashType: Int = 0
    var privacy: String? = null
    var cancelCode: Int = 0
    var tradeDate: String? = null
    var approvalNo: String? = null
    var verificationCode: String? = null
    var printData: String? = null
    var autoExit: Boolean = false

    fun isPaymentType(type: PaymentType): Boolean = paymentType == type
}
