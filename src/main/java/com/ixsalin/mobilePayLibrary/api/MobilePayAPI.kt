/*
 * Checks a Payment and, if it passes, starts an activity in a separate payment app through the
 * caller's ActivityResultLauncher, with the payment sent as JSON in an extra. requestPayment
 * stores the payment in the object's shared field first, because the private validators and the
 * tax calculation read that field rather than taking a parameter. Missing context, missing payment
 * or a missing app give negative codes, field errors give positive codes, and 0 means the launch
 * happened. The answer comes back as JSON in the "result" extra, which getPaymentResult parses.
 */
package com.ixsalin.mobilePayLibrary.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import com.ixsalin.mobilePayLibrary.model.Payment
import com.ixsalin.mobilePayLibrary.model.PaymentType
import com.ixsalin.mobilePayLibrary.model.TradeResponseBean
import kotlin.math.roundToInt

object MobilePayAPI {
    private const val MAIN_ClASS_NAME = "com.ixsalin.mobilePay.SplashActivity"
    private const val CALL_CLASS_NAME = "com.ixsalin.mobilePay.CallActivity"
    private const val PACKAGE_NAME = "com.ixsalin.mobilePay"
    private const val REQUEST_PARAM_NAME = "param"

    /**
     * Replaced on each requestPayment call and changed in place by calculateTaxAndTotal.
     */
    private var payment = Payment()

    // Derives the VAT from the part of the total that excludes tip, duty-free and cup deposit amounts
    private fun calculateTaxAndTotal() {
        val vatTotalAmount = (payment.tip ?: 0) + (payment.dutyFree ?: 0) + (payment.cupDeposit ?: 0)
        val supplyAmount = (payment.totalAmount ?: 0) - vatTotalAmount
        // Treats the rest of the total as tax-inclusive at 10%. For example, a total of 11000 with
        // a tip of 1000 gives a supply of 10000, and 10000/1.1 rounds to 9091, so the tax is 909.
        val vatAmount = supplyAmount - (supplyAmount / 1.1).roundToInt()

        payment.tax = vatAmount
        // The sum equals the incoming total, with null counted as 0.
        payment.totalAmount = vatTotalAmount + supplyAmount
    }

    private fun isAppInstalled(context: Context): Boolean  {
        val currentPackageName = PACKAGE_NAME
        // Uses the presence of a launch intent as the install check.
        return context.packageManager.getLaunchIntentForPackage(currentPackageName) != null
    }

    private fun validateNormalPayment() : Int {
        with (payment) {
            // Returns the code of the first rule that fails, and 100 only when every rule passes.
            if ((totalAmount ?: 0) !in 1..999999999) { return 5 }
            if (!isCancel && (tax ?: 0) !in 0..999999999) { return 6 }
            if (!isCancel && (tip ?: 0) !in 0..999999999) { return 7 }
            if (!isCancel && (dutyFree ?: 0) !in 0..999999999) { return 8 }
            if (!isCancel && (cupDeposit ?: 0) !in 0..999999999) { return 9 }
            // Cancellations require tax, tip, dutyFree and cupDeposit to be 0 or null.
            if (isCancel &&  (tax ?: 0) != 0) { return 6 }
            if (isCancel && (tip ?: 0) != 0) { return 7 }
            if (isCancel && (dutyFree ?: 0) != 0) { return 8 }
            if (isCancel && (cupDeposit ?: 0) != 0) { return 9 }
            if ((isPaymentType(PaymentType.CARD) || isPaymentType(PaymentType.EASY_PAYMENT)) && (installment ?: 0) !in 0..99) { return 10 }
            if (isPaymentType(PaymentType.CASH) && cashType !in 0..2) { return 16 }
            // Cash type 2 forbids privacy, and other cash types allow it empty or 10–20 characters
            // long.
            if (isPaymentType(PaymentType.CASH) && cashType == 2 && !privacy.isNullOrEmpty()) { return 12 }
            if (isPaymentType(PaymentType.CASH) && !privacy.isNullOrEmpty() && (privacy?.length ?: 0) !in 10..20) { return 11 }
            // A cancel tradeDate has 6 characters, while print requests require 12.
            if (isCancel && (tradeDate?.length ?: 0) != 6) { return 14 }
            if (isCancel && (approvalNo?.length ?: 0) > 12) { return 15 }
            if (paymentCode == "N04" && cancelCode !in 1..3) { return 17 }
            // Every code except N07 needs a verificationCode.
            if (paymentCode != "N07" && verificationCode.isNullOrEmpty()) { return 18 }

            return 100
        }
    }

    private fun validatePrintPayment() : Int {
        with(payment) {
            if ((tradeDate?.length ?: 0) != 12) { return 14 }
            if ((approvalNo?.length ?: 0) > 12) { return 15 }
            if (paymentCode == "P02" && (printData?.length ?: 0) > 800) { return 13 }

            return 100
        }
    }

    private fun validateTPayment() : Int {
        with(payment) {
            if (paymentCode == "T02" && verificationCode.isNullOrEmpty()) { return 18 }

            return 100
        }
    }

    fun getPaymentResult(intent : Intent?): TradeResponseBean? {
        // Yields null when the intent or the extra is absent, and Gson throws on malformed JSON.
        return Gson().fromJson(intent?.getStringExtra("result"), TradeResponseBean::class.java)
    }

    fun requestPayment(context: Context?, result: ActivityResultLauncher<Intent>, payment: Payment?) : Int {
        if (context == null) return -2
        if (payment == null) return -3

        // Assigned before validation so the private validators see this payment.
        this.payment = payment
        if (!isAppInstalled(context)) return -1
        if ((payment.paymentCode?.length ?: 0) != 3) return 1
        if ((payment.groupId?.length ?: 0) != 5) return 2
        if ((payment.businessNo?.length ?: 0) != 10) return 3
        if ((payment.tid?.length ?: 0) != 10) return 4

        val fieldValidationCode = when {
            // Substring checks run in the order N, P, T, so a code containing both N and P is
            // validated as N.
            payment.paymentCode?.contains("N") ?: false -> { validateNormalPayment() }
            payment.paymentCode?.contains("P") ?: false -> { validatePrintPayment() }
            payment.paymentCode?.contains("T") ?: false -> { validateTPayment() }
            else -> { 1 }
        }

        if (fieldValidationCode != 100) return fieldValidationCode

        // Tax is derived only for non-cancel requests without a tax, and a tax the caller supplies
        // is sent unchanged.
        if (!(payment.isCancel) && (payment.tax ?: 0) == 0) {
            calculateTaxAndTotal()
        }

        // T02 and P02 open the call activity, and every other code opens the splash activity.
        val currentClassName = when (listOf("T02", "P02").contains(payment.paymentCode)) {
            true -> { CALL_CLASS_NAME } else -> { MAIN_ClASS_NAME }
        }

        val intent = Intent()
        intent.component = ComponentName(PACKAGE_NAME, currentClassName)
        // Serialized after the tax step, so the JSON carries the derived tax.
        intent.putExtra(REQUEST_PARAM_NAME, Gson().toJson(payment))
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        result.launch(intent)

        // 0 only means the activity was launched, and the outcome arrives through the launcher
        // callback.
        return 0
    }
}
