/*
 * Builds explicit Android intents that pass a card payment, a cancellation or a D10 download
 * request to the activity named in the component, and turns the data that comes back into app
 * objects. Each request is a HashMap<String, String> of string fields, stored as one extra under
 * the key "hashMap". A payment result takes two steps. First, getPayResultData maps the reply into
 * a KocesResult. Then getOrderCardPayResult merges that with the original request into an
 * ObjOrderCardPayResult. getDownloadResultData reads download replies.
 */
package norsaria.driver.mobileapp.ui.card.koces2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.Serializable
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayApprovalList
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayInfo
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayRequestInfo
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayResult

object Koces {

    /**
     * Builds a card payment request (TrdType A10). mm is the installment month count and is sent
     * padded to two digits, so 3 becomes "03".
     */
    fun getPayRequestIntent(
        cardReqInfo: ObjOrderCardPayRequestInfo,
        mm: Int, payData:ObjOrderCardPayInfo, context: Context
    ): Intent {
        val map = HashMap<String, String>()
        val i = Intent()
        // Below API 33 the intent also gets the launcher category. From 33 on it does not.
        if(Build.VERSION.SDK_INT < 33)
            i.addCategory(Intent.CATEGORY_LAUNCHER)
        // Despite its name, this value is the taxable part: the total minus the tax-free amount.
        // The next line takes the VAT as the part above amount/1.1, truncated toward zero. For
        // example, a pay of 13000 with 3000 tax-free gives a taxable 10000, a tax of 909 (from
        // 909.09), a TrdAmt of 9091 and a TaxFreeAmt of 3000.
        val taxFreeAmt = cardReqInfo.pay_amount - cardReqInfo.pay_request_tax_free_object_amount
        // VAT portion of the taxable amount (10% included)
        val tax = (taxFreeAmt - taxFreeAmt / 1.1).toInt()

        i.setComponent(ComponentName("com.koces.androidpos", "com.koces.androidpos.AppToAppActivity"))
        i.setPackage(context.packageName);
        i.addFlags(Intent.FLAG_FROM_BACKGROUND)
        map.put("TrdType", "A10")   //거래구분(A10 카드결제)
        map.put("TermID", payData.van_tid)
        map.put("AuDate", "")   //승인일자
        map.put("AuNo", "")     //승인번호
        map.put("KeyYn", "I")   //Key 값 입력방식(I:직접입력,S:스캔,T: NFC(삼성 간편결제 전용) , M:마그네틱,O:OCR,R:RF리더기)
        // TrdAmt plus TaxAmt always gives back the taxable amount exactly, so the total splits
        // into supply, VAT and tax-free parts.
        map.put("TrdAmt", (taxFreeAmt-tax).toString())     //금액
        map.put("TaxAmt", (tax).toString())   //세금
        map.put("SvcAmt", "0") //봉사료
        map.put("TaxFreeAmt", "${cardReqInfo.pay_request_tax_free_object_amount}")   //면세금액
        map.put("Month", String.format("%02d", mm))    //할부개월
        map.put("MchData", payData.van_sub_id)
        map.put("TrdCode", "")   //거래부가가치세 1: 과세상품 2: 부가가치세(면세상품) 3: 복지카드, 기타상품 0: 세금계산서 발행(수기결제 사용자만 가능)(현금영수증 발행시 사업자번호, 현금영수증발행구분이 0 일경우)
        map.put("TradeNo", "")  //거래번호
        map.put("CompCode", "") //제휴업체사업자번호
        map.put("DgTmout", "60")    //서명요청시간
        map.put("DscYn", "0")   //할인여부
        map.put("DscData", "")  //할인용데이터정보
        map.put("FBYn", "0")    //원터치사용여부(Default 0)
        map.put("QrNo", "")     //QR No값
        map.put("CancelReason", "") //(필수값) 단말기분실(1), 승인누락(2), 삼성페이(3)
        // dupKey ties this request to its result, because getOrderCardPayResult copies the same
        // key into res_order_num.
        map.put("BillNo", "${cardReqInfo.dupKey}")
        map.put("BsnNo", payData.shop_biz_num)   //사업자번호
        map.put("Serial", payData.van_sub_id)
        // The whole field map travels as a single Serializable extra. The cancel and download
        // builders use the same key.
        i.putExtra("hashMap", map)
        i.setType("text/plane")
        return i
    }

    /**
     * Builds a cancellation (TrdType A20) of an earlier approval. It reuses that approval's number
     * and amount, sends 0 for tax and tax-free amounts, and fixes the cancel reason at 1.
     */
    fun getCancelRequestIntent(
        approvalItem: ObjOrderCardPayApprovalList.Item,
        payData:ObjOrderCardPayInfo, context: Context
    ): Intent {
        val map = HashMap<String, String>()
        val i = Intent()
        if(Build.VERSION.SDK_INT < 33)
            i.addCategory(Intent.CATEGORY_LAUNCHER)
        i.setComponent(ComponentName("com.koces.androidpos", "com.koces.androidpos.AppToAppActivity"))
        i.setPackage(context.packageName)
        i.addFlags(Intent.FLAG_FROM_BACKGROUND)
        map.put("TrdType", "A20")   //거래구분(A10 카드결제, A20취소)
        map.put("TermID", payData.van_tid)
        // res_approval_date needs at least six characters. A shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        map.put("AuDate", approvalItem.res_approval_date.substring(0,6))   //승인일자
        map.put("AuNo", approvalItem.res_approval_num)     //승인번호
        map.put("KeyYn", "I")   //Key 값 입력방식(I:직접입력,S:스캔,T: NFC(삼성 간편결제 전용) , M:마그네틱,O:OCR,R:RF리더기)
        map.put("TrdAmt", "${approvalItem.pay_request_amount}")     //금액
        map.put("TaxAmt", "0")   //세금
        map.put("SvcAmt", "0") //봉사료
        map.put("TaxFreeAmt", "0")   //면세금액
        // A non-numeric installment falls back to 0. Unlike the payment request, the month here is
        // not padded, so 3 is sent as "3".
        val mm = approvalItem.res_installment.toIntOrNull() ?: 0
        map.put("Month", mm.toString())    //할부개월
        map.put("MchData", payData.van_sub_id)
        map.put("TrdCode", "")   //거래부가가치세 1: 과세상품 2: 부가가치세(면세상품) 3: 복지카드, 기타상품 0: 세금계산서 발행(수기결제 사용자만 가능)(현금영수증 발행시 사업자번호, 현금영수증발행구분이 0 일경우)
        map.put("TradeNo", "")  //거래번호
        map.put("CompCode", "") //제휴업체사업자번호
        map.put("DgTmout", "")    //서명요청시간
        map.put("DscYn", "0")   //할인여부
        map.put("DscData", "")  //할인용데이터정보
        map.put("FBYn", "0")    //원터치사용여부(Default 0)
        map.put("QrNo", "")     //QR No값
        map.put("CancelReason", "1") //(필수값) 단말기분실(1), 승인누락(2), 삼성페이(3)
        map.put("BillNo", "${approvalItem.dupKey}")
        map.put("BsnNo", payData.shop_biz_num)   //사업자번호
        map.put("Serial", payData.van_sub_id)
        i.putExtra("hashMap", map)
        i.setType("text/plane")
        return i
    }

    /**
     * Each key missing from the reply becomes an empty string, so KocesResult receives no nulls.
     * The values are passed by position in the order listed.
     */
    fun getPayResultData(data: HashMap<String, String>): KocesResult {
        return KocesResult(
            data["TrdType"] ?: "", data["TermID"] ?: "", data["TrdDate"] ?: "", data["AnsCode"] ?: "",
            data["Message"] ?: "", data["AuNo"] ?: "", data["TradeNo"] ?: "", data["CardNo"] ?: "",
            data["Keydate"] ?:"", data["MchData"] ?: "", data["CardKind"] ?: "", data["OrdCd"] ?: "",
            data["OrdNm"] ?: "", data["InpCd"] ?: "", data["InpNm"] ?: "", data["DDCYn"] ?: "",
            data["EDCYn"] ?: "", data["GiftAmt"] ?: "", data["MchNo"] ?: "", data["BillNo"] ?: ""
        )
    }

    /**
     * Combines the original request (ids, pay type, amounts, dupKey) with the reply's fields. Tax,
     * tip, the original approval number and all shop fields are left empty.
     */
    fun getOrderCardPayResult(reqInfo: ObjOrderCardPayRequestInfo,
                              dataResult: KocesResult, installment: Int,
                              vanCompanyId: Int): ObjOrderCardPayResult {
        return ObjOrderCardPayResult().also {
            it.nid = reqInfo.nid
            it.order_id = reqInfo.order_id
            it.pay_type_category = reqInfo.type_category
            it.pay_type_cd = reqInfo.pay_type_cd
            it.pay_type_name = reqInfo.pay_type_name

            it.pay_amount = reqInfo.pay_amount
            it.res_van_id = vanCompanyId

            it.res_tran_num = dataResult.TradeNo
            it.res_tran_type = dataResult.TrdType
            it.res_card_num = dataResult.CardNo
            it.res_card_name = dataResult.InpNm

            it.res_total_amount = reqInfo.pay_amount.toString()
            it.res_tax = ""
            it.res_tax_free = reqInfo.pay_request_tax_free_object_amount.toString()
            it.res_tip = ""
            // %2d pads with a space, not a zero, so 3 becomes " 3".
            it.res_installment = String.format("%2d", installment)

            it.res_result_cd = dataResult.AnsCode
            it.res_result_msg = dataResult.Message
            it.res_approval_num = dataResult.AuNo
            it.res_approval_date = dataResult.TrdDate
            it.res_org_approval_num = ""
            it.res_acquirer_code = dataResult.OrdCd
            it.res_acquirer_name = dataResult.OrdNm
            it.res_order_num = "${reqInfo.dupKey}"
            it.res_shop_tid = dataResult.TermID
            it.res_shop_biz_num = ""
            it.res_shop_name = ""
            it.res_shop_owner = ""
            it.res_shop_tel = ""

            // TradeNo fills both res_tran_num and tran_serial_num.
            it.tran_serial_num = dataResult.TradeNo
        }
    }

    /**
     * Builds a D10 request that carries only the terminal id, the business number and van_sub_id,
     * which is sent as both Serial and MchData. serialNum is not used.
     */
    fun downloadKoces(payData:ObjOrderCardPayInfo, serialNum: String, context: Context): Intent {
        val map = HashMap<String, String>()
        val i = Intent()
        if(Build.VERSION.SDK_INT < 33)
            i.addCategory(Intent.CATEGORY_LAUNCHER)
        i.setComponent(ComponentName("com.koces.androidpos", "com.koces.androidpos.AppToAppActivity"))
        i.setPackage(context.packageName)
        i.addFlags(Intent.FLAG_FROM_BACKGROUND)
        map.put("TrdType", "D10")   //거래구분
        map.put("TermID", payData.van_tid)
        map.put("BsnNo", payData.shop_biz_num)   //사업자번호
        map.put("Serial", payData.van_sub_id)
        map.put("MchData", payData.van_sub_id)

        i.putExtra("hashMap", map)
        i.setType("text/plane")
        return i
    }

    /**
     * Reads the reply's "hashMap" extra as a KocesDownloadResult. Returns null when the extra is
     * absent.
     */
    fun getDownloadResultData(data: Intent): KocesDownloadResult? {
        return data.intentSerializable("hashMap", KocesDownloadResult::class.java)
    }

    /**
     * From API 33 the typed getSerializableExtra is used. Older versions use the untyped call cast
     * to T?, which is unchecked because T is erased.
     */
    fun <T: Serializable> Intent.intentSerializable(key: String, clazz: Class<T>): T? {
        return if(Build.VERSION.SDK_INT >= 33) getSerializableExtra(key, clazz)
        else getSerializableExtra(key) as T?
    }

}
