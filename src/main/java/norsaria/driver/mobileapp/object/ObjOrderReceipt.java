/*
 * Parses a JSON "list" of receipt records into Item objects whose card, customer, approval, amount
 * and shop fields are all Strings except the two ids. Besides the JSON fields, each Item holds a
 * Bitmap and an index that exist only in the app. initData and setData clear or copy the JSON
 * fields alone. getBitmap falls back to a newly made image when no Bitmap was set.
 */
package norsaria.driver.mobileapp.object;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjOrderReceipt
{
    @SerializedName("list")       private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList()
    {
        return list;
    }

    /**
     * Static nested, so Gson can build it through its no-arg constructor, and every "" or 0
     * initializer holds for keys the JSON lacks.
     */
    public static class Item
    {
        @SerializedName("nid")                  public long nid = 0;
        @SerializedName("order_id")             public long order_id = 0;           // 주문아이디

        @SerializedName("receipt_name")         public String receipt_name = "";    // 제목

        @SerializedName("card_name")            public String card_name = "";       // 카드명
        @SerializedName("card_num")             public String card_num = "";        // 카드번호
        @SerializedName("expiry_date")          public String expiry_date = "";     // 유효기간

        @SerializedName("customer_name")        public String customer_name = "";   // 고객명
        @SerializedName("customer_tel")         public String customer_tel = "";    // 고객전화번호

        @SerializedName("approval_date")        public String approval_date = "";   // 승인일자
        @SerializedName("approval_num")         public String approval_num = "";    // 승인번호

        @SerializedName("cancel_date")          public String cancel_date = "";     // 취소일시

        @SerializedName("res_installment")      public String res_installment = "";  // 응답 할부
        @SerializedName("res_tran_type")        public String res_tran_type = "";    // 거래 형태

        /**
         * Amounts arrive as text, a total that includes tax and the tax part of it, so any
         * arithmetic has to parse them first.
         */
        @SerializedName("res_total_amount")     public String res_total_amount = "";  // 총 결제금액 ( 부가세 포함금액 )
        @SerializedName("res_amount_tax")       public String res_amount_tax = "";    // 총 결제금액중 부가세 금액

        @SerializedName("res_shop_name")        public String res_shop_name = "";    // 상호
        @SerializedName("res_shop_biz_num")     public String res_shop_biz_num = ""; // 사업자번호
        @SerializedName("res_shop_address")     public String res_shop_address = ""; // 주소
        @SerializedName("res_shop_owner")       public String res_shop_owner = "";   // 가맹점정보 : 대표자
        @SerializedName("res_shop_tel")         public String res_shop_tel = "";     // 대표전화번호
        @SerializedName("res_shop_phone_num")   public String res_shop_phone_num = ""; // 핸드폰번호
        @SerializedName("res_sign_data")        public String res_sign_data = "";   // 전자서명 데이타

        /**
         * transient keeps the image out of Gson parsing and output, so it is set only through
         * setBitmap and never filled from JSON.
         */
        public transient Bitmap m_bitmap = null;
        public int index = 0;

        /**
         * Blanks each JSON-bound field to 0 or "" but leaves m_bitmap and index as they were.
         */
        public void initData()
        {
            nid = 0;
            order_id = 0;
            receipt_name = "";
            card_name = "";
            card_num = "";
            expiry_date = "";
            customer_name = "";
            customer_tel = "";
            approval_date = "";
            approval_num = "";
            cancel_date = "";
            res_installment = "";
            res_tran_type = "";
            res_total_amount = "";
            res_amount_tax = "";
            res_shop_name = "";
            res_shop_biz_num = "";
            res_shop_address = "";
            res_shop_owner = "";
            res_shop_tel = "";
            res_shop_phone_num = "";
            res_sign_data = "";
        }

        /**
         * Copies the JSON-bound fields from item and ignores a null item. m_bitmap and index are
         * not copied, so the receiver keeps its own image and position.
         */
        public void setData( Item item )
        {
            if( item == null )
                return;

            nid = item.nid;
            order_id = item.order_id;
            receipt_name = item.receipt_name;
            card_name = item.card_name;
            card_num = item.card_num;
            expiry_date = item.expiry_date;
            customer_name = item.customer_name;
            customer_tel = item.customer_tel;
            approval_date = item.approval_date;
            approval_num = item.approval_num;
            cancel_date = item.cancel_date;
            res_installment = item.res_installment;
            res_tran_type = item.res_tran_type;
            res_total_amount = item.res_total_amount;
            res_amount_tax = item.res_amount_tax;
            res_shop_name = item.res_shop_name;
            res_shop_biz_num = item.res_shop_biz_num;
            res_shop_address = item.res_shop_address;
            res_shop_owner = item.res_shop_owner;
            res_shop_tel = item.res_shop_tel;
            res_shop_phone_num = item.res_shop_phone_num;
            res_sign_data = item.res_sign_data;
        }

        public void setBitmap( Bitmap obj )
        {
            m_bitmap = obj;
        }

        /**
         * Returns the stored image, or, when none is set, a new 128 by 64 ARGB_8888 bitmap (128 ×
         * 64 × 4 = 32,768 bytes of pixels). That bitmap is not stored, so each such call allocates
         * another one, and anything drawn on it is not kept by the item.
         */
        public Bitmap getBitmap()
        {
            if( m_bitmap == null )
            {
                Bitmap bitmap = Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888);
                return bitmap;
            }

            return m_bitmap;
        }
    }
}
