/*
 * Wraps the JSON "list" array of pay request records, which Gson reads into Items carrying a nid,
 * order_id, amounts, card details and res_* approval data. getList returns the live list, and
 * getObject searches it for an Item by nid.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjOrderDivisionPayList
{
    @SerializedName("list")         private ArrayList<ObjOrderDivisionPayList.Item> list = new ArrayList<>();

    public ArrayList<ObjOrderDivisionPayList.Item> getList()
    {
        return list;
    }

    /**
     * Scans in list order and returns the first Item whose nid matches, so with nids 5, 9, 9 a
     * query for 9 gives the second element. It returns null for a null list or when nothing
     * matches.
     */
    public ObjOrderDivisionPayList.Item getObject( long nid )
    {
        if( list == null )
            return null;

        for( ObjOrderDivisionPayList.Item obj : list )
        {
            if( obj.nid == nid )
                return obj;
        }

        return null;
    }

    public class Item
    {
        @SerializedName("nid")           public long nid;
        @SerializedName("pay_request_type_cd") public int pay_request_type_cd;
        @SerializedName("pay_request_category_company_id") public int pay_request_category_company_id = 0;
        @SerializedName("pay_type_category") public String pay_type_category;
        /**
         * Amounts mix types: pay_request_amount is an int while pay_request_tax_amount and
         * product_cost are Strings, so arithmetic across them needs a parse first.
         */
        @SerializedName("pay_request_tax_amount") public String pay_request_tax_amount;

        @SerializedName("order_id")      public long order_id;
        @SerializedName("pay_request_amount") public int pay_request_amount;
        @SerializedName("card_nid")      public int card_nid;
        @SerializedName("card_name")      public String card_name;
        @SerializedName("product_cost")  public String product_cost;
        @SerializedName("product_name")  public String product_name;

        @SerializedName("res_installment")  public String res_installment;
        @SerializedName("res_acquirer_name")  public String res_acquirer_name;
        @SerializedName("res_approval_num")  public String res_approval_num;
        @SerializedName("res_approval_date")  public String res_approval_date;
        @SerializedName("res_tran_num")  public String res_tran_num;
        @SerializedName("res_tran_serial_num")  public String res_tran_serial_num;
        @SerializedName("is_use_dup_check")  public int  is_use_dup_check = 0;
    }
}
