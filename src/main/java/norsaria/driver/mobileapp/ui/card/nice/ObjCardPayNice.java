package norsaria.driver.mobileapp.ui.card.nice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class ObjCardPayNice {
    /**
     * Flat holder for one reply from the payment app; the SerializedName keys give Gson its JSON
     * names, while getPayRequestResultData fills the fields from URI parameters whose names differ
     * from these keys.
     */
    public static class PayResult {
        @SerializedName("tran_num")
        public String tran_num; //거래번호
        @SerializedName("tran_type")
        public String tran_type; //거래유형
        @SerializedName("card_num")
        public String card_num; //카드번호
        @SerializedName("card_name")
        public String card_name; //카드사
        @SerializedName("total_amount")
        public String total_amount; //총 이용금액
        @SerializedName("tax")
        public String tax; //부가세
        @SerializedName("tax_free")
        public String tax_free; //비과세
        @SerializedName("tip")
        public String tip; //봉사료
        @SerializedName("installment")
        public String installment; //할부개월수
        @SerializedName("result_code")
        public String result_code; //응답코드
        @SerializedName("result_msg")
        public String result_msg; //응답메세지
        @SerializedName("approval_num")
        public String approval_num; //승인번호
        @SerializedName("approval_date")
        public String approval_date; //승인/취소일자
        @SerializedName("org_approval_num")
        public String org_approval_num; //원거래승인번호
        @SerializedName("acquirer_code")
        public String acquirer_code; //매입사코드
        @SerializedName("acquirer_name")
        public String acquirer_name; //매입사명
        @SerializedName("order_num")
        public String order_num; //주문번호
        @SerializedName("stop_tid")
        public String stop_tid; //가맹점 터미널번호
        @SerializedName("shop_biz_num")
        public String shop_biz_num; //가맹점 사업자등록번호
        @SerializedName("tran_serial_num")
        public String tran_serial_num; //거래고유번호

        @SerializedName("shop_name")
        public String shop_name;
        @SerializedName("shop_owner")
        public String shop_owner;
        @SerializedName("shop_address")
        public String shop_address;
        @SerializedName("shop_tel")
        public String shop_tel;
    }

    /**
     * Builds the approval request (gubun 0100) for i_data's amount and returns null when i_data is
     * null; context and i_pay_info must be non-null because their members are read directly. The
     * store number, terminal ids and order number come from i_pay_info, not from i_data.
     */
    public static Intent getPayRequestActivityStartIntent(Context context, ObjOrderCardPayRequestInfo i_data, int i_installment_month, ObjOrderCardPayInfo i_pay_info){
        int pay_amount;
        long nid;

        if( i_data == null  )
            return null;

        pay_amount = i_data.pay_amount;
        nid = i_data.nid;

        // ACTION_VIEW with the DEFAULT and BROWSABLE categories lets the system resolve the apppos
        // link to an activity that accepts it as a browsable link.
        Intent call_intent = new Intent(Intent.ACTION_VIEW);
        call_intent.addCategory(Intent.CATEGORY_DEFAULT);
        call_intent.addCategory(Intent.CATEGORY_BROWSABLE);

        //0100 : 승인요청

        double tax_free_price = (pay_amount - i_data.pay_request_tax_free_object_amount);

        //과세금액에 포함된 부가세
        double tax_price = tax_free_price - tax_free_price / 1.1;

        SimpleDateFormat dformat = new SimpleDateFormat("MMddHHmmss");
        Date curTime = new Date();


        StringBuilder str = new StringBuilder();
        str.append("apppos://pay?");

        str.append("gubun=0100");
        str.append("&price="+String.valueOf(pay_amount));
        // taxAmount is the VAT inside the taxed part: the amount minus the tax-free share, minus
        // that divided by 1.1. For example, 10000 with tax-free 0 gives 10000 - 9090.909... =
        // 909.09..., and the int cast truncates this to 909 rather than rounding.
        str.append("&taxAmount="+String.valueOf((int)tax_price));

        // Values are concatenated without URL encoding, so a field holding & or = would turn into
        // extra parameters when Uri.parse reads the query.
        str.append("&bizno="+ i_pay_info.shop_biz_num);

        str.append("&catid="+ i_pay_info.van_tid);

        str.append("&appCatid="+ i_pay_info.van_sub_id);

        // oid is derived from nid through TsUtil.subString with 10 and "0"; the reply parser reads
        // the oid parameter into tran_num.
        str.append("&oid="+TsUtil.subString(""+nid, 10, "0"));

        // Installment months are sent only when positive and are zero-padded to two digits, so 3
        // becomes 03; 0 or a negative value sends no intMon at all.
        if( i_installment_month > 0 )
            str.append("&intMon="+String.format("%02d", i_installment_month));


        str.append("&cardNoView=true");

        // getPayRequestResultData reads this same merchantReserved2 key back into order_num.
        str.append("&merchantReserved2="+i_pay_info.order_num);

        str.append("&returnURI="+String.format("%s://default", context.getString(R.string.app_pos_schema)));

        //비과세금액이 0보다 크다면서, 300으로 나눠떨어지면 공제내역(cupDeposit)에 설정해 주자.
        if( i_data.pay_request_tax_free_object_amount > 0 && ((i_data.pay_request_tax_free_object_amount %300)==0) && pay_amount > i_data.pay_request_tax_free_object_amount )
            str.append("&cupDeposit="+i_data.pay_request_tax_free_object_amount);
        else
            str.append("&taxfreeAmount="+i_data.pay_request_tax_free_object_amount);

        // The tax-free share has gone out as exactly one parameter. cupDeposit is used when the
        // share is positive, a multiple of 300 and below pay_amount; otherwise taxfreeAmount is
        // used. For example, 600 of 10000 gives cupDeposit=600, while 500, 0, or a share equal to
        // pay_amount gives taxfreeAmount.
        call_intent.setData(Uri.parse(str.toString()));
        return call_intent;
    }

    /**
     * Builds the resend request (gubun 0700) that ReceiveCardPayNice sends when a reply carries
     * result code 9034. The price is i_cancelData's pay_request_amount when i_cancelData is given,
     * otherwise i_data's pay_amount. Unlike the approval request, it carries no tax, installment,
     * card view or order number fields. Returns null when i_data is null.
     */
    public static Intent getPayReSendActivityStartIntent(Context context, ObjOrderCardPayRequestInfo i_data, ObjOrderCardPayApprovalList.Item i_cancelData, ObjOrderCardPayInfo i_pay_info){
        int pay_amount;
        long nid;

        if( i_data == null  )
            return null;

        pay_amount = i_data.pay_amount;

        if( i_cancelData != null )
            pay_amount = i_cancelData.pay_request_amount;

        nid = i_data.nid;

        Intent call_intent = new Intent(Intent.ACTION_VIEW);
        call_intent.addCategory(Intent.CATEGORY_DEFAULT);
        call_intent.addCategory(Intent.CATEGORY_BROWSABLE);

        StringBuilder str = new StringBuilder();

        String str_price = "&price="+String.valueOf(pay_amount);
        String str_biz_num = "&bizno="+ i_pay_info.shop_biz_num;
        String str_van_tid = "&catid="+ i_pay_info.van_tid;
        String str_van_sub_id = "&appCatid="+ i_pay_info.van_sub_id;
        String str_return_uri = "&returnURI="+String.format("%s://default", context.getString(R.string.app_pos_schema));
        String str_oid = "&oid="+TsUtil.subString(""+nid, 10, "0");
        str.append("apppos://pay?");

        str.append("gubun=0700"+str_price+str_biz_num+str_van_tid+str_van_sub_id+str_return_uri+str_oid);

        call_intent.setData(Uri.parse(str.toString()));
        return call_intent;
    }

    /**
     * Builds the cancel request (gubun 0400) from a stored approval record; there is no null
     * check, so both i_pay_info and i_base_pay_info must be non-null. The amounts come from the
     * approval record, while the terminal ids, store number and order number come from
     * i_base_pay_info.
     */
    public static Intent getPayCancelActivityStartIntent(Context context, ObjOrderCardPayApprovalList.Item i_pay_info, ObjOrderCardPayInfo i_base_pay_info){
        Intent call_intent = new Intent(Intent.ACTION_VIEW);
        call_intent.addCategory(Intent.CATEGORY_DEFAULT);
        call_intent.addCategory(Intent.CATEGORY_BROWSABLE);

        double tax_price;
        double tax_free_price;

        // Same VAT split as the approval request, but over the approval record's amounts. For
        // example, 20000 with 2000 tax-free gives 18000 and a tax of about 1636.36, which is sent
        // as 1636.
        tax_free_price = (i_pay_info.pay_request_amount - i_pay_info.pay_request_tax_free_amount);
        //과세금액에 포함된 부가세
        tax_price = tax_free_price - tax_free_price / 1.1;

        StringBuilder str = new StringBuilder();
        str.append("apppos://pay?");

        //0400 : 결제취소요청
        str.append("gubun=0400");
        str.append("&price="+String.valueOf(i_pay_info.pay_request_amount));
        str.append("&taxAmount="+String.valueOf((int)tax_price));
        str.append("&catid="+ i_base_pay_info.van_tid);
        str.append("&appNo="+ i_pay_info.res_approval_num);
        // appDt takes the first six characters of the stored approval date; a null date or one
        // shorter than six characters throws here, and nothing in this method catches it.
        str.append("&appDt="+i_pay_info.res_approval_date.substring(0, 6));
        str.append("&bizno="+ i_base_pay_info.shop_biz_num);

        str.append("&returnURI="+String.format("%s://default", context.getString(R.string.app_pos_schema)));

        str.append("&merchantReserved2="+i_base_pay_info.order_num);
        str.append("&appCatid="+ i_base_pay_info.van_sub_id);

        // The same positive, multiple-of-300, below-the-total rule chooses between cupDeposit and
        // taxfreeAmount, applied to the approval record's amounts.
        if( i_pay_info.pay_request_tax_free_amount > 0 && ((i_pay_info.pay_request_tax_free_amount %300)==0) && i_pay_info.pay_request_amount > i_pay_info.pay_request_tax_free_amount )
            str.append("&cupDeposit="+i_pay_info.pay_request_tax_free_amount);
        else
            str.append("&taxfreeAmount="+i_pay_info.pay_request_tax_free_amount);
        call_intent.setData(Uri.parse(str.toString()));

        return call_intent;
    }

    /**
     * Copies the reply's query parameters into a new PayResult, and any parameter that is absent
     * leaves its field null. gubun must be present, because tran_type is compared with equals and
     * a null makes the method throw. tax, tax_free and tip are never read, so they stay null.
     */
    public static PayResult getPayRequestResultData(Uri i_uri) throws Exception{
        Uri uri;
        PayResult data;
        data = new PayResult();
        uri = i_uri;

        data.tran_num = uri.getQueryParameter("oid"); //거래번호
        data.tran_type = uri.getQueryParameter("gubun"); //거래유형
        data.card_num = uri.getQueryParameter("cardNo"); //카드번호
        data.card_name = uri.getQueryParameter("issuerCd");         //카드사

        data.total_amount = uri.getQueryParameter("appPrice");   //총 이용금액
        data.installment = uri.getQueryParameter("intMon");     //할부개월수
        data.result_code = uri.getQueryParameter("resultCode");       //응답코드
        data.result_msg = uri.getQueryParameter("");         //응답메세지
        data.approval_num = uri.getQueryParameter("appNo");     //승인번호

        // A reply of type 0401 takes its date from cancelDt; every other type reads appDt.
        if(data.tran_type.equals("0401"))
            data.approval_date = uri.getQueryParameter("cancelDt"); //취소일자
        else
            data.approval_date = uri.getQueryParameter("appDt"); //승인일자

        data.org_approval_num = uri.getQueryParameter("hash");//원거래승인번호
        data.acquirer_code = uri.getQueryParameter("acquirerCd");//매입사코드
        data.acquirer_name = uri.getQueryParameter("");//매입사명

        data.order_num = uri.getQueryParameter("merchantReserved2");               //주문번호
        data.stop_tid = uri.getQueryParameter("appCatid");                   //가맹점 터미널번호
        data.shop_biz_num = uri.getQueryParameter("");             //가맹점 사업자등록번호
        data.tran_serial_num = uri.getQueryParameter("niceSerialNo");       //거래고유번호
        data.shop_name = uri.getQueryParameter("");
        data.shop_owner = uri.getQueryParameter("");
        data.shop_address = uri.getQueryParameter("");
        data.shop_tel = uri.getQueryParameter("");
        return data;
    }
}
