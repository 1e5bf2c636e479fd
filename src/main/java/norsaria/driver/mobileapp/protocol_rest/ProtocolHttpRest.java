/*
 * Maps each request kind in the nested HTTP enum to the two strings a request needs, a page name
 * and a proc name, returned in a new HttpProtocolData. The static getHttpProtocol method holds the
 * whole mapping as one switch and keeps no state between calls. Separately, each instance of the
 * outer class carries one HTTP constant and one body string through plain getters and setters. No
 * shown code links that instance state to the static mapping, so callers that want the strings for
 * a stored constant must pass it to getHttpProtocol themselves.
 */
package norsaria.driver.mobileapp.protocol_rest;

/**
 * Holds two independent parts: a stateless lookup shared by all callers through the static method,
 * and per-instance state that pairs a request kind with a message body.
 */
public class ProtocolHttpRest {

    /**
     * Returns a new HttpProtocolData for val, filled by the one case that names val. For example,
     * ORDER_LIST2 yields page "getList.aspx" and proc "Order_List2", while both
     * ORDER_DELIVERY_COST_GET and ORDER_DELIVERY_COST_GET_CONFIRM yield "getObject.aspx" and
     * "Shop_OrderDeliveryCostGet3". Each call builds a fresh object, so a caller may change the
     * result without affecting later lookups.
     */
    public static HttpProtocolData getHttpProtocol(HTTP val) {
        // Both fields start as empty strings here, so any constant that reaches no case comes back
        // with an empty page and an empty proc rather than with a null.
        HttpProtocolData data = new HttpProtocolData();

        // Switching on a null enum reference throws NullPointerException in Java, so val must not
        // be null. There is no default branch: every constant declared in HTTP has a case today,
        // but a constant added later without a case silently gets the two empty strings set above.
        switch(val) {

            // Sets only a page name; the empty proc name is the same value a constant with no case
            // would get, so a caller cannot tell this mapping from a missing one by looking at
            // proc_name alone.
            case BRAND_INFO_GET: {
                data.page_name = "brand";
                data.proc_name = "";
            } break;
            case WEB_ADDRESS_GET: {
                data.page_name = "where";
                data.proc_name = "";
            } break;

            // Most entries use one of the three shared pages "getObject.aspx", "getList.aspx" or
            // "postObject.aspx", so for those only proc_name tells two requests apart and must
            // stay unique per distinct operation.
            case APPLICATION_INFO_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Application_InfoGet2";
            } break;

            // The page for each constant is set on its own and never derived from its name, so
            // changing the page of one constant changes no other.
            case COMPANY_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Company_List";
            } break;

            case CALL_COMPANY_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Call_Company_List";
            } break;

            case DRIVER_LOGIN: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_Login4";
            } break;

            case DRIVER_LOGIN_INFO: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_LoginInfo3";
            } break;

            case DRIVER_CERTIFY_REQUEST: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_Certify_Request";
            } break;

            case DRIVER_INFO_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_InfoGet2";
            } break;

            // Proc names are copied verbatim, including their numeric suffixes such as "2", "3" or
            // "4". A lookup returns exactly the string written in its case, so keep that suffix
            // when editing a case.
            case DRIVER_STATISTICS_DONE_ORDER_INFO: {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_GetDrivingStatisticsDoneOrderInfo";
            } break;

            case HELP_INFO_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Help_InfoGet2";
            } break;

            case DRIVER_CALL_MONEY_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_CallMoneyGet";
            } break;

            case CASH_POINT_REQUEST_INFO : {
                data.page_name = "getObject.aspx";
                data.proc_name = "CashPointRequest_Info";
            } break;

            case CASH_POINT_REQUEST_OBJ_SAVE : {
                data.page_name = "getObject.aspx";
                data.proc_name = "CashPointRequest_ObjSave2";
            } break;

            case CASH_POINT_REQUEST_OBJ_LOAD : {
                data.page_name = "getList.aspx";
                data.proc_name = "CashPointRequest_ObjLoad";
            } break;

            case ORDER_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_List";
            } break;

            case ORDER_LIST2: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_List2";
            } break;

            case ORDER_OBJ_GET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ObjGet";
            } break;

            case ORDER_DETAIL_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_DetailGet";
            } break;

            case ORDER_CARD_PAY_INFO_GET: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_CardPayInfoGet";
            } break;

            case ORDER_CARD_PAY_APPROVAL_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_CardPayApprovalList";
            } break;

            // First entry to use "postObject.aspx". Constants in the same name family can target
            // different pages, as the two ORDER_CARD_PAY cases just above show, so a page cannot
            // be assumed from the constant's name.
            case ORDER_CARD_PAY_START_LOG_SET : {
                data.page_name = "postObject.aspx";
                data.proc_name = "Order_CardPayStartLogSet4";
            } break;

            case ORDER_CARD_PAY_RESULT_SET : {
                data.page_name = "postObject.aspx";
                data.proc_name = "Order_CardPayResultSet4";
            } break;

            case ORDER_CHANGE_SHOP_COST: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ChangeShopCost";
            } break;

            case ORDER_CHANGE_CUSTOMER_COST : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ChangeCustomerCost";
            } break;

            case ORDER_CHANGE_CUSTOMER_PAY_TYPE : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ChangeCustomerPayType";
            } break;

            case ORDER_CHANGE_ADDRESS : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ChangeAddress";
            } break;

            case ORDER_CHANGE_ARV_LOCATE_MEMO : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ChangeArvLocateMemo";
            } break;

            case ORDER_DUPLICATE : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_Duplicate";
            } break;

            // Two case labels share one block. Both constants therefore always produce identical
            // strings, and any change here affects both.
            case ORDER_DELIVERY_COST_GET:
            case ORDER_DELIVERY_COST_GET_CONFIRM: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Shop_OrderDeliveryCostGet3";
            } break;

            case ORDER_OBJ_SAVE: {
                data.page_name = "postObject.aspx";
                data.proc_name = "Order_ObjSave4";
            } break;

            case SEND_MSG_TO_COMPANY : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendMessageToCompany";
            } break;

            case SEND_MSG_TO_SHOP : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendMessageToShop";
            } break;

            // The cash and mileage cases appear in a different order from the enum declaration. A
            // switch matches by constant and not by position, so reordering either list does not
            // change the mapping.
            case SEND_CASH_TO_DRIVER : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendCashToDriver2";
            } break;

            case SEND_MILEAGE_TO_DRIVER : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendMileageToDriver";
            } break;

            case SEND_CASH_TO_SHOP : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendCashToShop2";
            } break;

            case SEND_MILEAGE_TO_SHOP : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SendMileageToShop";
            } break;

            case RECV_FROM_COMPANY_MSG_GET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "RecvFromCompanyMessageGet";
            } break;

            case RECV_FROM_SHOP_MSG_GET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "RecvFromShopMessageGet";
            } break;

            case SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD : {
                data.page_name = "getObject.aspx";
                data.proc_name = "SystemMessageToClient_ObjLoad";
            } break;

            // The proc name does not repeat the constant's words (the constant says CALLMONEY, the
            // proc says CashPoint). Searching for a proc by the constant's name will miss cases
            // like this one.
            case DRIVER_CALLMONEY_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_CashPointList";
            } break;

            case DRIVER_DAILY_REPORT: {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_DailyReport4";
            } break;

            case DRIVER_AROUND_LOCATE_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_AroundLocateList";
            } break;

            case DRIVER_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_List";
            } break;

            case NOTICEBOARD_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "NoticeBoard_List2";
            } break;

            case NOTICEBOARD_READ_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "NoticeBoard_ReadList";
            } break;

            // Uses "postObject.aspx" like NOTICE_BOARD_OBJ_LOAD below, while the
            // NOTICE_BOARD_OBJ_READ and NOTICE_BOARD_OBJ_SKIP cases use "getObject.aspx". Even
            // within this notice family the page has to be read from each case.
            case NOTICE_DETAIL_GET: {
                data.page_name = "postObject.aspx";
                data.proc_name = "Notice_DetailGet";
            } break;

            case NOTICE_BOARD_OBJ_LOAD : {
                data.page_name = "postObject.aspx";
                data.proc_name = "NoticeBoard_ObjLoad";
            } break;

            case NOTICE_BOARD_OBJ_READ : {
                data.page_name = "getObject.aspx";
                data.proc_name = "NoticeBoard_ObjRead";
            } break;

            case NOTICE_BOARD_OBJ_SKIP : {
                data.page_name = "getObject.aspx";
                data.proc_name = "NoticeBoard_ObjSkip2";
            } break;

            case RECVMESSAGE_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "RecvMessageList";
            } break;

            case PAST_ORDER_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_PastList2";
            } break;

            case DRIVER_ATTEND : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_Attend";
            } break;

            case CASH_MISU_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "CashMisu_List";
            } break;

            case ORDER_RECEIPT_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_ReceiptList";
            } break;

            case ORDER_RECEIPT_LIST_DEV: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_ReceiptListDev";
            } break;

            case DRIVER_CONTROL_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_ControlList4";
            } break;

            case DRIVER_CONTROL_ORDER_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Driver_ControlOrderList";
            } break;

            case ORDER_DIVISION_PAY_APPROVAL_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_DivisionPayApprovalList";
            } break;

            // The constant says DIVISION but the proc name is "Order_CashPayResultSet". The
            // mapping goes by this string, not by the constant's wording.
            case ORDER_DIVISION_PAY_RESULT_SET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_CashPayResultSet";
            } break;

            case ORDER_LOCATE_ROUTE_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Order_LocateRouteList";
            } break;

            case ORDER_LOCATE_ROUTE_DONE : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_LocateRouteDone";
            } break;

            case DRIVER_APP_OPTION_SET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_AppOptionSet3";
            } break;

            case DRIVER_BAECHA_CONFIM : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_BaechaConfim";
            } break;

            case STANDARD_TEXT_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "StandardTextList";
            } break;

            case ORDER_PROCESS_REPORT_OBJ_SAVE : {
                data.page_name = "getObject.aspx";
                data.proc_name = "OrderProcessReport_ObjSave";
            } break;

            case ORDER_PROCESS_REPORT_OBJ_LOAD : {
                data.page_name = "getObject.aspx";
                data.proc_name = "OrderProcessReport_ObjLoad";
            } break;

            case ORDER_PROCESS_REPORT_LIST : {
                data.page_name = "getList.aspx";
                data.proc_name = "OrderProcessReport_List";
            } break;

            case APP_ERROR_LOG: {
                data.page_name = "getObject.aspx";
                data.proc_name = "DriverApp_ErrorLog";
            } break;

            case ORDER_RUNNING_CANCEL: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_RunningCancel2";
            } break;

            case ORDER_RECV_LOG: {
                data.page_name = "getObject.aspx";
                data.proc_name = "DriverApp_RecvOrderLog";
            } break;

            case CHAT_USER_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Chat_UserList";
            } break;

            case CHAT_DATA_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Chat_DataList";
            } break;

            case ORDER_PLAN_DATE_OBJ_SAVE: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_PlanDateObjSave";
            } break;

            case ORDER_STATE_CHANGE: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_StateChange3";
            } break;

            case ORDER_MULTI_BAECHA: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_MultiBaecha";
            } break;

            case DRIVER_LOCATE_SET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_LocateSet";
            } break;

            case DRIVER_BOHUM_TERMS_APPROVAL: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_BohumTerms_Approval2";
            } break;

            case DRIVER_SAFETY_OBJ_LOAD: {
                data.page_name = "getObject.aspx";
                data.proc_name = "DriverSafety_ObjLoad2";
            } break;

            case DRIVER_SAFETY_OBJ_SAVE: {
                data.page_name = "getObject.aspx";
                data.proc_name = "DriverSafety_ObjSave";
            } break;

            // This case and ORDER_DONE_IMAGE_SAVE each name a page of their own and leave
            // proc_name empty. Like the first two cases, they depend only on page_name.
            case DRIVER_SAFETY_IMAGE_SAVE: {
                data.page_name = "driver_safety_health.aspx";
                data.proc_name = "";
            } break;

            case ORDER_DONE_IMAGE_SAVE: {
                data.page_name = "order_done.aspx";
                data.proc_name = "";
            } break;

            case DRIVER_LOCATE_AREA_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "DriverDeliveryLocateArea_List";
            } break;

            case COMPANY_USER_CONTACT_LIST: {
                data.page_name = "getList.aspx";
                data.proc_name = "Login_CompanyUser_Contact";
            } break;

            case ORDER_DONE_FAIL_LOG: {
                data.page_name = "getObject.aspx";
                data.proc_name = "OrderDoneFailLog";
            } break;

            // One of the few entries that pairs a dedicated page with a non-empty proc name,
            // rather than a shared page or an empty proc.
            case PICTURE_SAVE: {
                data.page_name = "driver_license.aspx";
                data.proc_name = "wda_Driver_LicenseSave";
            } break;

            // From here to MAP_SEARCH_API, each entry sets page_name and proc_name to the same
            // string. Callers that read either field get the same value, so the two assignments
            // must change together.
            case TMAP_POLY_LINE_LIST: {
                data.page_name = "routes";
                data.proc_name = "routes";
            } break;

            // Three cases for the constants beginning with KAKAO follow. Each one's value ends in
            // ".json", and page_name and proc_name hold the same string.
            case KAKAO_COORD2ADDRESS: {
                data.page_name = "coord2address.json";
                data.proc_name = "coord2address.json";
            } break;

            case KAKAO_ADDRESS_LIST: {
                data.page_name = "address.json";
                data.proc_name = "address.json";
            } break;
            case KAKAO_KEYWORD_LIST: {
                data.page_name = "keyword.json";
                data.proc_name = "keyword.json";
            } break;

            case MAP_SEARCH_API: {
                data.page_name = "WebMapSearchAPI.aspx";
                data.proc_name = "WebMapSearchAPI.aspx";
            } break;

            // The two cases whose constants begin with TCM share "getObject.aspx" and differ only
            // in the proc name's last word, "Request" or "Confirm". Each proc string is returned
            // exactly as written here.
            case TCM_AUTHORITY_NUMBER_REQUEST: {
                data.page_name = "getObject.aspx";
                data.proc_name = "TcmAuthorityNumber_Request ";
            } break;

            case TCM_AUTHORITY_NUMBER_CONFIRM: {
                data.page_name = "getObject.aspx";
                data.proc_name = "TcmAuthorityNumber_Confirm ";
            } break;

            case APPROACH_ARRIVE_PLACE: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ApproachArrivePlace";
            } break;

            case ORDER_ARRIVE_PICKUP_PLACE: {
                data.page_name = "getObject.aspx";
                data.proc_name = "Order_ArrivePickupPlace";
            } break;

            case DRIVER_LOCATE_EVENT_SET : {
                data.page_name = "getObject.aspx";
                data.proc_name = "Driver_LocateEventSet";
            } break;
        }

        // Returned unchanged after at most one case has run; every case ends in break, so no
        // assignment from a later case overwrites an earlier one.
        return data;
    }

    /**
     * Request kind stored on this instance. It stays null until setProcName is called, and nothing
     * in the class derives it from or checks it against the body.
     */
    private HTTP m_proc_name = null;

    /**
     * Returns the stored HTTP constant itself, not a proc string; pass it to getHttpProtocol to
     * obtain the page and proc names. Returns null if no setter call has happened yet.
     */
    public HTTP getProcName() {
        return m_proc_name;
    }

    /**
     * Accepts null and overwrites any earlier value without checks.
     */
    public void setProcName(HTTP proc_name) {
        m_proc_name = proc_name;
    }

    /**
     * Message body for this instance. It starts as an empty string, so getBodyMsg returns ""
     * rather than null before any set.
     */
    private String m_body_msg = "";

    public String getBodyMsg() {
        return m_body_msg;
    }

    /**
     * Replaces the body as given, with no trimming, validation or null check, so a null passed
     * here is returned later by getBodyMsg.
     */
    public void setBodyMsg(String body_msg) {
        m_body_msg = body_msg;
    }


    /**
     * Lists every request kind the lookup understands. Declaration order has no effect on the
     * mapping, which matches by constant. Adding a constant here also needs a matching case in
     * getHttpProtocol, or the lookup returns empty strings for it.
     */
    public enum HTTP {
        BRAND_INFO_GET,
        WEB_ADDRESS_GET,
        APPLICATION_INFO_GET,
        COMPANY_LIST,
        CALL_COMPANY_LIST,
        DRIVER_LOGIN,
        DRIVER_LOGIN_INFO,
        DRIVER_CERTIFY_REQUEST,
        DRIVER_INFO_GET,
        DRIVER_STATISTICS_DONE_ORDER_INFO,
        HELP_INFO_GET,
        DRIVER_CALL_MONEY_GET,
        ORDER_LIST,
        ORDER_LIST2,
        ORDER_OBJ_GET,
        ORDER_DETAIL_GET,
        ORDER_CARD_PAY_INFO_GET,
        ORDER_CARD_PAY_APPROVAL_LIST,
        ORDER_CARD_PAY_START_LOG_SET,
        ORDER_CARD_PAY_RESULT_SET,
        ORDER_CHANGE_SHOP_COST,
        ORDER_CHANGE_CUSTOMER_COST,
        ORDER_CHANGE_CUSTOMER_PAY_TYPE,
        ORDER_CHANGE_ADDRESS,
        ORDER_CHANGE_ARV_LOCATE_MEMO,
        ORDER_DUPLICATE,
        ORDER_DELIVERY_COST_GET,
        ORDER_DELIVERY_COST_GET_CONFIRM,
        ORDER_OBJ_SAVE,
        SEND_MSG_TO_COMPANY,
        SEND_MSG_TO_SHOP,
        SEND_CASH_TO_SHOP,
        SEND_MILEAGE_TO_SHOP,
        SEND_CASH_TO_DRIVER,
        SEND_MILEAGE_TO_DRIVER,
        RECV_FROM_COMPANY_MSG_GET,
        RECV_FROM_SHOP_MSG_GET,
        SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD,
        DRIVER_CALLMONEY_LIST,
        DRIVER_DAILY_REPORT,
        DRIVER_AROUND_LOCATE_LIST,
        CASH_POINT_REQUEST_OBJ_SAVE,
        CASH_POINT_REQUEST_OBJ_LOAD,
        CASH_POINT_REQUEST_INFO,
        NOTICEBOARD_LIST,
        NOTICE_DETAIL_GET,
        NOTICE_BOARD_OBJ_LOAD,
        NOTICE_BOARD_OBJ_READ,
        NOTICE_BOARD_OBJ_SKIP,
        NOTICEBOARD_READ_LIST,
        RECVMESSAGE_LIST,
        DRIVER_LIST,
        PAST_ORDER_LIST,
        DRIVER_ATTEND,
        CASH_MISU_LIST,
        ORDER_RECEIPT_LIST,
        ORDER_RECEIPT_LIST_DEV,
        DRIVER_CONTROL_LIST,
        DRIVER_CONTROL_ORDER_LIST,
        ORDER_DIVISION_PAY_APPROVAL_LIST,
        ORDER_DIVISION_PAY_RESULT_SET,
        ORDER_LOCATE_ROUTE_LIST,
        ORDER_LOCATE_ROUTE_DONE,
        DRIVER_APP_OPTION_SET,
        DRIVER_BAECHA_CONFIM,
        STANDARD_TEXT_LIST,
        ORDER_PROCESS_REPORT_OBJ_SAVE,
        ORDER_PROCESS_REPORT_OBJ_LOAD,
        ORDER_PROCESS_REPORT_LIST,
        APP_ERROR_LOG,
        ORDER_RUNNING_CANCEL,
        ORDER_RECV_LOG,
        CHAT_USER_LIST,
        CHAT_DATA_LIST,
        ORDER_PLAN_DATE_OBJ_SAVE,
        ORDER_STATE_CHANGE,
        ORDER_MULTI_BAECHA,
        DRIVER_LOCATE_SET,
        DRIVER_BOHUM_TERMS_APPROVAL,
        DRIVER_SAFETY_OBJ_LOAD,
        DRIVER_SAFETY_OBJ_SAVE,
        DRIVER_SAFETY_IMAGE_SAVE,
        ORDER_DONE_IMAGE_SAVE,
        DRIVER_LOCATE_AREA_LIST,
        COMPANY_USER_CONTACT_LIST,
        PICTURE_SAVE,
        TMAP_POLY_LINE_LIST,
        KAKAO_COORD2ADDRESS,
        KAKAO_ADDRESS_LIST,
        KAKAO_KEYWORD_LIST,
        MAP_SEARCH_API,
        TCM_AUTHORITY_NUMBER_REQUEST,
        TCM_AUTHORITY_NUMBER_CONFIRM,
        APPROACH_ARRIVE_PLACE,
        ORDER_ARRIVE_PICKUP_PLACE,
        DRIVER_LOCATE_EVENT_SET,
        /**
         * Declared last, yet its case sits among the driver entries in the switch. The two lists
         * are kept separately and are not in the same order.
         */
        ORDER_DONE_FAIL_LOG
    }

    /**
     * Static nested class, so it can be created without an instance of the outer class. That lets
     * the static lookup build one per call.
     */
    public static class HttpProtocolData {
        /**
         * Public and mutable. It starts as "", which stays the value when the lookup has no case
         * for a constant.
         */
        public String page_name = "";
        /**
         * Empty for several entries (BRAND_INFO_GET, WEB_ADDRESS_GET and the two image-save cases)
         * and for any constant without a case. Callers that need a proc must check for "" rather
         * than for null.
         */
        public String proc_name = "";
    }

}
