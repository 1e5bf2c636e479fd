/*
 * Holds the column names, stored code values and display labels for the PAYMENT_HISTORY table,
 * plus a mutable object for one row of it. fetch copies the current row of an Android Cursor into
 * the public fields by looking up each column by name. getTranTypeString turns a stored
 * transaction-type code into a short Korean label. The code and label constants are plain strings,
 * so callers compare them with equals against the text stored in the table.
 */
package kr.pelsalia.cb20.appToapp.core.db.table;

import android.database.Cursor;
import android.util.Log;

/**
 * Payment History Column
 */
public class PaymentHistory {

    /**
     * These names are the lookup keys fetch passes to getColumnIndex, so renaming a value here
     * changes which column is read.
     */
    public static final String TABLE_NAME = "PAYMENT_HISTORY";
    public static final String _ID = "_id";
    public static final String TRAN_TYPE = "TRAN_TYPE";
    public static final String CARD_NUM = "CARD_NUM";
    public static final String CARD_NAME = "CARD_NAME";
    public static final String CARD_COMPANY = "CARD_COMPANY";
    public static final String BALANCE = "BALANCE";
    public static final String TOTAL_VAL = "TOTAL_VAL";
    public static final String ORIGIN_VAL = "ORIGIN_VAL";
    public static final String VAT_VAL = "VAT_VAL";
    public static final String SERVICE_VAL = "SERVICE_VAL";
    public static final String MONTH_VAL = "MONTH_VAL";
    public static final String APPROVAL_NUM_ORG = "APPROVAL_NUM_ORG";
    public static final String APPROVAL_NUM = "APPROVAL_NUM";
    public static final String APPROVAL_DATE = "APPROVAL_DATE";
    public static final String IS_KEY_IN = "IS_KEY_IN";
    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String SHOP_TID = "SHOP_TID";
    public static final String SHOP_BIZ_NUM = "SHOP_BIZ_NUM";
    public static final String SHOP_NAME = "SHOP_NAME";
    public static final String SHOP_CEO = "SHOP_CEO";
    /**
     * The constant is spelled SHOP_ADDRRESS, but its value, and so the column fetch looks up, is
     * SHOP_ADDRESS.
     */
    public static final String SHOP_ADDRRESS = "SHOP_ADDRESS";
    public static final String SHOP_TEL = "SHOP_TEL";
    public static final String CANCEL_REASON = "CANCEL_REASON";
    public static final String CANCELED = "CANCELED";
    public static final String EULLYEON = "EULLYEON";
    public static final String VAT_VAL_PER = "VAT_VAL_PER";
    public static final String SERVICE_VAL_PER = "SERVICE_VAL_PER";
    public static final String VAT_VAL_INCLUDE = "VAT_VAL_INCLUDE";
    public static final String IS_MASKED = "IS_MASKED";
    public static final String CPID_KEYIN = "CPID_KEYIN";
    public static final String PUBKEY_KEYIN = "PUBKEY_KEYIN";
    public static final String AMOUNT_KEYIN = "AMOUNT_KEYIN";
    public static final String DAOUTRX_KEYIN = "DAOUTRX_KEYIN";
    public static final String AUTHNO_KEYIN = "AUTHNO_KEYIN";
    public static final String AUTHDATE_KEYIN = "AUTHDATE_KEYIN";
    public static final String NOINTFLAG_KEYIN = "NOINTFLAG_KEYIN";
    public static final String QUOTA_KEYIN = "QUOTA_KEYIN";
    public static final String CARD_NO_KEYIN = "CARD_NO_KEYIN";
    /**
     * Codes stored as text in the CANCEL_REASON column and held in the cancelReason field.
     */
    public static final String CANCEL_REASON_VALUE_CANCEL = "1";
    public static final String CANCEL_REASON_VALUE_ERROR = "2";
    public static final String CANCEL_REASON_VALUE_ETC = "3";
    /**
     * Cancel state is stored as the text "0" or "1", not as a boolean, so compare it with equals
     * against these constants.
     */
    public static final String CANCELED_NOT_CANCEL = "0";
    public static final String CANCELED_ON_CANCEL = "1";
    /**
     * Values for the EULLYEON column and the eullyeon field, using the same "0"/"1" text scheme as
     * CANCELED.
     */
    public static final String EULLYEON_NOT = "0";
    public static final String EULLYEON_ON = "1";

    /**
     * 거래 구분
     */
    public static final String TITLE_CARD = "매출전표(신용 승인)";
    /**
     * Receipt titles: the card and cash pairs differ only in the approval or cancel wording, and
     * the key-in pair adds a manual-entry marker.
     */
    public static final String TITLE_CARD_CANCEL = "매출전표(신용 취소)";
    public static final String TITLE_CASH = "매출전표(현금 승인)";
    public static final String TITLE_CASH_CANCEL = "매출전표(현금 취소)";
    public static final String TITLE_KEY_IN_CARD = "매출전표(신용 승인-수기-)";
    public static final String TITLE_KEY_IN_CARD_CANCEL = "매출전표(신용 취소-수기-)";
    /**
     * Each approval code has a matching cancel code five higher for types 1 to 5: 1 becomes 6, 2
     * becomes 7, 3 becomes 8, 4 becomes 9 and 5 becomes 10.
     */
    public static final String TRANTYPE_CASH_DEFAULT = "4";
    public static final String TRANTYPE_CASH_DEFAULT_CANCEL = "9";
    /**
     * Each cash and credit type has three display strings: one approval label and two
     * cancel-related variants, the _OX form adding a parenthesised cancel to the approval text.
     */
    public static final String TRANTYPE_CASH_DEFAULT_SHOW_OO = "일반영수증 승인";
    public static final String TRANTYPE_CASH_DEFAULT_CANCEL_SHOW_OX = "일반영수증 승인(취소)";
    public static final String TRANTYPE_CASH_DEFAULT_CANCEL_SHOW_XX = "일반영수증 취소";
    public static final String TRANTYPE_CASH_EXPENSE_EVIDENCE = "2";
    public static final String TRANTYPE_CASH_EXPENSE_EVIDENCE_CANCEL = "7";
    public static final String TRANTYPE_CASH_EXPENSE_EVIDENCE_SHOW_OO = "지출증빙 승인";
    public static final String TRANTYPE_CASH_EXPENSE_EVIDENCE_CANCEL_SHOW_OX = "지출증빙 승인(취소)";
    public static final String TRANTYPE_CASH_EXPENSE_EVIDENCE_CANCEL_SHOW_XX = "지출증빙 취소";
    public static final String TRANTYPE_CASH_INCOME_DEDUCTION = "1";
    public static final String TRANTYPE_CASH_INCOME_DEDUCTION_CANCEL = "6";
    public static final String TRANTYPE_CASH_INCOME_DEDUCTION_SHOW_OO = "소득공제 승인";
    public static final String TRANTYPE_CASH_INCOME_DEDUCTION_CANCEL_SHOW_OX = "소득공제 승인(취소)";
    public static final String TRANTYPE_CASH_INCOME_DEDUCTION_CANCEL_SHOW_XX = "소득공제 취소";
    public static final String TRANTYPE_CASH_VOLUNTARY = "3";
    public static final String TRANTYPE_CASH_VOLUNTARY_CANCEL = "8";
    public static final String TRANTYPE_CASH_VOLUNTARY_SHOW_OO = "자진발급 승인";
    public static final String TRANTYPE_CASH_VOLUNTARY_CANCEL_SHOW_OX = "자진발급 승인(취소)";
    public static final String TRANTYPE_CASH_VOLUNTARY_CANCEL_SHOW_XX = "자진발급 취소";
    public static final String TRANTYPE_CREDIT_CARD = "5";
    public static final String TRANTYPE_CREDIT_CARD_CANCEL = "10";
    public static final String TRANTYPE_CREDIT_CARD_SHOW_OO = "신용 승인";
    public static final String TRANTYPE_CREDIT_CARD_CANCEL_SHOW_OX = "신용 승인(취소)";
    public static final String TRANTYPE_CREDIT_CARD_CANCEL_SHOW_XX = "신용 취소";
    /**
     * Key-in codes break the plus-five pattern: approval is "11" and its cancel is "12".
     */
    public static final String TRANTYPE_CREDIT_KEY_IN = "11";
    public static final String TRANTYPE_CREDIT_KEY_IN_CANCEL = "12";
    /**
     * Key-in labels do not follow the SHOW_OO/OX/XX naming, but they cover the same three cases:
     * approval, approval marked cancelled, and cancel.
     */
    public static final String TRANTYPE_KEYIN_CANCELED = "수기 승인(취소)";
    public static final String TRANTYPE_KEYIN_CANCEL = "수기승인 취소";
    public static final String TRANTYPE_KEYIN = "수기 승인";

    /**
     * Success is "0" and failure is "1", the reverse of the CANCELED values, where "1" means
     * cancelled.
     */
    public static final String SEND_DATA_SUCCESS = "0";
    public static final String SEND_DATA_FAILED = "1";

    /**
     * Row primary key, read with getLong; the remaining fields are all read as strings, so amounts
     * and rates are not parsed or checked here.
     */
    public long _id;		//id
    public String tranType;     //거래구분 String
    public String cardNum;      //카드번호 String
    /**
     * The empty default applies only to an object that fetch has not filled, because fetch
     * overwrites it with the cursor value.
     */
    public String cardName = "";     //카드이름 String
    public String cardCompany;      //카드회사 String
    /**
     * balance, totalVal, originVal, vatVal and serviceVal keep the cursor text as is; any
     * arithmetic on them must parse them first.
     */
    public String balance;      //전표합계 String
    public String totalVal;     //합계금액 String
    public String originVal;
    public String vatVal;       //부가세 String
    public String serviceVal;   //봉사료 String
    public String monthVal;     //할부개월 String
    /**
     * Holds the approval number of the original transaction, kept separate from approvalNum.
     */
    public String approvalNumOrg;   //승인번호(원승인) String
    public String approvalNum;      //승인번호 String
    public String approvalDate;     //승인일자 String
    public String isKeyIn;      //종류구분 String
    public String resultCode;  //결과코드
    public String shopTid;
    public String shopBizNum;
    public String shopName;
    public String shopCeo;
    public String shopAddress;
    public String shopTel;
    /**
     * Holds one of the CANCEL_REASON_VALUE_* codes.
     */
    public String cancelReason; //취소사유
    /**
     * Holds CANCELED_NOT_CANCEL or CANCELED_ON_CANCEL.
     */
    public String canceled; //취소상태
    /**
     * Holds EULLYEON_NOT or EULLYEON_ON.
     */
    public String eullyeon; //을연상태
    public String vatValPer; //부가세율
    public String serviceValPer; //봉사료율
    public String vatValInclude; //부가세포함
    public String isMasked; //마스킹 여부

    /* 수기종류 DB 처리 칼럼값 */
    public String cpid_keyin;   //CP ID
    public String pubkey_keyin;  //공개키
    public String amount_keyin;  //금액
    public String daoutrx_keyin;    //거래번호
    public String authno_keyin; //승인번호
    public String authdate_keyin;   //승인일자
    public String nointflag_keyin;  //무이자 할부 구분
    public String quota_keyin;   //할부 개월 수
    public String card_no_keyin; //카드번호

    /**
     * Static lookup that needs no row; it accepts the same codes as the TRANTYPE_* constants and
     * returns a shorter label than the SHOW_* strings.
     */
    public static String getTranTypeString(String trantype) {
        String retStr = "";
        Log.i("TRANTYPE", trantype);
        // The comparisons are written as a literal's equals on the argument, and each branch tests
        // one exact code, so "01" or " 1" does not match "1".
        if ("1".equals(trantype)) {
            retStr = "소득공제";
        } else if ("2".equals(trantype)) {
            retStr = "지출증빙";
        } else if ("3".equals(trantype)) {
            retStr = "자진발급";
        } else if ("4".equals(trantype)) {
            retStr = "현금결제";
        } else if ("5".equals(trantype)) {
            retStr = "신용승인";
        } else if ("6".equals(trantype)) {
            retStr = "소득공제취소";
        } else if ("7".equals(trantype)) {
            retStr = "지출증빙취소";
        } else if ("8".equals(trantype)) {
            retStr = "자진발급취소";
        } else if ("9".equals(trantype)) {
            retStr = "현금결제취소";
        } else if ("10".equals(trantype)) {
            retStr = "신용취소";
        } else if ("11".equals(trantype)) {
            retStr = "신용승인(수기)";
        } else if ("12".equals(trantype)) {
            retStr = "신용취소(수기)";
        }

        // Any code outside "1" to "12", such as "0" or "13", leaves retStr as the empty string.
        return retStr;
    }

    /**
     * The cursor must already be positioned on a row, for example after moveToFirst or moveToNext,
     * because every getter reads the current row.
     */
    public void fetch(Cursor c)
    {
        // All indexes are resolved by name first, so the column order in the query does not
        // matter, but each named column has to be in the cursor's projection.
        int _id_index 				= c.getColumnIndex(_ID);
        int tranType_index				= c.getColumnIndex(TRAN_TYPE);
        int cardNum_index			= c.getColumnIndex(CARD_NUM);
        int cardName_index			= c.getColumnIndex(CARD_NAME);
        int cardCompany_index		= c.getColumnIndex(CARD_COMPANY);
        int balance_index			= c.getColumnIndex(BALANCE);
        int totalVal_index			= c.getColumnIndex(TOTAL_VAL);
        int originVal_index			= c.getColumnIndex(ORIGIN_VAL);
        int vatVal_index			= c.getColumnIndex(VAT_VAL);
        int serviceVal_index		= c.getColumnIndex(SERVICE_VAL);
        int monthVal_index			= c.getColumnIndex(MONTH_VAL);
        int approvalNumOrg_index	= c.getColumnIndex(APPROVAL_NUM_ORG);
        int approvalNum_index		= c.getColumnIndex(APPROVAL_NUM);
        int approvalDate_index		= c.getColumnIndex(APPROVAL_DATE);
        int isKeyIn_index			= c.getColumnIndex(IS_KEY_IN);
        int resultCode_index        = c.getColumnIndex(RESULT_CODE);
        int shopTid_index           = c.getColumnIndex(SHOP_TID);
        int shopBizNum_index        = c.getColumnIndex(SHOP_BIZ_NUM);
        int shopName_index          = c.getColumnIndex(SHOP_NAME);
        int shopCeo_index           = c.getColumnIndex(SHOP_CEO);
        int shopAddress_index       = c.getColumnIndex(SHOP_ADDRRESS);
        int shopTel_index           = c.getColumnIndex(SHOP_TEL);
        int cancelReason_index      = c.getColumnIndex(CANCEL_REASON);
        int canceled_index          = c.getColumnIndex(CANCELED);
        int eullyeon_index          = c.getColumnIndex(EULLYEON);
        int vatValPer_index         = c.getColumnIndex(VAT_VAL_PER);
        int serviceValPer_index     = c.getColumnIndex(SERVICE_VAL_PER);
        int vatValInclude_index     = c.getColumnIndex(VAT_VAL_INCLUDE);
        int isMasked_index          = c.getColumnIndex(IS_MASKED);
        int cpid_keyin_index        = c.getColumnIndex(CPID_KEYIN);
        int pubkey_keyin_index      = c.getColumnIndex(PUBKEY_KEYIN);
        int amt_keyin_index         = c.getColumnIndex(AMOUNT_KEYIN);
        int daoutrx_keyin_index     = c.getColumnIndex(DAOUTRX_KEYIN);
        int authno_keyin_index      = c.getColumnIndex(AUTHNO_KEYIN);
        int authdate_keyin_index    = c.getColumnIndex(AUTHDATE_KEYIN);
        int nointflag_keyin_index   = c.getColumnIndex(NOINTFLAG_KEYIN);
        int quota_keyin_index       = c.getColumnIndex(QUOTA_KEYIN);
        int card_no_keyin_index     = c.getColumnIndex(CARD_NO_KEYIN);
        // Every field is overwritten on each call, so reusing one object for several rows keeps no
        // values from the earlier row.
        _id     			= c.getLong(_id_index);
        tranType			= c.getString(tranType_index);
        cardNum				= c.getString(cardNum_index);
        cardName			= c.getString(cardName_index);
        cardCompany			= c.getString(cardCompany_index);
        balance				= c.getString(balance_index);
        totalVal			= c.getString(totalVal_index);
        originVal			= c.getString(originVal_index);
        vatVal				= c.getString(vatVal_index);
        serviceVal			= c.getString(serviceVal_index);
        monthVal 		    = c.getString(monthVal_index);
        approvalNumOrg		= c.getString(approvalNumOrg_index);
        approvalNum			= c.getString(approvalNum_index);
        approvalDate		= c.getString(approvalDate_index);
        isKeyIn				= c.getString(isKeyIn_index);
        resultCode			= c.getString(resultCode_index);
        shopTid         	= c.getString(shopTid_index);
        shopBizNum			= c.getString(shopBizNum_index);
        shopName			= c.getString(shopName_index);
        shopCeo				= c.getString(shopCeo_index);
        shopAddress      	= c.getString(shopAddress_index);
        shopTel           	= c.getString(shopTel_index);
        cancelReason		= c.getString(cancelReason_index);
        canceled        	= c.getString(canceled_index);
        eullyeon        	= c.getString(eullyeon_index);
        vatValPer           = c.getString(vatValPer_index);
        serviceValPer       = c.getString(serviceValPer_index);
        vatValInclude       = c.getString(vatValInclude_index);
        isMasked            = c.getString(isMasked_index);
        // The key-in fields are read on every call, whatever the transaction type, so the query
        // must always include these columns.
        cpid_keyin          = c.getString(cpid_keyin_index);
        pubkey_keyin        = c.getString(pubkey_keyin_index);
        amount_keyin        = c.getString(amt_keyin_index);
        daoutrx_keyin       = c.getString(daoutrx_keyin_index);
        authno_keyin        = c.getString(authno_keyin_index);
        authdate_keyin      = c.getString(authdate_keyin_index);
        nointflag_keyin     = c.getString(nointflag_keyin_index);
        quota_keyin         = c.getString(quota_keyin_index);
        card_no_keyin       = c.getString(card_no_keyin_index);
    }

}
