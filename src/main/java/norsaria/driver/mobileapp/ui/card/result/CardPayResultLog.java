/*
 * Keeps a local SQLite log of card payment results in the PAY_LOG table: one row per saved result,
 * every row read back as a list, and rows removed by request nid. Each static method builds its
 * own DatabaseHelper, opens the database, performs one operation and closes it, so no connection
 * is shared between calls. Failures are logged at debug level and reported only through the return
 * value: false from save, null from load, and nothing from delete.
 */
package norsaria.driver.mobileapp.ui.card.result;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

import norsaria.driver.mobileapp.database.DatabaseHelper;
import norsaria.driver.mobileapp.database.DatabaseTableSchema;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class CardPayResultLog {
    /**
     * Set only by prepareSendMsgDB; the static methods use their own local helper of the same name
     * instead.
     */
    private DatabaseHelper m_db_helper = null;

    /**
     * Deletes every row whose req_nid equals nid, so several saves for one request are removed
     * together; a nid with no rows changes nothing. Errors are logged, and the database is closed
     * either way.
     */
    public static void deleteCardPayResult(Context context, long nid){
        SQLiteDatabase db;
        DatabaseHelper m_db_helper;

        m_db_helper = new DatabaseHelper(context.getApplicationContext());
        db = m_db_helper.getWritableDatabase();

        if( db == null )
            return;

        try{
            db.delete(m_db_helper.getTableName(DatabaseTableSchema.DB_TABLE.PAY_LOG), "req_nid = ?", new String[]{String.valueOf(nid)});
        }catch (SQLiteException sqle){
            Log.d("zena_soft", sqle.getMessage());
        }catch (Exception e){
            Log.d("zena_soft", e.getMessage());
        }

        db.close();
    }

    /**
     * Inserts one row built from i_data and returns true once insert returns without throwing; the
     * row id that insert returns is not checked. Returns false for a null i_data, a null database
     * or an exception.
     */
    public static boolean saveCardPayResult(Context context, ObjOrderCardPayResult i_data, int van_id){
        DatabaseHelper m_db_helper;
        SQLiteDatabase db;
        ContentValues cvalue;

        // The helper is created before the null check, but no database is opened until i_data is
        // known to be non-null.
        m_db_helper = new DatabaseHelper(context);

        if( i_data == null )
            return false;

        db = m_db_helper.getWritableDatabase();

        if( db == null )
            return false;

        try{
            cvalue = new ContentValues();

            // The three activity_ columns are written here, but loadCardPayLog does not read them
            // back.
            cvalue.put("activity_request_code", i_data.activity_request_code);
            cvalue.put("activity_result_code", i_data.activity_result_code);
            cvalue.put("activity_result_message", i_data.activity_result_message);

            cvalue.put("req_nid", i_data.nid );
            cvalue.put("order_id", i_data.order_id);
            // The stored van id is the van_id argument, not any van field on i_data;
            // ReceiveCardPayNice passes 6.
            cvalue.put("van_id", van_id);
            // String.valueOf turns a null category or name into the text "null" rather than a SQL
            // NULL.
            cvalue.put("pay_type_category", String.valueOf(i_data.pay_type_category));
            cvalue.put("pay_type_cd", i_data.pay_type_cd);
            cvalue.put("pay_type_name", String.valueOf(i_data.pay_type_name));
            cvalue.put("pay_amount", i_data.pay_amount );
            cvalue.put("res_tran_num", TsUtil.getNotNullString(i_data.res_tran_num));
            cvalue.put("res_tran_type", TsUtil.getNotNullString(i_data.res_tran_type));
            cvalue.put("res_card_num", TsUtil.getNotNullString(i_data.res_card_num));
            cvalue.put("res_card_name", TsUtil.getNotNullString(i_data.res_card_name));
            cvalue.put("res_total_amount", TsUtil.getNotNullString(i_data.res_total_amount));
            cvalue.put("res_tax", TsUtil.getNotNullString(i_data.res_tax));
            cvalue.put("res_tax_free", TsUtil.getNotNullString(i_data.res_tax_free));
            cvalue.put("res_tip", TsUtil.getNotNullString(i_data.res_tip));
            cvalue.put("res_installment", TsUtil.getNotNullString(i_data.res_installment));
            cvalue.put("res_result_cd", TsUtil.getNotNullString(i_data.res_result_cd));
            cvalue.put("res_result_msg", TsUtil.getNotNullString(i_data.res_result_msg));
            cvalue.put("res_approval_num", TsUtil.getNotNullString(i_data.res_approval_num));
            cvalue.put("res_approval_date", TsUtil.getNotNullString(i_data.res_approval_date));
            cvalue.put("res_org_approval_num", TsUtil.getNotNullString(i_data.res_org_approval_num));
            cvalue.put("res_acquirer_code", TsUtil.getNotNullString(i_data.res_acquirer_code));
            cvalue.put("res_acquirer_name", TsUtil.getNotNullString(i_data.res_acquirer_name));
            cvalue.put("res_order_num", TsUtil.getNotNullString(i_data.res_order_num));
            cvalue.put("res_shop_tid", TsUtil.getNotNullString(i_data.res_shop_tid));
            cvalue.put("res_shop_biz_num", TsUtil.getNotNullString(i_data.res_shop_biz_num));
            cvalue.put("res_shop_name", TsUtil.getNotNullString(i_data.res_shop_name));
            cvalue.put("res_shop_owner", TsUtil.getNotNullString(i_data.res_shop_owner));
            // tran_serial_num is not among the columns written, so it is not kept in the log.
            cvalue.put("res_shop_tel", TsUtil.getNotNullString(i_data.res_shop_tel));

            db.insert(m_db_helper.getTableName(DatabaseTableSchema.DB_TABLE.PAY_LOG), null, cvalue);

            db.close();
            return true;
        }catch (SQLiteException sqle){
            Log.d("zena_soft", sqle.getMessage());
        }catch (Exception e){
            Log.d("zena_soft", e.getMessage() );
        }

        db.close();
        return false;
    }

    /**
     * Reads every PAY_LOG row into new ObjOrderCardPayResult objects, in whatever order the query
     * returns since no ordering is given. An empty table gives an empty list. A null result means
     * the database or cursor was unavailable or an exception was raised, including one from
     * getColumnIndexOrThrow when a column is missing.
     */
    public static ArrayList<ObjOrderCardPayResult> loadCardPayLog(Context context){
        ArrayList<ObjOrderCardPayResult> data = null;
        DatabaseHelper m_db_helper;

        SQLiteDatabase db;
        Cursor cursor;
        ObjOrderCardPayResult m_data;

        m_db_helper = new DatabaseHelper(context.getApplicationContext());

        db = m_db_helper.getReadableDatabase();

        if( db == null )
            return null;

        try{
            data = new ArrayList<>();

            cursor = db.query(m_db_helper.getTableName(DatabaseTableSchema.DB_TABLE.PAY_LOG), null, null, null, null, null, null, null);

            if( cursor == null ){
                db.close();
                return null;
            }

            while(cursor.moveToNext()){
                m_data = new ObjOrderCardPayResult();
                m_data.nid = cursor.getLong(cursor.getColumnIndexOrThrow("req_nid"));
                m_data.order_id = cursor.getLong(cursor.getColumnIndexOrThrow("order_id"));
                // The stored van_id is loaded into m_van_id, whereas T in ReceiveCardPayNice sets
                // res_van_id, so the two fields are filled on different paths.
                m_data.m_van_id = cursor.getInt(cursor.getColumnIndexOrThrow("van_id"));
                m_data.pay_type_category = cursor.getString(cursor.getColumnIndexOrThrow("pay_type_category"));
                m_data.pay_type_cd = cursor.getInt(cursor.getColumnIndexOrThrow("pay_type_cd"));
                m_data.pay_type_name = cursor.getString(cursor.getColumnIndexOrThrow("pay_type_name"));
                m_data.pay_amount = cursor.getInt(cursor.getColumnIndexOrThrow("pay_amount"));
                m_data.res_tran_num = cursor.getString(cursor.getColumnIndexOrThrow("res_tran_num"));
                m_data.res_tran_type = cursor.getString(cursor.getColumnIndexOrThrow("res_tran_type"));
                m_data.res_card_num = cursor.getString(cursor.getColumnIndexOrThrow("res_card_num"));
                m_data.res_card_name = cursor.getString(cursor.getColumnIndexOrThrow("res_card_name"));
                m_data.res_total_amount = cursor.getString(cursor.getColumnIndexOrThrow("res_total_amount"));
                m_data.res_tax = cursor.getString(cursor.getColumnIndexOrThrow("res_tax"));
                m_data.res_tax_free = cursor.getString(cursor.getColumnIndexOrThrow("res_tax_free"));
                m_data.res_tip = cursor.getString(cursor.getColumnIndexOrThrow("res_tip"));
                m_data.res_installment = cursor.getString(cursor.getColumnIndexOrThrow("res_installment"));
                m_data.res_result_cd = cursor.getString(cursor.getColumnIndexOrThrow("res_result_cd"));
                m_data.res_result_msg = cursor.getString(cursor.getColumnIndexOrThrow("res_result_msg"));
                m_data.res_approval_num = cursor.getString(cursor.getColumnIndexOrThrow("res_approval_num"));
                m_data.res_approval_date = cursor.getString(cursor.getColumnIndexOrThrow("res_approval_date"));
                m_data.res_org_approval_num = cursor.getString(cursor.getColumnIndexOrThrow("res_org_approval_num"));
                m_data.res_acquirer_code = cursor.getString(cursor.getColumnIndexOrThrow("res_acquirer_code"));
                m_data.res_acquirer_name = cursor.getString(cursor.getColumnIndexOrThrow("res_acquirer_name"));
                m_data.res_order_num = cursor.getString(cursor.getColumnIndexOrThrow("res_order_num"));
                m_data.res_shop_tid = cursor.getString(cursor.getColumnIndexOrThrow("res_shop_tid"));
                m_data.res_shop_biz_num = cursor.getString(cursor.getColumnIndexOrThrow("res_shop_biz_num"));
                m_data.res_shop_name = cursor.getString(cursor.getColumnIndexOrThrow("res_shop_name"));
                m_data.res_shop_owner = cursor.getString(cursor.getColumnIndexOrThrow("res_shop_owner"));
                m_data.res_shop_tel = cursor.getString(cursor.getColumnIndexOrThrow("res_shop_tel"));
                data.add(m_data);
            }

            cursor.close();

            db.close();
            return data;
        }catch (SQLiteException sqle){
            Log.d("zena_soft", sqle.getMessage());
        }catch (Exception e){
            Log.d("zena_soft", e.getMessage());
        }

        db.close();
        return null;
    }

    /**
     * Creates a helper on the first call only, and opens and closes a writable database once. If
     * that open throws, the helper is already assigned, so later calls do nothing.
     */
    public void prepareSendMsgDB(Context context){
        if( m_db_helper == null ){
            try{
                m_db_helper = new DatabaseHelper(context.getApplicationContext());
                m_db_helper.getWritableDatabase().close();
            }catch (Exception e){
                Log.d("zena_soft", e.getMessage() );
            }
        }
    }
}
