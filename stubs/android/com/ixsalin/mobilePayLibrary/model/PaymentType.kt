// Stand-in for the ixsalin PayDo mobilePayLibrary (vendor, not served): the kinds of payment.
package com.ixsalin.mobilePayLibrary.model

enum class PaymentType {
    CARD, CASH, EASY_PAYMENT
}
