/*
 * Builds ACTION_VIEW intents on a second custom URI scheme that start a card payment or a
 * cancellation in an external app. The outcome returns as a URI to this app's app_schema with
 * authority pay. getPayRequestResultData reads that URI's query parameters into a PayResult, and
 * getOrderCardPayResultKovan merges the PayResult with the original request into an
 * ObjOrderCardPayResult. Every method is static with no shared state. Unlike the other variant,
 * tax-free amounts are never sent separately: VAT goes in vat, and everything else is folded into
 * amt.
 */
package norsaria.driver.mobileapp.ui.card.kovan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;

public class ObjCardPayKoVan {
    /**
     * Same Gson-named field layout as the other PayResult. getPayRequestResultData fills it from
     * callback URI parameters, and getOrderCardPayResultKovan copies it into the stored result.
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
     * Copies the request's identifiers and requested amount from o, and the response fields from
     * r. Neither o nor r may be null.
     */
    public static ObjOrderCardPayResult getOrderCardPayResultKovan( ObjOrderCardPayRequestInfo o, PayResult r ) {
        ObjOrderCardPayResult ret = new ObjOrderCardPayResult();
        ret.nid = o.nid;
        ret.order_id = o.order_id;

        ret.pay_type_category = o.type_category;
        ret.pay_type_cd = o.pay_type_cd;
        ret.pay_type_name = o.pay_type_name;
        ret.pay_amount = o.pay_amount;      // 본사 요청 결재 금액
        // The van id is fixed to 8 here instead of being passed in by the caller.
        ret.res_van_id = 8;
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
     * Cancel intent: paytype "0" marks the cancel, while the request intent sends "1". The
     * original approval number, date and installment come from item i, and cusTellNo from info.
     */
    public static Intent getPayCancelActivityStartIntent( Context context, ObjOrderCardPayApprovalList.Item i, ObjOrderCardPayInfo info ) {
        Uri.Builder b = new Uri.Builder().scheme( "bizonekovan" ).authority( "pay" );
        int tax_pay_amount = i.pay_request_amount;
        // Only VAT is subtracted, so amt keeps any tax-free part, e.g. 10000 with tax "909" gives
        // 9091. If the tax string does not parse, amt stays at the full request amount.
        try {
            tax_pay_amount = tax_pay_amount - Integer.parseInt( i.pay_request_tax_amount );
        }
        catch( Exception e ) {}
        Uri u = b
                .appendQueryParameter( "bizrno" , info.shop_biz_num )
                .appendQueryParameter( "tidNo" , info.van_tid )
                .appendQueryParameter( "CardOrCash" , "CARD" )
                .appendQueryParameter( "paytype" , "0" )
                .appendQueryParameter( "amt" , String.valueOf( tax_pay_amount ) )
                .appendQueryParameter( "vat" , i.pay_request_tax_amount )
                .appendQueryParameter( "sat" , String.valueOf( 0 ) )
                .appendQueryParameter( "callbackUrl" , context.getString( R.string.app_schema ) + "://pay" )
                .appendQueryParameter( "oriauthNo" , i.res_approval_num )
                .appendQueryParameter( "oriauthDate" , i.res_approval_date )
                .appendQueryParameter( "oriinstallment" , i.res_installment )
                .appendQueryParameter( "cusTellNo" , info.customer_tel_num )
                .build();
        return new Intent( Intent.ACTION_VIEW , u );
    }

    /**
     * Returns null only when info is null. cardinfo and context are read without checks.
     */
    public static Intent getPayRequestActivityStartIntent( Context context, ObjOrderCardPayRequestInfo info, int card_payment_price, ObjOrderCardPayInfo cardinfo ) {
        if( info == null )  return null;
        int total_pay_price = info.pay_amount;
        Uri.Builder b = new Uri.Builder().scheme( "bizonekovan" ).authority( "pay" );
        // The VAT is the truncated 1/11 share of the non-tax-free part, and amt is the total minus
        // VAT, so the tax-free part stays in amt. Example: total 10000 with tax-free 1000 gives
        // vat 818 and amt 9182.
        double amt = total_pay_price - info.pay_request_tax_free_object_amount;
        // 과세 금액 중 부가세 (1/11)
        int vat = (int)(amt - amt/1.1);

        b = b
            .appendQueryParameter( "bizrno" , cardinfo.shop_biz_num )
            .appendQueryParameter( "tidNo" , cardinfo.van_tid )
            .appendQueryParameter( "CardOrCash", "CARD" )
            .appendQueryParameter( "paytype", "1" )
            .appendQueryParameter( "amt", String.valueOf(total_pay_price - vat) )
            .appendQueryParameter( "vat", String.valueOf(vat) )
            .appendQueryParameter( "sat", String.valueOf(0) )
            .appendQueryParameter( "callbackUrl" , context.getString( R.string.app_schema ) + "://pay" );
        // card_payment_price is sent as installment only when it is above zero, so 0 or a negative
        // value leaves the parameter out.
        if( card_payment_price >  0 ) {
            b = b.appendQueryParameter( "installment", String.valueOf( card_payment_price ) );
        }
        return new Intent( Intent.ACTION_VIEW , b.build() );
    }

    /**
     * Reads the callback URI's query parameters into a PayResult. Throws when amt or vat is
     * missing or not an integer.
     */
    public static PayResult getPayRequestResultData( Uri data ) throws Exception {
        PayResult ret = new PayResult();

        ret.tran_num = data.getQueryParameter( "oid" );
        ret.tran_type = data.getQueryParameter( "paytype" );
        ret.card_num = data.getQueryParameter( "cardNo" );
        ret.card_name = data.getQueryParameter( "issueCompyName" );
        // The total is rebuilt as amt plus vat, e.g. amt 9091 and vat 909 give "10000".
        // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric value.
        ret.total_amount = Integer.parseInt( data.getQueryParameter( "amt" ) )
            + Integer.parseInt( data.getQueryParameter( "vat" ) ) + "";
        ret.tax = data.getQueryParameter( "vat" );
        ret.tip = data.getQueryParameter( "svc" );
        ret.installment = data.getQueryParameter( "installment" );
        ret.result_code = data.getQueryParameter( "Payresult" );
        ret.result_msg = data.getQueryParameter( "replyMessage" );
        ret.approval_num = data.getQueryParameter( "authNo" );
        ret.approval_date = data.getQueryParameter( "authDate" );
        ret.org_approval_num = data.getQueryParameter( "authTime" );
        ret.acquirer_code = data.getQueryParameter( "puchaCompyCode" );
        ret.acquirer_name = data.getQueryParameter( "puchaCompyName" );
        // order_num takes the cusTellNo parameter, which is the customer phone number sent on
        // cancel.
        ret.order_num = data.getQueryParameter( "cusTellNo" );
        ret.stop_tid = data.getQueryParameter( "TID" );
        ret.shop_biz_num = data.getQueryParameter( "" );
        ret.tran_serial_num = data.getQueryParameter( "CARD_REG_NO" );

        ret.shop_name = data.getQueryParameter( "" );
        ret.shop_owner = data.getQueryParameter( "" );
        ret.shop_address = data.getQueryParameter( "" );
        ret.shop_tel = data.getQueryParameter( "" );
        return ret;
    }
}
