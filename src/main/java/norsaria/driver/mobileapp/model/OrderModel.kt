/*
 * Holds a mutable order record for the driver app and builds display text and icons from it. The
 * sealed parent has a private constructor, so only subclasses nested here can extend it, and Order
 * is the one shown. setOrder fills an Order field by field from an ObjOrder. The getters then read
 * the pay type code and the cost fields: the pay type code picks both a short label and a drawable
 * selector, and the shop cost fields are combined into one summary string.
 */
package norsaria.driver.mobileapp.model

import androidx.annotation.DrawableRes
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.tsutility.TsUtil

sealed class OrderModel private constructor() {

    /**
     * Every property is a var with a zero or empty default, so an Order can be built empty and
     * filled later by setOrder. Being a data class, its equals, hashCode and copy cover all
     * constructor properties, so changing a field after the object is used as a map key changes
     * its hash.
     */
    data class Order(
        var orderId: Long = 0,
        var orderBizData:Int = 0,
        var orderNum:String = "",
        var orderTypeCd:Int = 0,
        var originalOrderId: Long = 0,
        var bindOrderId: Long = 0,
        var callFlag: Int = 0,
        var callDatetimeTicks: Int = 0,
        var callerLine: String = "",
        var callerId: String = "",
        var companyId: Int = 0,
        var companyName: String = "",
        var companyLevel0Id: Int = 0,
        var companyLevel1Id: Int = 0,
        var companyLevel2Id: Int = 0,
        var companyLevel3Id: Int = 0,
        var companyLevel4Id: Int = 0,
        var companyParentId: Int = 0,
        var stateCd:Int = 0,
        var stateFlag:Int = 0,
        var dateTicks2: Int = 0,
        var dateTicks4: Int = 0,
        var dateTicks5: Int = 0,
        var dateTicks6: Int = 0,
        var extraFlag: Int = 0,
        var dptLocateX: Double = 0.0,
        var dptLocateY: Double = 0.0,
        var dptLocateName: String = "",
        var dptLocateAddress: String = "",
        var dptLocateAlternativeAddress:String = "",
        var dptLocateMemo:String = "",
        var dptPersonTelNum: String = "",
        var arvLocateX: Double = 0.0,
        var arvLocateY: Double = 0.0,
        var arvLocateName: String = "",
        var arvLocateAddress: String = "",
        var arvLocateAlternativeAddress: String = "",
        var arvLocateMemo: String = "",
        var arvPersonTelNum: String = "",
        var locateDistance: Int = 0,
        var shopId: Int = 0,
        var shopName: String = "",
        var shopCost: Int = 0,
        var shopCostCompanyTakeAmount: Int = 0,
        var driverShopCostDiscountAmount: Int = 0,
        var shopCostCompanySupportAmount: Int = 0,
        var shopRequestTime: Int = 0,
        var shopRequestMemo: String = "",
        var customerCost: Int = 0,
        var customerPayTypeCd:Int = 0,
        var shopCostFastAmount: Int = 0,
        var shopCostFastTime: Int = 0,
        var assignStep: Int = 0,
        var assignStepData: Int = 0
    ){
        // Maps the pay type code to a one-character label: 0 gives "현", 1 gives "카", and any other
        // value, negatives included, falls to "선".
        private fun getCustomerPayTypeLabel(): String {
            return when (customerPayTypeCd) {
                0 -> {
                    "현"
                }
                1 -> {
                    "카"
                }
                else -> {
                    "선"
                }
            }
        }

        // Uses the same three-way split on customerPayTypeCd as getCustomerPayTypeLabel, so the
        // icon and the label stay paired; a new code value lands in the else branch of both.
        @DrawableRes
        fun geCustomerPayTypeDrawableID(): Int {
            return when (customerPayTypeCd) {
                0 -> {
                    R.drawable.selector_assign_order_pay_type_0
                }
                1 -> {
                    R.drawable.selector_assign_order_pay_type_1
                }
                else -> {
                    R.drawable.selector_assign_order_pay_type_2
                }
            }
        }

        fun getCalculationShopCost(): String {
            // The first amount is shopCost minus both deductions. For example, shopCost 5000,
            // shopCostCompanyTakeAmount 500 and driverShopCostDiscountAmount 300 give 4200, and
            // with a support amount of 1000 the result reads "적립금 " + formatMoney(4200) + " + 지원 "
            // + formatMoney(1000).
            var str = "적립금 " + TsUtil.formatMoney((shopCost-shopCostCompanyTakeAmount-driverShopCostDiscountAmount)) +
                    " + 지원 " + TsUtil.formatMoney(shopCostCompanySupportAmount)
            // The urgent part is appended only when shopCostFastAmount is strictly positive, and
            // it is concatenated as the plain Int text rather than through formatMoney; with 2000
            // the string gains " + 긴급 2000".
            if (shopCostFastAmount>0) str += " + 긴급 "+ shopCostFastAmount
            return str
        }

        // Joins the label and the formatted customer cost with a single space, e.g. code 1 and
        // cost 15000 give "카 " followed by formatMoney(15000).
        fun getCustomerPayTypeString(): String {
            return "${getCustomerPayTypeLabel()} ${TsUtil.formatMoney(customerCost)}"
        }

        // Overwrites only the fields assigned below. Fields such as originalOrderId, callFlag,
        // callerId, shopId, dptLocateMemo and companyLevel2Id through companyLevel4Id are not
        // touched, so they keep their defaults or whatever they held before the call.
        fun setOrder(newItem:ObjOrder) {
            this.orderId = newItem.order_id
            this.orderBizData = newItem.order_biz_date
            this.orderNum = newItem.order_num
            this.orderTypeCd = newItem.order_type_cd

            this.bindOrderId = newItem.bind_order_id

            this.companyId = newItem.company_id
            // The company level fields are copied with shifted names: companyLevel0Id takes the
            // level 1 source value and companyLevel1Id takes the level 2 source value.
            this.companyLevel0Id = newItem.company_company_level_1_id
            this.companyLevel1Id = newItem.company_company_level_2_id

            this.stateCd = newItem.state_cd
            this.stateFlag = newItem.state_flag

            this.dateTicks2 = newItem.date_2_ticks_sec
            this.dateTicks4 = newItem.date_4_ticks_sec
            this.dateTicks5 = newItem.date_5_ticks_sec
            this.dateTicks6 = newItem.date_6_ticks_sec

            this.extraFlag = newItem.extra_flag

            // Coordinates come from the crypt_x and crypt_y source fields and are stored exactly
            // as received, with no conversion applied here.
            this.dptLocateX = newItem.dpt_locate_crypt_x
            this.dptLocateY = newItem.dpt_locate_crypt_y
            this.dptLocateName = newItem.dpt_locate_name
            this.dptLocateAddress = newItem.dpt_locate_address
            this.dptLocateAlternativeAddress = newItem.dpt_locate_alternative_address
            this.dptPersonTelNum = newItem.dpt_person_tel_num

            this.arvLocateX = newItem.arv_locate_crypt_x
            this.arvLocateY = newItem.arv_locate_crypt_y
            this.arvLocateName = newItem.arv_locate_name
            this.arvLocateAddress = newItem.arv_locate_address
            this.arvLocateAlternativeAddress = newItem.arv_locate_alternative_address
            this.arvLocateMemo = newItem.arv_locate_memo
            this.arvPersonTelNum = newItem.arv_person_tel_num

            // locateDistance is filled from the source's order_distance field.
            this.locateDistance = newItem.order_distance

            this.shopName = newItem.shop_name
            this.shopCost = newItem.shop_cost
            this.shopCostCompanyTakeAmount = newItem.shop_cost_company_take_amount
            this.driverShopCostDiscountAmount = newItem.driver_shop_cost_discount_amount
            this.shopCostCompanySupportAmount = newItem.shop_cost_company_support_amount
            this.shopRequestTime = newItem.shop_request_time
            this.shopRequestMemo = newItem.shop_request_memo

            this.customerCost = newItem.customer_cost
            this.customerPayTypeCd = newItem.customer_pay_type_cd

            this.shopCostFastAmount = newItem.shop_cost_fast_amount
            this.shopCostFastTime = newItem.shop_cost_fast_time

            this.assignStep = newItem.assign_step
            this.assignStepData = newItem.assign_step_data
        }
    }
}
