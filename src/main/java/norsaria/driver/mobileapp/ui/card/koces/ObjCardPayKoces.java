/*
 * Builds Android ACTION_VIEW intents whose custom-scheme URIs carry a card payment request or a
 * cancellation to an external payment app. Each URI sets callbackAppUrl from this app's app_schema
 * string resource, so the outcome comes back to this app. The returned ISPData is flattened into a
 * PayResult by getPayRequestResultData. getOrderCardPayResultKoces then merges that PayResult with
 * the original request into an ObjOrderCardPayResult. Every method is static and no state is
 * shared, so the only required order is request or cancel intent, then the returned data, then the
 * merge.
 */
package norsaria.driver.mobileapp.ui.card.koces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class ObjCardPayKoces {
    /**
     * Flat holder for one payment or cancellation outcome, with Gson field names.
     * getPayRequestResultData fills it and getOrderCardPayResultKoces reads it field by field, so
     * a new field must be handled in both methods to reach the final result.
     */
    public static class PayResult {
        @SerializedName("tran_num")         public String tran_num;         // 거래번호
        @SerializedName("tran_type")        public String tran_type;        // 거래타입 0:결재, 1:결재취소
        @SerializedName("card_num")         public String card_num;         // 카드번호
        @SerializedName("card_name")        public String card_name;        // 카드이름
        @SerializedName("total_amount")     public String total_amount;     // 총결재금액
        @SerializedName("tax")              public String tax;              // 세금
        @SerializedName("tax_free")         public String tax_free;         // 면세금액
        @SerializedName("tip")              public String tip;              // 봉사료(팁)
        @SerializedName("installment")      public String installment;      // 할부
        @SerializedName("result_code")      public String result_code;      // 응답코드
        @SerializedName("result_msg")       public String result_msg;       // 응답메시지
        @SerializedName("approval_num")     public String approval_num;     // 승인번호
        @SerializedName("approval_date")    public String approval_date;    // 승인일자
        @SerializedName("org_approval_num") public String org_approval_num; // 원승인번호
        @SerializedName("acquirer_code")    public String acquirer_code;    // 매입사코드
        @SerializedName("acquirer_name")    public String acquirer_name;    // 매입사명
        @SerializedName("order_num")        public String order_num;        // 주문번호. 사용자가 입력한 전화번호로 치환될 가능성있음.
        @SerializedName("stop_tid")         public String stop_tid;         // 단말기번호
        @SerializedName("shop_biz_num")     public String shop_biz_num;     // 사업자 번호
        @SerializedName("shop_name")        public String shop_name;        // 업체명
        @SerializedName("shop_owner")       public String shop_owner;       // 업체 대표자
        @SerializedName("shop_address")     public String shop_address;     // 업체 주소
        @SerializedName("shop_tel")         public String shop_tel;         // 업체 전화번호
        @SerializedName("tran_serial_num")  public String tran_serial_num;  // 거래일련번호
    }

    /**
     * Copies the request's identifiers, pay type and requested amount from o, and the response
     * fields from r, into a new result tagged with the caller's van_id. Both o and r are read
     * without null checks, so neither may be null. shop_address from r is not carried over.
     */
    public static ObjOrderCardPayResult getOrderCardPayResultKoces( ObjOrderCardPayRequestInfo o, PayResult r, int van_id ) {
        ObjOrderCardPayResult ret = new ObjOrderCardPayResult();
        ret.nid = o.nid;
        ret.order_id = o.order_id;

        ret.pay_type_category = o.type_category;
        ret.pay_type_cd = o.pay_type_cd;
        ret.pay_type_name = o.pay_type_name;
        ret.pay_amount = o.pay_amount;      // 본사 요청 결재 금액
        ret.res_van_id = van_id;
        ret.res_tran_num = r.tran_num;
        ret.res_tran_type = r.tran_type;
        ret.res_card_num = r.card_num;
        ret.res_card_name = r.card_name;
        ret.res_total_amount = r.total_amount;
        ret.res_tax = r.tax;
        ret.res_tax_free = r.tax_free;
        ret.res_tip = r.tip;
        ret.res_installment = r.installment;
        ret.res_result_cd = r.result_code;
        ret.res_result_msg = r.result_msg;
        ret.res_approval_num = r.approval_num;
        ret.res_approval_date = r.approval_date;
        ret.res_org_approval_num = r.org_approval_num;
        ret.res_acquirer_code = r.acquirer_code;
        ret.res_acquirer_name = r.acquirer_name;
        ret.res_order_num = r.order_num;
        ret.res_shop_tid = r.stop_tid;
        ret.res_shop_biz_num = r.shop_biz_num;
        ret.res_shop_name = r.shop_name;
        ret.res_shop_owner = r.shop_owner;
        ret.res_shop_tel = r.shop_tel;
        ret.tran_serial_num = r.tran_serial_num;
        return ret;
    }

    /**
     * Cancel intent for an earlier approval: the amounts come from item i, and the original
     * approval number, date and installment are echoed back as the src* parameters. isRetr
     * switches cardCashSe between RETR and CARD. delngSe is "0" here, while the request intent
     * sends "1".
     */
    public static Intent getPayCancelActivityStartIntent( Context context, ObjOrderCardPayApprovalList.Item i, ObjOrderCardPayInfo info, boolean isRetr ) {
        Uri.Builder b = new Uri.Builder().scheme( "fpispkoces" ).authority( "default" );
        int tax_pay_amount = i.pay_request_amount;
        // The taxable supply is the request amount minus VAT minus the tax-free part, e.g. 10000
        // with tax "909" and tax-free 0 gives 9091. If pay_request_tax_amount does not parse as an
        // int, the exception is thrown before either subtraction, so splpc becomes the full
        // request amount.
        try {
            int vat_amt = Integer.parseInt( i.pay_request_tax_amount );
            int no_tax_amt = i.pay_request_tax_free_amount;
            tax_pay_amount -= vat_amt;
            tax_pay_amount -= no_tax_amt;
        }
        catch( Exception e ) {}

        Uri.Builder u = b.appendQueryParameter( "bizrno" , info.shop_biz_num )
                .appendQueryParameter( "trmnlNo" , info.van_tid );
        if( isRetr ) u = u.appendQueryParameter( "cardCashSe" , "RETR" );
        else         u = u.appendQueryParameter( "cardCashSe" , "CARD" );
        u = u.appendQueryParameter( "delngSe" , "0" )
                .appendQueryParameter( "splpc" , String.valueOf( tax_pay_amount ) )
                .appendQueryParameter( "vat" , i.pay_request_tax_amount )
                .appendQueryParameter( "taxxpt" , String.valueOf( 0 ) );
        // A tax-free amount that is positive, a multiple of 300 and below the total is sent as
        // CupAmt with taxfree 0. Any other amount goes into taxfree with CupAmt 0. For example,
        // 900 of 5000 gives CupAmt=900, while 1000 of 5000 gives taxfree=1000.
        if( i.pay_request_tax_free_amount > 0 && (i.pay_request_tax_free_amount%300) == 0 && i.pay_request_amount > i.pay_request_tax_free_amount ) {
            u = u.appendQueryParameter( "taxfree" , String.valueOf( 0 ) )
                    .appendQueryParameter( "CupAmt" , String.valueOf( i.pay_request_tax_free_amount ) );
        } else {
            u = u.appendQueryParameter( "taxfree" , String.valueOf( i.pay_request_tax_free_amount ) )
                    .appendQueryParameter( "CupAmt" , String.valueOf( 0 ) );
        }
        // BillNo is the date string from getDateYYMMdd followed by the item's nid passed through
        // TsUtil.subString with 6 and "0". aditInfo carries the order id so it can be matched when
        // the result returns.
        u = u.appendQueryParameter( "callbackAppUrl" , context.getString( R.string.app_schema ) + "://default" )
                .appendQueryParameter( "aditInfo", "" + info.order_id )
                .appendQueryParameter( "srcInstlmtMonth" , i.res_installment )
                .appendQueryParameter( "srcConfmNo" , i.res_approval_num )
                .appendQueryParameter( "srcConfmDe" , i.res_approval_date )
                .appendQueryParameter( "BillNo" , String.format( "%s" , TsUtil.getDateYYMMdd() ) + TsUtil.subString( (i.nid + ""), 6, "0" ) );
        return new Intent(Intent.ACTION_VIEW , u.build() );
    }

    /**
     * Returns null only when info is null. cardinfo and context are used without checks.
     */
    public static Intent getPayRequestActivityStartIntent( Context context, ObjOrderCardPayRequestInfo info, int card_payment_price, ObjOrderCardPayInfo cardinfo, boolean isRetr ) {
        if( info == null )  return null;
        int total_pay_price = info.pay_amount;
        long pay_cd = info.nid;
        Uri.Builder b = new Uri.Builder().scheme( "fpispkoces" ).authority( "default" );
        // Only the part that is not tax-free is taxed, and the VAT is its 1/11 share, truncated by
        // the int cast. Example: total 10000 with tax-free 1000 gives amt 9000, 9000/1.1 ≈ 8181.8,
        // vat 818, and splpc 10000-818-1000 = 8182.
        double amt = total_pay_price - info.pay_request_tax_free_object_amount;
        // 과세 금액 중 부가세 (1/11)
        int vat = (int)(amt - amt/1.1);

        b = b.appendQueryParameter( "bizrno" , cardinfo.shop_biz_num )
                .appendQueryParameter( "trmnlNo" , cardinfo.van_tid );
        if( isRetr ) b = b.appendQueryParameter( "cardCashSe" , "RETR" );
        else         b = b.appendQueryParameter( "cardCashSe" , "CARD" );
        b = b.appendQueryParameter( "delngSe" , "1" )
                .appendQueryParameter( "splpc" , String.valueOf(total_pay_price - vat - info.pay_request_tax_free_object_amount) )
                .appendQueryParameter( "vat" , String.valueOf(vat) )
                .appendQueryParameter( "taxxpt" , String.valueOf( 0 ) );
        // Same tax-free split as the cancel intent: positive, a multiple of 300 and below the
        // total goes to CupAmt, anything else goes to taxfree.
        if( (info.pay_request_tax_free_object_amount > 0) && ((info.pay_request_tax_free_object_amount%300) == 0) && (total_pay_price > info.pay_request_tax_free_object_amount) ) {
            b = b.appendQueryParameter( "taxfree", String.valueOf( 0 ) )
                    .appendQueryParameter( "CupAmt", String.valueOf( info.pay_request_tax_free_object_amount ) );
        } else {
            b = b.appendQueryParameter( "taxfree", String.valueOf( info.pay_request_tax_free_object_amount ) )
                    .appendQueryParameter( "CupAmt", String.valueOf( 0 ) );
        }


        // Uses the device phone number and falls back to phoneNum stored in the PrefData
        // preferences. A non-empty result loses its first character before it is used.
        String phonenumber = TsUtil.getDevicePhoneNumber( context );
        if( phonenumber == null || phonenumber.length() == 0 ) {
            SharedPreferences appPref = context.getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
            phonenumber = appPref.getString( "phoneNum", "" );
        }
        if( phonenumber != null && phonenumber.length() > 0 ) {
            phonenumber = phonenumber.substring( 1, phonenumber.length() );
        }
        if( TsUtil.isEmptyString( cardinfo.van_sub_id ) == false ) {
            // "D", then van_sub_id left-padded with zeros to 9 characters (any space inside it
            // also becomes '0'), then the phone right-aligned in 10 characters. The minimum widths
            // make this at least 20 characters, so the substring cannot fail. Example: id "123"
            // and phone "1012345678" give "D0000001231012345678".
            String mrhstInfo = "D" + String.format( "%9s", cardinfo.van_sub_id ).replace( " ", "0" ) + String.format("%10s", phonenumber);
            b = b.appendQueryParameter( "mrhstInfo", mrhstInfo.substring( 0, 20 ) );
        }

        b = b.appendQueryParameter( "callbackAppUrl" , context.getString( R.string.app_schema ) + "://default" )
                .appendQueryParameter("aditInfo", "" + cardinfo.order_id);
        // For a card payment (isRetr false), card_payment_price is sent as srcInstlmtMonth. For
        // RETR the parameter is left out.
        if( isRetr == false ) {
            b = b.appendQueryParameter( "srcInstlmtMonth", String.valueOf( card_payment_price ) );
        }
        // BillNo is built the same way as on cancel, but from the request's nid.
        b = b.appendQueryParameter( "BillNo", String.format( "%s", TsUtil.getDateYYMMdd() ) + TsUtil.subString( (pay_cd + ""), 6, "0" ) );
        return new Intent(Intent.ACTION_VIEW , b.build() );
    }

    /**
     * Maps the returned ISPData onto a PayResult. tip is always an empty string, and result_code
     * is reduced to one of two fixed codes.
     */
    public static PayResult getPayRequestResultData( ISPData data) {
        PayResult ret = new PayResult();

        ret.tran_num = data.getStoreCatId();
        ret.tran_type = data.getPaymentType();
        ret.card_num = data.getCardNumber();
        ret.card_name = data.getIssuingCompanyName();
        ret.total_amount = data.getOrderSupply();
        ret.tax = data.getOrderVat();
        ret.tax_free = data.getOrderTax();
        ret.tip = "";
        ret.installment = data.getInstallment();
        // An empty result or "X" becomes "9999", and any other value becomes "0000". result_msg is
        // copied in both cases.
        if( TsUtil.isEmptyString( data.getResult()) || data.getResult().equals("X") ) {
            ret.result_code = "9999";
        }
        else {
            ret.result_code = "0000";
        }
        ret.result_msg = data.getMessage();
        ret.approval_num = data.getAuthNumber();
        ret.approval_date = data.getAuthDate();
        ret.org_approval_num = data.getAuthTime();
        ret.acquirer_code = data.getBuyingCompanyCode();
        ret.acquirer_name = data.getBuyingCompanyName();
        ret.order_num = data.getUniqueKey();
        ret.stop_tid = data.getStoreRootCatId();
        ret.shop_biz_num = data.getStoreNumber();
        ret.tran_serial_num = data.getTradeKey();
        return ret;
    }
}
