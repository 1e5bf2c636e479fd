/*
 * Runs one REST request per instance: construction builds the header arguments, optionally shows
 * the loading indicator and launches RequestDispatch on the IO dispatcher. handleResponse and
 * notify, the entry points for an outcome, both post to the main looper, so storing into AppDoc
 * and delivery run on the main thread in posting order. storeResponse picks the AppDoc field from
 * the HTTP value and parses the JSON into it; deliver then hides the indicator and hands the
 * outcome on.
 */
package norsaria.driver.mobileapp.model

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.naver.maps.geometry.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import retrofit2.Response
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.appmain.AppDoc
import norsaria.driver.mobileapp.event.IAppNotify.APP_NOTIFY
import norsaria.driver.mobileapp.`object`.*
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest.HTTP
import norsaria.driver.mobileapp.tsutility.Utility
import norsaria.driver.mobileapp.tsutility.UtilityConvertToDataClassClosure
import norsaria.driver.mobileapp.ui.area.model.Area
import norsaria.driver.mobileapp.ui.base.BaseActivity

/**
 * REST 서버 요청 하나를 처리한다.
 * 응답은 AppDoc 에 저장한 뒤 handler 가 있으면 handler 로 (what = APP_NOTIFY, arg1 = HTTP, obj = "" 또는 오류 메세지),
 * 없으면 현재 화면의 webNotifyControllerEvent 로 (ProtocolHttpRest) 알린다.
 */
class ModelRestServer(
    private val m_activity: BaseActivity?,
    http: HTTP,
    path: Array<String>?,
    body: ByteArray?,
    query: Array<String>?,
    json: JsonObject?,
    private val m_is_dlg: Boolean,
    private val m_handler: Handler?
) {
    /**
     * Public and mutable; deliver reads it at delivery time for arg1 or procName, sending -1 as
     * arg1 when it is null.
     */
    var m_protocol: HTTP? = http
    private val m_main_handler = Handler(Looper.getMainLooper())

    /**
     * Looked up on every access and may be null; each use goes through ?., so a missing AppCore
     * skips that step.
     */
    val appCore: AppCore?
        get() = AppCore.getInstance()

    init {
        val protocolData = ProtocolHttpRest.getHttpProtocol(http)
        // A caller-supplied path replaces all four default header values: app key, the protocol's
        // procedure name, the login key and the fixed "0".
        val args = path ?: arrayOf(appCore?.appKey ?: "", protocolData.proc_name, getLoginKey(), "0")
        // Posted before the launch on the same handler that later posts delivery, so the show
        // always runs before the matching hide.
        if (m_is_dlg) m_main_handler.post { m_activity?.displayLoading(true) }
        // Each request gets its own scope that nothing in this class cancels, so it keeps running
        // after the activity goes away.
        CoroutineScope(Dispatchers.IO).launch(block = RequestDispatch(protocolData, this, query, args, body))
    }

    // 로그인 후에는 로그인 키, 로그인 전에는 암호화된 전화번호
    private fun getLoginKey(): String {
        // No AppDoc gives an empty key; an empty loginKey with a null loginEncodeKey also ends in
        // an empty string.
        val doc = appCore?.appDoc ?: return ""
        val loginKey = doc.loginKey
        if (loginKey.isNotEmpty()) return loginKey
        return doc.loginEncodeKey ?: ""
    }

    /**
     * "key=value" 형식의 문자열 배열을 요청 파라미터로 바꾼다.
     */
    fun parseUrlParams(rawParams: Array<String>?): Map<String, String> {
        val params = HashMap<String, String>()
        rawParams?.forEach { param ->
            val pos = param.indexOf('=')
            // Splits at the first '=': "a=b=c" becomes key a with value "b=c"; "=x" and "flag"
            // have no key and are dropped, and a repeated key keeps its last value.
            if (pos > 0) params[param.substring(0, pos)] = param.substring(pos + 1)
        }
        return params
    }

    fun handleResponse(protocol: HTTP?, response: Response<*>) {
        // A null body, as Retrofit gives for error statuses, becomes an empty string; it and
        // whitespace-only bodies are reported as failures with the HTTP reason phrase.
        val body = response.body()?.toString() ?: ""
        if (body.isBlank()) {
            notify(response.message(), APP_NOTIFY.WEB_RECV_FAIL)
            return
        }
        // 저장과 알림을 한 작업에서 한다: 같은 요청의 다음 응답이 그 사이에 AppDoc 을 덮어쓰지 않도록
        m_main_handler.post {
            val doc = appCore?.appDoc
            // Without AppDoc or a protocol the post ends here, storing and delivering nothing.
            if (doc == null || protocol == null) return@post
            var message: String? = ""
            var what = APP_NOTIFY.WEB_RECV_JSON
            try {
                storeResponse(protocol, body, doc)
            } catch (e: Exception) {
                message = e.message
                what = APP_NOTIFY.WEB_RECV_FAIL
            }
            deliver(message, what)
        }
    }

    /**
     * Posts straight to deliver without storing anything, keeping order with earlier posts.
     */
    fun notify(message: String?, what: APP_NOTIFY) {
        m_main_handler.post { deliver(message, what) }
    }

    private fun deliver(message: String?, what: APP_NOTIFY) {
        // Hides the loading indicator for every outcome, success or failure, when this request
        // showed it.
        if (m_is_dlg) m_activity?.displayLoading(false)
        var text = message ?: ""
        if (what == APP_NOTIFY.WEB_RECV_FAIL && text.isEmpty()) {
            // Example: a failure with an empty message shows the failed_network_error string, or
            // the enum name WEB_RECV_FAIL when there is no activity.
            text = m_activity?.getString(R.string.failed_network_error) ?: what.name
        }
        if (m_handler != null) {
            // what carries the APP_NOTIFY ordinal, arg1 the HTTP ordinal and obj the text, so
            // receivers match on ordinals.
            val msg = m_handler.obtainMessage(what.ordinal, m_protocol?.ordinal ?: -1, 0, text)
            // 메인 스레드의 handler 는 지금 바로 처리한다 (다른 스레드의 handler 는 그 스레드로 보낸다)
            if (m_handler.looper == Looper.myLooper()) m_handler.dispatchMessage(msg) else m_handler.sendMessage(msg)
        } else {
            // procName and bodyMsg are the only fields filled in here.
            val rest = ProtocolHttpRest()
            rest.procName = m_protocol
            rest.bodyMsg = text
            appCore?.webNotifyControllerEvent(what, rest)
        }
    }

    private fun storeResponse(protocol: HTTP, body: String, doc: AppDoc) {
        // Each case parses the body into the type of the AppDoc property it assigns, so a new HTTP
        // value needs its own branch here to be stored.
        when (protocol) {
            HTTP.BRAND_INFO_GET -> doc.mBrandInfo = parse(body)
            HTTP.WEB_ADDRESS_GET -> doc.mAppWebAddress = parse(body)
            HTTP.APPLICATION_INFO_GET -> doc.mProgramInfo = parse(body)
            HTTP.COMPANY_LIST -> doc.mCompanyList = parse(body)
            HTTP.CALL_COMPANY_LIST -> doc.mCompanyCallList = parse(body)
            HTTP.DRIVER_LOGIN, HTTP.DRIVER_LOGIN_INFO -> doc.mLoginInfoHttp = parse(body)
            HTTP.DRIVER_INFO_GET -> doc.mMyInfo = parse(body)
            HTTP.DRIVER_STATISTICS_DONE_ORDER_INFO -> doc.mStatisticsInfo = parse(body)
            HTTP.HELP_INFO_GET -> doc.mHelpInfo = parse(body)
            HTTP.DRIVER_CALL_MONEY_GET -> doc.mCallMoney = parse(body)
            HTTP.CASH_POINT_REQUEST_INFO -> doc.mPaymentInfo = parse(body)
            HTTP.CASH_POINT_REQUEST_OBJ_LOAD -> doc.mCashPointReqList = parse(body)
            // Order matters: the list and the pool are filled and the flag set before
            // procEventOrder runs; missing login info passes 0 as the driver key.
            HTTP.ORDER_LIST, HTTP.ORDER_LIST2 -> {
                val orderList: ObjOrderList = parse(body)
                doc.mOrderList = orderList
                doc.mRecvOrderPool.addAll(orderList.list, doc.mLoginInfoHttp?.driver_key ?: 0)
                appCore?.m_is_order_list_set = true
                doc.mEventOrderPool.procEventOrder()
            }
            HTTP.ORDER_OBJ_GET -> doc.mTempOrder = parse(body)
            HTTP.ORDER_DETAIL_GET -> doc.mOrderDetail = parse(body)
            HTTP.ORDER_CARD_PAY_INFO_GET -> doc.mOrderCardPayInfo = parse(body)
            HTTP.ORDER_CARD_PAY_APPROVAL_LIST -> doc.mOrderCardPayApprovalList = parse(body)
            HTTP.ORDER_CARD_PAY_RESULT_SET -> doc.mCardProcedureResult = parse(body)
            HTTP.ORDER_DELIVERY_COST_GET, HTTP.ORDER_DELIVERY_COST_GET_CONFIRM -> doc.mLocateOrderCost = parse(body)
            HTTP.RECV_FROM_COMPANY_MSG_GET, HTTP.RECV_FROM_SHOP_MSG_GET -> doc.mRecvMsg = parse(body)
            HTTP.SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD -> doc.mSystemMessageToClient = parse(body)
            HTTP.DRIVER_CALLMONEY_LIST -> doc.mDriverCallMoneyList = parse(body)
            HTTP.DRIVER_DAILY_REPORT -> doc.mMyDailyReport = parse(body)
            HTTP.DRIVER_AROUND_LOCATE_LIST -> doc.mDriverAroundList = parse(body)
            HTTP.NOTICEBOARD_LIST -> doc.mNoticeList = parse(body)
            HTTP.NOTICE_DETAIL_GET, HTTP.NOTICE_BOARD_OBJ_LOAD -> doc.mNoticeDetail = parse(body)
            HTTP.RECVMESSAGE_LIST -> doc.mMsgList = parse(body)
            HTTP.DRIVER_LIST -> doc.mDriverList = parse(body)
            HTTP.PAST_ORDER_LIST -> doc.mPastOrderList = parse(body)
            HTTP.CASH_MISU_LIST -> doc.mCashMisuList = parse(body)
            HTTP.ORDER_RECEIPT_LIST, HTTP.ORDER_RECEIPT_LIST_DEV -> doc.mOrderReceipt = parse(body)
            // Adds to the same pool as CHAT_USER_LIST but sets no flag and runs no user event
            // processing.
            HTTP.DRIVER_CONTROL_LIST -> doc.mRecvDriverUserPool.addAll(parse<ObjDriverControlList>(body).list)
            HTTP.CHAT_USER_LIST -> {
                doc.mRecvDriverUserPool.addAll(parse<ObjDriverControlList>(body).list)
                appCore?.m_is_user_list_set = true
                doc.mEventUserPool.procEventUser()
            }
            HTTP.CHAT_DATA_LIST -> {
                // Items are pushed one by one in response order.
                for (item in parse<ObjChatList>(body).list) doc.pushChatData(item)
                appCore?.m_is_chat_list_set = true
            }
            HTTP.DRIVER_CONTROL_ORDER_LIST -> doc.mDriverControlOrderList = parse(body)
            HTTP.ORDER_DIVISION_PAY_APPROVAL_LIST -> doc.mOrderDivisionPayApprovalList = parse(body)
            HTTP.ORDER_LOCATE_ROUTE_LIST -> doc.mOrderLocateRouteList = parse(body)
            HTTP.STANDARD_TEXT_LIST -> doc.mStandardTextList = parse(body)
            HTTP.ORDER_PROCESS_REPORT_OBJ_LOAD -> doc.mProcessReport = parse(body)
            HTTP.ORDER_PROCESS_REPORT_LIST -> doc.mProcessReportList = parse(body)
            HTTP.ORDER_STATE_CHANGE, HTTP.ORDER_MULTI_BAECHA -> doc.mOrderProcedureResult = parse(body)
            HTTP.DRIVER_SAFETY_OBJ_LOAD -> doc.mDriverSafetyInfo = parse(body)
            HTTP.DRIVER_SAFETY_IMAGE_SAVE -> doc.mDriverSafetyImage = parse(body)
            HTTP.ORDER_DONE_IMAGE_SAVE -> doc.mOrderImage = parse(body)
            HTTP.DRIVER_LOCATE_AREA_LIST -> doc.mPolyGonList = parsePolyGonList(body)
            HTTP.COMPANY_USER_CONTACT_LIST -> doc.mCompanyUserContactList = parse(body)
            HTTP.TMAP_POLY_LINE_LIST -> doc.mTMapPolyLine = parse(body)
            HTTP.KAKAO_COORD2ADDRESS -> doc.mKakaoCoord2AddressGet = parse(body)
            HTTP.KAKAO_ADDRESS_LIST, HTTP.KAKAO_KEYWORD_LIST -> doc.mKakaoAddressList = parse(body)
            HTTP.MAP_SEARCH_API -> doc.mMapSearchList = parse(body)
            HTTP.APPROACH_ARRIVE_PLACE -> doc.mApproachArrivePlace = parse(body)
            HTTP.ORDER_ARRIVE_PICKUP_PLACE -> doc.mPickupPlaceResult = parse(body)
            HTTP.DRIVER_LOCATE_EVENT_SET -> doc.mDriverLocateEvent = parse(body)
            // These requests all store into the single mProcedureResult, so each response
            // overwrites the previous one of any of these types.
            HTTP.DRIVER_CERTIFY_REQUEST, HTTP.CASH_POINT_REQUEST_OBJ_SAVE, HTTP.ORDER_CARD_PAY_START_LOG_SET,
            HTTP.ORDER_CHANGE_SHOP_COST, HTTP.ORDER_CHANGE_CUSTOMER_COST, HTTP.ORDER_CHANGE_CUSTOMER_PAY_TYPE,
            HTTP.ORDER_CHANGE_ADDRESS, HTTP.ORDER_CHANGE_ARV_LOCATE_MEMO, HTTP.ORDER_DUPLICATE, HTTP.ORDER_OBJ_SAVE,
            HTTP.SEND_MSG_TO_COMPANY, HTTP.SEND_MSG_TO_SHOP, HTTP.SEND_CASH_TO_SHOP, HTTP.SEND_MILEAGE_TO_SHOP,
            HTTP.SEND_CASH_TO_DRIVER, HTTP.SEND_MILEAGE_TO_DRIVER, HTTP.DRIVER_ATTEND, HTTP.ORDER_DIVISION_PAY_RESULT_SET,
            HTTP.ORDER_LOCATE_ROUTE_DONE, HTTP.ORDER_PROCESS_REPORT_OBJ_SAVE, HTTP.ORDER_RUNNING_CANCEL,
            HTTP.ORDER_PLAN_DATE_OBJ_SAVE, HTTP.DRIVER_BOHUM_TERMS_APPROVAL, HTTP.DRIVER_SAFETY_OBJ_SAVE,
            HTTP.PICTURE_SAVE, HTTP.TCM_AUTHORITY_NUMBER_REQUEST, HTTP.TCM_AUTHORITY_NUMBER_CONFIRM ->
                doc.mProcedureResult = parse(body)
            // 응답을 쓰지 않는 요청 (로그, 설정 저장 등)
            else -> {}
        }
    }

    /**
     * T is taken from the call site, for example ObjOrderList in the ORDER_LIST branch, and parsed
     * with the shared lenient Gson.
     */
    private inline fun <reified T> parse(body: String): T = g_gson.fromJson(body, T::class.java)

    // 기사 배송 구역 목록을 지도용 좌표 목록으로 바꾼다. (마지막에 시작점으로 닫는다)
    private fun parsePolyGonList(body: String): ArrayList<ArrayList<LatLng>> {
        val json = Json(builderAction = UtilityConvertToDataClassClosure)
        val polyGons = ArrayList<ArrayList<LatLng>>()
        for (item in json.decodeFromString<Area.AreaList>(body).list) {
            val points = ArrayList<LatLng>()
            // Each area's polygon string is first turned into JSON by Utility before decoding into
            // point items.
            val polyGon = json.decodeFromString<List<Area.AreaPolyGonItem>>(
                Utility.getJsonStringFromGeographyPolygonString(item.areaPolygonString))
            for (point in polyGon) points.add(LatLng(point.lat, point.lng))
            // Example: three stored points yield four LatLng, the last equal to the first; an
            // empty polygon adds no point but is still kept as an empty list.
            polyGon.firstOrNull()?.let { points.add(LatLng(it.lat, it.lng)) }
            polyGons.add(points)
        }
        return polyGons
    }

    companion object {
        /**
         * setLenient lets Gson accept JSON that strict parsing rejects, such as unquoted names;
         * one instance serves all requests.
         */
        private val g_gson: Gson = GsonBuilder().setLenient().create()
    }
}
