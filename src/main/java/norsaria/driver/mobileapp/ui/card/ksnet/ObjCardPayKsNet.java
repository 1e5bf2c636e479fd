/*
 * Builds explicit Intents that launch an external payment app's activity to approve or cancel a
 * card payment, and turns that app's reply into records for the order. The four builders share one
 * shape: they work out a VAT share from the amounts and format amounts as twelve-digit zero-padded
 * strings. They put each telegram field as bytes into a HashMap and attach it as the
 * "AdminInfo_Hash" extra, beside an "action" extra of "paymentRequest" or "vanPayment". After the
 * caller starts the activity and gets a reply, getPayRequestResultData reads the Bundle and result
 * map into a PayResult, and getOrderCardPayResultKsNet merges that with the order's request info.
 * Every method is static, and no state is shared between calls.
 */
package norsaria.driver.mobileapp.ui.card.ksnet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;

/**
 * Holds static helpers only, so each builder depends solely on its arguments.
 */
public class ObjCardPayKsNet {
    /**
     * Merges the order's own fields with the payment app's reply into one ObjOrderCardPayResult,
     * so order_info and result must both be non-null. Fields that getPayRequestResultData never
     * sets, such as tax, tax_free, order_num and shop_biz_num, carry over as null. res_van_id is
     * whatever the caller passes.
     */
    public static ObjOrderCardPayResult getOrderCardPayResultKsNet(ObjOrderCardPayRequestInfo order_info, PayResult result, int res_van_id) {
        ObjOrderCardPayResult order_card_pay_result = new ObjOrderCardPayResult();

        order_card_pay_result.nid = order_info.nid;
        order_card_pay_result.order_id = order_info.order_id;
        order_card_pay_result.pay_type_category = order_info.type_category;
        order_card_pay_result.pay_type_cd = order_info.pay_type_cd;
        order_card_pay_result.pay_type_name = order_info.pay_type_name;
        order_card_pay_result.pay_amount = order_info.pay_amount;

        order_card_pay_result.res_van_id = res_van_id;
        order_card_pay_result.res_tran_num = result.tran_num;
        order_card_pay_result.res_tran_type = result.tran_type;
        order_card_pay_result.res_card_num = result.card_num;
        order_card_pay_result.res_card_name = result.card_name;
        order_card_pay_result.res_total_amount = result.total_amount;
        order_card_pay_result.res_tax = result.tax;
        order_card_pay_result.res_tax_free = result.tax_free;
        order_card_pay_result.res_tip = result.tip;
        order_card_pay_result.res_installment = result.installment;
        order_card_pay_result.res_result_cd = result.result_code;
        order_card_pay_result.res_result_msg = result.result_msg;
        order_card_pay_result.res_approval_num = result.approval_num;
        order_card_pay_result.res_approval_date = result.approval_date;
        order_card_pay_result.res_org_approval_num = result.org_approval_num;
        order_card_pay_result.res_acquirer_code = result.acquirer_code;
        order_card_pay_result.res_acquirer_name = result.acquirer_name;
        order_card_pay_result.res_order_num = result.order_num;
        // Reads PayResult.stop_tid, the field serialized under "stop_tid", into res_shop_tid.
        order_card_pay_result.res_shop_tid = result.stop_tid;
        order_card_pay_result.res_shop_biz_num = result.shop_biz_num;
        order_card_pay_result.res_shop_name = result.shop_name;
        order_card_pay_result.res_shop_owner = result.shop_owner;
        order_card_pay_result.res_shop_tel = result.shop_tel;
        order_card_pay_result.tran_serial_num = result.tran_serial_num;

        return order_card_pay_result;
    }

    /**
     * Builds the approval Intent with action "paymentRequest" and returns null when order_info is
     * null. payInfo must be non-null, and so must its van and customer fields, because each is put
     * in directly or converted with getBytes.
     */
    public static Intent getPayRequestActivityStartIntentPG(Context context, ObjOrderCardPayRequestInfo order_info, int installment, ObjOrderCardPayInfo payInfo) {
        if(order_info == null) {
            return null;
        }

        int amount = order_info.pay_amount;
        long nid = order_info.nid;

        // The explicit component makes the Intent target this one activity in the payment app
        // instead of resolving by action.
        ComponentName name = new ComponentName("com.mtouch.ksr03", "com.mtouch.ksnet.dpt.ks03.pay.httpcomunity.WebCheckActivity");

        // 세금(1/10)
        int pay_tax_amount = amount - order_info.pay_request_tax_free_object_amount;
        // The taxable part is the amount minus the tax-free amount, and the tax is that part minus
        // part/1.1, truncated toward zero by the int cast. For amount 1000 with 200 tax-free,
        // taxable is 800 and 800/1.1 is about 727.27, so the tax is 72.
        pay_tax_amount = (int)(pay_tax_amount - (double) pay_tax_amount / 1.1);

        // ACTION_MAIN with the launcher category plus setComponent opens the activity directly.
        // setFlags replaces any flags with FLAG_ACTIVITY_SINGLE_TOP alone, so an instance already
        // on top receives the Intent instead of a new one starting.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(name);

        i.putExtra("action", "paymentRequest");
        i.putExtra("tmnId", payInfo.van_tid);
        i.putExtra("serial", payInfo.van_sub_id);
        i.putExtra("mchtId", payInfo.van_info);
        // trackId ties the request to the order: nid 42 gives "AXD_42".
        i.putExtra("trackId", "AXD_" + nid);

        // 헤더
        String telegramType = "0200";
        String posEntry = "S";
        // Formats the installment count as two digits, so 0 becomes "00" and 3 becomes "03".
        String payType = String.format("%02d", installment);

        // 기본
        String totalAmount = String.format("%012d", amount);
        // "%012d" zero-pads to twelve digits, so 1000 becomes "000000001000" and a tax of 72
        // becomes "000000000072".
        String taxAmount = String.format("%012d", pay_tax_amount);
        // The service charge is always zero here; getStrMoneytoTgAmount("0") yields twelve zeros.
        byte[] serviceAmount = getStrMoneytoTgAmount("0");
        byte[] freeAmount = String.format("%012d", order_info.pay_request_tax_free_object_amount).getBytes();
        // Amount is the total minus the tax, so it still includes the tax-free portion: 1000 with
        // a tax of 72 gives 928.
        String Amount = String.format("%012d", amount - pay_tax_amount);
        // SignTrans "N", ReceiptNo "X", PlayType "D" and PosEntry "S" are the same fixed values in
        // all four builders.
        String signTrans = "N";
        String receiptNo = "X";
        String filler = "";
        String playType = "D";
        String payerName = payInfo.customer_name;
        String payerEmail = payInfo.customer_email;
        String payerTel = payInfo.customer_tel_num;


        // 값설정
        HashMap<String, byte[]> hashList = new HashMap<>();

        // 헤더
        hashList.put("TelegramType", telegramType.getBytes());      // 전문종류코드 (0200:신용승인요청, 0210: 신용승인응답, 0420:신용취소요청, 0430:신용취소응답)
        hashList.put("PosEntry", posEntry.getBytes());              // 입력방법
        hashList.put("PayType", payType.getBytes());

        // 기본
        hashList.put("TotalAmount", totalAmount.getBytes());
        hashList.put("TaxAmount", taxAmount.getBytes());
        // The map is read by key, so changing any key string, including "ServicAmount", changes
        // what the receiver finds.
        hashList.put("ServicAmount", serviceAmount);
        hashList.put("FreeAmount", freeAmount);
        hashList.put("Amount", Amount.getBytes());
        hashList.put("SignTrans", signTrans.getBytes());
        hashList.put("ReceiptNo", receiptNo.getBytes());
        hashList.put("Filler", filler.getBytes());
        hashList.put("PlayType", playType.getBytes());
        hashList.put("payerName", payerName.getBytes());
        hashList.put("payerEmail", payerEmail.getBytes());
        hashList.put("payerTel", payerTel.getBytes());

        // HashMap is Serializable, so putExtra stores it through the Serializable overload and the
        // receiving activity gets the whole map of byte arrays.
        i.putExtra("AdminInfo_Hash", hashList);

        return i;
    }

    /**
     * Builds the cancel Intent with the same "paymentRequest" action but telegram type "0420". It
     * reuses the stored approval's installment, approval number, approval date and
     * res_org_approval_num, and each of these must be non-null for getBytes.
     */
    public static Intent getPayCancelActivityStartIntentPG(Context context, ObjOrderCardPayApprovalList.Item cancelInfo, ObjOrderCardPayInfo payInfo) {
        ComponentName name = new ComponentName("com.mtouch.ksr03", "com.mtouch.ksnet.dpt.ks03.pay.httpcomunity.WebCheckActivity");

        String installment = cancelInfo.res_installment;
        String orig_approval_no = cancelInfo.res_approval_num;
        String orig_approval_date = cancelInfo.res_approval_date;
        String orig_tran_no = cancelInfo.res_org_approval_num;

        int pay_amount = cancelInfo.pay_request_amount;

        // Unlike the approval path, the tax is not recomputed but parsed from the stored string.
        // Integer.parseInt throws NumberFormatException if that string is null or is not a plain
        // integer.
        int pay_tax_amount = Integer.parseInt(cancelInfo.pay_request_tax_amount);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(name);

        i.putExtra("action", "paymentRequest");
        i.putExtra("tmnId", payInfo.van_tid);
        i.putExtra("serial", payInfo.van_sub_id);
        i.putExtra("mchtId", payInfo.van_info);
        i.putExtra("trackId", "AXD_" + cancelInfo.nid);

        // 헤더
        String telegramType = "0420";
        String posEntry = "S";
        // PayType takes the stored installment string as it is, without reformatting it to two
        // digits.
        String payType = installment;

        // 기본
        String totalAmount = String.format("%012d", pay_amount);
        String taxAmount = String.format("%012d", pay_tax_amount);
        byte[] serviceAmount = getStrMoneytoTgAmount("0");
        String freeAmount = String.format("%012d", cancelInfo.pay_request_tax_free_amount);
        // Amount is the total minus the stored tax: 1000 and "72" give "000000000928".
        String Amount = String.format("%012d", pay_amount - pay_tax_amount);
        String signTrans = "N";
        String receiptNo = "X";
        String filler = "";
        String playType = "D";

        // 취소
        String authNum = orig_approval_no;
        String authDate = orig_approval_date;
        // trxId carries res_org_approval_num and is sent only on this cancel path; the
        // "vanPayment" cancel sends AuthNum and Authdate alone.
        String trxId = orig_tran_no;
        String payerName = payInfo.customer_name;
        String payerEmail = payInfo.customer_email;
        String payerTel = payInfo.customer_tel_num;

        // 값설정
        HashMap<String, byte[]> hashList = new HashMap<>();

        // 헤더
        hashList.put("TelegramType", telegramType.getBytes());      // 전문종류코드 (0200:신용승인요청, 0210: 신용승인응답, 0420:신용취소요청, 0430:신용취소응답)
        hashList.put("PosEntry", posEntry.getBytes());              // 입력방법
        hashList.put("PayType", payType.getBytes());

        // 기본
        hashList.put("TotalAmount", totalAmount.getBytes());
        hashList.put("TaxAmount", taxAmount.getBytes());
        hashList.put("ServicAmount", serviceAmount);
        hashList.put("FreeAmount", freeAmount.getBytes());
        hashList.put("Amount", Amount.getBytes());
        hashList.put("SignTrans", signTrans.getBytes());
        hashList.put("ReceiptNo", receiptNo.getBytes());
        hashList.put("AuthNum", authNum.getBytes());
        hashList.put("Authdate", authDate.getBytes());
        hashList.put("trxId", trxId.getBytes());
        hashList.put("Filler", filler.getBytes());
        hashList.put("PlayType", playType.getBytes());
        hashList.put("payerName", payerName.getBytes());
        hashList.put("payerEmail", payerEmail.getBytes());
        hashList.put("payerTel", payerTel.getBytes());

        i.putExtra("AdminInfo_Hash", hashList);

        return i;
    }

    /**
     * Builds the approval Intent with action "vanPayment". Unlike the "paymentRequest" builder, it
     * sends no tmnId, serial, mchtId, trackId or payer fields. Instead it puts the terminal id
     * into the map as DPTID, along with CardType, WorkType, BranchNM and BIZNO.
     */
    public static Intent getPayRequestActivityStartIntentVAN(Context context, ObjOrderCardPayRequestInfo order_info, int installment, ObjOrderCardPayInfo payInfo) {
        if(order_info == null) {
            return null;
        }

        int amount = order_info.pay_amount;

        ComponentName name = new ComponentName("com.mtouch.ksr03", "com.mtouch.ksnet.dpt.ks03.pay.httpcomunity.WebCheckActivity");

        // 세금(1/10)
        int pay_tax_amount = amount - order_info.pay_request_tax_free_object_amount;
        // Uses the same tax rule as the other approval builder: amount 1000 with nothing tax-free
        // gives 1000/1.1 ≈ 909.09, a tax of 90 and an Amount of 910.
        pay_tax_amount = (int)(pay_tax_amount - (double) pay_tax_amount / 1.1);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(name);
        i.putExtra("action", "vanPayment");

        // 헤더
        String telegramType = "0200";
        // van_tid travels inside the map here rather than as a "tmnId" extra, so payInfo.van_tid
        // must be non-null for getBytes.
        String dptId = payInfo.van_tid;
        String posEntry = "S";
        String payType = String.format("%02d", installment);

        // 기본
        String totalAmount = String.format("%012d", amount);
        String taxAmount = String.format("%012d", pay_tax_amount);
        byte[] serviceAmount = getStrMoneytoTgAmount("0");
        String freeAmount = String.format("%012d", order_info.pay_request_tax_free_object_amount);
        String Amount = String.format("%012d", amount - pay_tax_amount);
        String filler = "";
        String signTrans = "N";
        String playType = "D";
        // An empty CardType, BranchNM or BIZNO is still put into the map, as a zero-length byte
        // array.
        String cardType = "";       // CardType 01신용,02현금,03계좌,04체크
        String workType = "01";     // WorkType 01결제,02인증검증
        String branchNM = "";
        String bizNO = "";
        String receiptNo = "X";       // 영수증출력유무

        // 값설정
        HashMap<String, byte[]> hashList = new HashMap<>();

        // 헤더
        hashList.put("TelegramType", telegramType.getBytes());      // 전문종류코드 (0200:신용승인요청, 0210: 신용승인응답, 0420:신용취소요청, 0430:신용취소응답)
        hashList.put("DPTID", dptId.getBytes());                    // 발급받은 value
        hashList.put("PosEntry", posEntry.getBytes());              // 입력방법
        hashList.put("PayType", payType.getBytes());

        // 기본
        hashList.put("TotalAmount", totalAmount.getBytes());
        hashList.put("TaxAmount", taxAmount.getBytes());
        hashList.put("ServicAmount", serviceAmount);
        hashList.put("FreeAmount", freeAmount.getBytes());
        hashList.put("Amount", Amount.getBytes());
        hashList.put("Filler", filler.getBytes());
        hashList.put("SignTrans", signTrans.getBytes());
        hashList.put("PlayType", playType.getBytes());
        hashList.put("CardType", cardType.getBytes());              // CardType 01신용,02현금,03계좌,04체크
        hashList.put("WorkType", workType.getBytes());              // WorkType 01결제,02인증검증
        hashList.put("BranchNM", branchNM.getBytes());
        hashList.put("BIZNO", bizNO.getBytes());
        hashList.put("ReceiptNo", receiptNo.getBytes());            // 영수증출력유무

        i.putExtra("AdminInfo_Hash", hashList);

        return i;
    }

    /**
     * Builds the cancel counterpart of the "vanPayment" builder, with telegram type "0420", the
     * installment taken from the stored result, and the original approval number and date added at
     * the end.
     */
    public static Intent getPayCancelActivityStartIntentVAN(Context context, ObjOrderCardPayApprovalList.Item cancelInfo, ObjOrderCardPayInfo payInfo) {
        ComponentName name = new ComponentName("com.mtouch.ksr03", "com.mtouch.ksnet.dpt.ks03.pay.httpcomunity.WebCheckActivity");

        String installment = cancelInfo.res_installment;
        String orig_approval_no = cancelInfo.res_approval_num;
        String orig_approval_date = cancelInfo.res_approval_date;

        int pay_amount = cancelInfo.pay_request_amount;
        // Converting through Integer.toString and parseDouble just yields the int as a double. The
        // tax is then recomputed from the stored amount and tax-free amount by the approval
        // formula, done fully in double before a single truncation.
        double pay_tax = Double.parseDouble(Integer.toString(cancelInfo.pay_request_amount));
        double pay_text_free_amount = Double.parseDouble(Integer.toString(cancelInfo.pay_request_tax_free_amount));
        pay_tax = pay_tax - pay_text_free_amount;
        pay_tax = pay_tax - pay_tax / 1.1;
        // Amount 1000 with 200 tax-free gives 800 - 727.27 = 72.72, which casts to 72, so Amount
        // becomes 928, matching what the approval builder computes for the same inputs.
        int pay_tax_amount = (int)pay_tax;

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(name);

        i.putExtra("action", "vanPayment");

        // 헤더
        String telegramType = "0420";
        String dptId = payInfo.van_tid;
        String posEntry = "S";
        String payType = installment;

        // 기본
        String totalAmount = String.format("%012d", pay_amount);
        String taxAmount = String.format("%012d", pay_tax_amount);
        byte[] serviceAmount = getStrMoneytoTgAmount("0");
        String freeAmount = String.format("%012d", cancelInfo.pay_request_tax_free_amount);
        String Amount = String.format("%012d", pay_amount - pay_tax_amount);
        String filler = "";
        String signTrans = "N";
        String playType = "D";
        String cardType = "";       // CardType 01신용,02현금,03계좌,04체크
        String workType = "01";     // WorkType 01결제,02인증검증
        String branchNM = "";
        String bizNO = "";
        String receiptNo = "X";       // 영수증출력유무

        // 취소
        String authNum = orig_approval_no;
        String authDate = orig_approval_date;

        // 값설정
        HashMap<String, byte[]> hashList = new HashMap<>();

        // 헤더
        hashList.put("TelegramType", telegramType.getBytes());      // 전문종류코드 (0200:신용승인요청, 0210: 신용승인응답, 0420:신용취소요청, 0430:신용취소응답)
        hashList.put("DPTID", dptId.getBytes());                    // 발급받은 value
        hashList.put("PosEntry", posEntry.getBytes());              // 입력방법
        hashList.put("PayType", payType.getBytes());

        // 기본
        hashList.put("TotalAmount", totalAmount.getBytes());
        hashList.put("TaxAmount", taxAmount.getBytes());
        hashList.put("ServicAmount", serviceAmount);
        hashList.put("FreeAmount", freeAmount.getBytes());
        hashList.put("Amount", Amount.getBytes());
        hashList.put("Filler", filler.getBytes());
        hashList.put("SignTrans", signTrans.getBytes());
        hashList.put("PlayType", playType.getBytes());
        hashList.put("CardType", cardType.getBytes());              // CardType 01신용,02현금,03계좌,04체크
        hashList.put("WorkType", workType.getBytes());              // WorkType 01결제,02인증검증
        hashList.put("BranchNM", branchNM.getBytes());
        hashList.put("BIZNO", bizNO.getBytes());
        hashList.put("ReceiptNo", receiptNo.getBytes());            // 영수증출력유무

        // 원거래 승인번호, 승인일자
        hashList.put("AuthNum", authNum.getBytes());
        hashList.put("Authdate", authDate.getBytes());

        i.putExtra("AdminInfo_Hash", hashList);

        return i;
    }

    /**
     * Reads the payment app's reply, where the bundle's "isSuccess" picks the branch and a missing
     * flag reads as false. On success every field comes from the map by key, and a missing key
     * yields null. result_msg joins Message1 and Message2 with "/", so an absent part appears as
     * the text "null".
     */
    public static PayResult getPayRequestResultData(Bundle bundle, HashMap<String, String> resultList) {
        String action = bundle.getString("action");

        PayResult result = new PayResult();

        boolean isSuccess = bundle.getBoolean("isSuccess");
        if(isSuccess == true) {
            // Only "vanPayment" replies fill tran_num, shop_name and tran_serial_num; for any
            // other action they stay null.
            if("vanPayment".equals(action) == true) {
                result.tran_num = resultList.get("Dpt_Id");
                result.shop_name = resultList.get("Enterprise_Info");
                result.tran_serial_num = resultList.get("Full_Text_Num");
            }

            // 전문종류코드 (0200:신용승인요청, 0210: 신용승인응답, 0420:신용취소요청, 0430:신용취소응답)
            result.tran_type = resultList.get("TelegramType");
            result.result_code = resultList.get("Status");
            result.result_msg = resultList.get("Message1") + "/" + resultList.get("Message2");

            result.card_name = resultList.get("CardName");              // 카드종류
            result.card_num = resultList.get("CardNo");                 // 카드번호
            result.total_amount = resultList.get("TotalAmount");        // 거래금액
            result.tip = resultList.get("");                            // 봉사료
            result.installment = resultList.get("installment");         // 할부
            result.approval_num = resultList.get("AuthNum");            // 승인번호
            result.approval_date = resultList.get("Authdate");          // 승인일자
            result.org_approval_num = resultList.get("trxId");          // 거래번호
            result.acquirer_code = resultList.get("PurchaseCode");      // 매입사코드
            result.acquirer_name = resultList.get("PurchaseName");      // 매입사명

        } else {
            // On failure only result_code and result_msg are set; the fixed code "X" marks a
            // failure reported through the bundle rather than through the map's "Status".
            result.result_code = "X";                                   // 자체 오류 결과값
            result.result_msg = bundle.getString("resultMsg");          // 자체 오류 전달 메시지
        }

        return result;
    }

    /**
     * Strips commas and zero-pads the number to twelve digits, so "1,500" becomes "000000001500".
     * Long.parseLong throws NumberFormatException on any other non-digit text, and a null value
     * throws before the length check.
     */
    public static byte[] getStrMoneytoTgAmount(String value)
    {
        if(value.length() == 0)
            return "000000001004".getBytes();

        return String.format("%012d", Long.parseLong(value.replace(",",""))).getBytes();
    }

    /**
     * Gson-mapped holder for one reply; every field is a String, so amounts and codes are kept as
     * text.
     */
    public static class PayResult {
        @SerializedName("tran_num")                                 // 디바이스 아이디
        public String tran_num;
        @SerializedName("tran_type")                                // 거래종류
        public String tran_type;
        @SerializedName("card_num")                                 // 카드번호(신용카드 시)
        public String card_num;
        @SerializedName("card_name")                                // 카드종류(신용카드 시)
        public String card_name;

        @SerializedName("result_code")                              // 처리결과 코드
        public String result_code;
        @SerializedName("result_msg")                               // 처리결과 메시지
        public String result_msg;
        @SerializedName("total_amount")                             // 합계금액
        public String total_amount;
        @SerializedName("tax")                                      // 세금
        public String tax;
        @SerializedName("tax_free")                                 // 면세금액
        public String tax_free;
        @SerializedName("tip")                                      // 봉사료
        public String tip;
        @SerializedName("installment")                              // 할부
        public String installment;
        @SerializedName("approval_num")                             // 승인번호
        public String approval_num;
        @SerializedName("approval_date")                            // 승인일자
        public String approval_date;
        @SerializedName("org_approval_num")                         // 원 승인번호(취소 시 필요)
        public String org_approval_num;
        @SerializedName("acquirer_code")                            // 매입사코드(신용카드 시)
        public String acquirer_code;
        @SerializedName("acquirer_name")                            // 매입사명(신용카드 시)
        public String acquirer_name;
        @SerializedName("order_num")                                // 주문번호
        public String order_num;

        /**
         * The field name and the serialized name are both "stop_tid"; getOrderCardPayResultKsNet
         * copies the value into res_shop_tid.
         */
        @SerializedName("stop_tid")                                 // 가맹점 아이디
        public String stop_tid;
        @SerializedName("shop_biz_num")                             // 사업자번호
        public String shop_biz_num;
        @SerializedName("shop_name")                                // 상호명
        public String shop_name;
        @SerializedName("shop_owner")                               // 대표자명
        public String shop_owner;
        @SerializedName("shop_tel")                                 // 전화번호
        public String shop_tel;
        /**
         * getOrderCardPayResultKsNet does not copy shop_address, and getPayRequestResultData never
         * sets it.
         */
        @SerializedName("shop_address")                             // 주소
        public String shop_address;

        @SerializedName("tran_serial_num")                          // 단말기S/N
        public String tran_serial_num;
    }
}
