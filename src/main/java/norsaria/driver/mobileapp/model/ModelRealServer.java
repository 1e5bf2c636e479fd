/*
 * Maintains the driver app's real-time socket session: it opens and reopens the connection, logs
 * in, reports the driver's position and routes incoming packets into the shared app document held
 * by AppCore. connectServer builds the connection and a background send thread through initModel,
 * then starts a one-second Timer whose onWatchDogTick resends location, reconnects after a drop,
 * fires HTTP locate events and ends driver-control sharing after a timeout.
 * SocketConnectionRealServer calls back into the ISocketEventRealServer methods here; a successful
 * connect sends the login packet, and only a nonzero login result lets other packets go out. Each
 * location send also runs auto-assign checks and approach requests against the document's order
 * pools.
 */
package norsaria.driver.mobileapp.model;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.ISocketEventRealServer;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SocketConnectionRealServer;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjChatList;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjEventQueue;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjLoginInfoSocketServer;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_real.NETHEAD;
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.driver.mobileapp.protocol_real.ProtocolRealDriverApp;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;

public class ModelRealServer implements ISocketEventRealServer {
    /**
     * Watchdog period in milliseconds, used both as the first delay and as the repeat interval of
     * the Timer.
     */
    private static final int TM_WATCH_DOG = 1000;
    private static final int TM_1_MINUTE = 60 * 1000;
    /**
     * Set on the first nonzero login result and never cleared, so it tells a relogin apart from
     * the first login of this model.
     */
    private boolean m_is_socket_login_had_been_success;
    /**
     * Gate for every outgoing packet except command 1201; cleared whenever the connection is
     * released or a new login is sent, set only by onRecvLoginResult.
     */
    private boolean m_is_socket_login_ok;
    /**
     * Set by the reconnect entry points and cleared in onRecvLoginResult once a login succeeds
     * after an earlier success.
     */
    private boolean m_is_socket_need_reconnect;
    /**
     * True between connectServer(true) and the connect success or failure callback; it blocks
     * stacked reconnect attempts from the watchdog.
     */
    private boolean m_is_socket_reconnecting;
    private Timer m_timer_watch_dog;
    private TimerTask m_timer_task_watch_dog;
    /**
     * Counts watchdog ticks; the even values select the ticks that send location or reconnect, so
     * that work runs every other second.
     */
    private int m_n_timer_tick_send_alive;
    /**
     * Seconds counter for driver-control sharing; -1 disables it, and any value from 0 up counts
     * one per connected tick until sendSocketLocateEnd fires.
     */
    private int m_n_timer_driver_control_destroy;
    /**
     * Counts ticks toward the HTTP locate event; compared against the server-supplied delay in
     * seconds.
     */
    private int m_n_timer_locate_event;

    /**
     * Number of two-second send passes since the last location packet; at 5 a send is forced even
     * if the driver has not moved.
     */
    private int m_n_timer_send_locate;
    /**
     * Location-send timestamp in seconds; 0 means never queried, -1 means queried once with
     * nothing recorded, anything else is the time of the last successful send.
     */
    private int m_n_sent_locate_time;

    /**
     * Created lazily from the current activity on the first geocode, then reused.
     */
    private Geocoder m_geo_coder;

    private String m_server_ip;
    private int m_server_port;

    /**
     * Last key passed to sendSocketLogin.
     */
    public String m_login_key;

    /**
     * Shared 40960-byte serialization buffer; every write into it is synchronized because the
     * Timer thread and the send HandlerThread can both serialize packets at once.
     */
    private byte[] m_send_temp_buffer;
    private SocketConnectionRealServer m_socket_connection;

    /**
     * Latitude of the last location sent; 0 until the first send, which forces that first send
     * through.
     */
    private double m_locate_y_to_server;

    /**
     * Longitude of the last location sent, paired with the latitude field above.
     */
    private double m_locate_x_to_server;

    /**
     * Background thread that serializes packets posted from the main thread; created together with
     * the socket connection in initModel.
     */
    private HandlerThread m_real_send_thread;
    private Handler m_real_send_handler;

    /**
     * Only stores the server address and resets state; nothing connects until connectServer is
     * called.
     */
    public ModelRealServer(String strServerIp, int nServerPort){
        this.m_socket_connection = null;
        this.m_send_temp_buffer = new byte[8192*5];
        this.m_is_socket_login_ok = false;
        this.m_timer_watch_dog = null;
        this.m_timer_task_watch_dog = null;
        this.m_n_timer_tick_send_alive = 0;
        this.m_n_timer_send_locate = 0;
        this.m_is_socket_need_reconnect = false;
        this.m_is_socket_login_had_been_success = false;
        this.m_n_sent_locate_time = 0;
        this.m_n_timer_driver_control_destroy = -1;
        this.m_is_socket_reconnecting = false;
        this.m_geo_coder = null;
        this.m_login_key = "";
        this.m_locate_x_to_server = 0;
        this.m_locate_y_to_server = 0;

        this.m_real_send_thread = null;
        this.m_real_send_handler = null;

        this.m_server_ip = strServerIp;
        this.m_server_port = nServerPort;
    }

    private AppCore getAppCore(){
        return AppCore.getInstance();
    }

    /**
     * Builds a GPS item from the raw values and adds reverse-geocoded addresses. When no activity
     * is current, or the geocoder throws IOException, both addresses stay empty and the short
     * address falls back to a waiting message if an activity exists.
     */
    private LocationService.GpsItem buildGpsItem(double dblLatitude, double dblLongitude, int nLocateFlag, int nTempAccuracy,
                                              float fBearing, double dblAltitude, float fSpeed) {
        LocationService.GpsItem locateItem = new LocationService.GpsItem();
        locateItem.initObj();
        locateItem.setLocate(dblLatitude, dblLongitude, nLocateFlag, nTempAccuracy, fBearing, dblAltitude, fSpeed);

        String strAddressPart = "";
        // sbAddressPart gathers thoroughfare names and sbAddressAll gathers the full address
        // lines, each space-separated, over every returned address.
        StringBuffer sbAddressPart = new StringBuffer();
        String strAddressAll = "";
        StringBuffer sbAddressAll = new StringBuffer();

        try
        {
            if(getAppCore().getAppCurrentActivity() != null)
            {
                if(null == this.m_geo_coder)
                    this.m_geo_coder = new Geocoder(getAppCore().getAppCurrentActivity());
                // Asks for at most one result for this coordinate.
                List<Address> listAddress = m_geo_coder.getFromLocation(dblLatitude, dblLongitude, 1);
                for (Address addrItem : listAddress) {
                    int nMaxLine = addrItem.getMaxAddressLineIndex();
                    for (int i = 0; i <= nMaxLine; i++) {
                        if(sbAddressPart.length() > 0)
                            sbAddressPart.append(" ");
                        sbAddressPart.append((addrItem.getThoroughfare()));

                        if(sbAddressAll.length() > 0)
                            sbAddressAll.append(" ");
                        sbAddressAll.append(addrItem.getAddressLine(i));
                    }
                }
                strAddressPart = sbAddressPart.toString();
                strAddressAll = sbAddressAll.toString();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            strAddressPart = "";
            strAddressAll = "";
        }

        // 도로명 주소와 전체주소를 따로설정하자.

        // 대한민국 빼자
        if(strAddressAll.contains("대한민국 ")) strAddressAll = strAddressAll.replace("대한민국 ", "");
        // Second pass removes the country name when it was not followed by a space, such as at the
        // end of the string.
        if(strAddressAll.contains("대한민국")) strAddressAll = strAddressAll.replace("대한민국", "");

        // 앞 단어를 뺀 주소
        String strAddressShort = strAddressAll;
        String []arrSplit;
        try
        {
            // The short address drops the first word of the full address; for "A B C" the result
            // is " B C", keeping the leading space. String.replace removes every occurrence of
            // that word, and a one-word address is left whole.
            arrSplit = strAddressAll.split(" ");
            if( arrSplit != null )
            {
                if( 1 < arrSplit.length)
                {
                    // 앞 단어 임시로 저장
                    String strTemp = arrSplit[0];
                    strAddressShort = strAddressAll.replace(strTemp, "");
                }
            }
        }
        catch(Exception ignored)
        {

        }

        // 어드레스가 비어있는 경우
        if(TsUtil.isEmptyString(strAddressShort) && getAppCore().getAppCurrentActivity() != null)
            strAddressShort = getAppCore().getAppCurrentActivity().getString(R.string.wait_locate_receive);

        // The short form goes out as the location address and the full text as the detail; the
        // thoroughfare text becomes the location name.
        locateItem.setLocateAddress(strAddressShort, strAddressAll);
        locateItem.setLocateName(strAddressPart);


        return locateItem;
    }

    private SocketConnectionRealServer getSocketConnection(){
        return this.m_socket_connection;
    }

    /**
     * Offers at most one auto-assign order per call, and only when option bit 0x20 is clear, the
     * company uses type-1 rider auto-assign, the sync server is connected and driver_attend is not
     * 2.
     */
    private void assignAutoOrder(LocationService.GpsItem locateItem){
        if( ( getAppCore().getAppDoc().mOption & 0x20 ) > 0 ) return;
        int nConfigFlag = getAppCore().getAppDoc().mLoginInfoHttp.company_shop_config_flag;
        if( (nConfigFlag
                & ObjLoginInfoHttp.COMPANY_SHOP_CONFIG_FLAG.IS_USE_RIDER_AUTO_ASSIGN_TYPE_1.getValue()  ) <= 0 ) return;

        if( !getAppCore().isSyncConnected() ) return;
        if( 2 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend ) return;

        int nMaxOrder = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count;
        // A limit of 0 or less means unlimited; otherwise orders in states 3, 4 and 5 are counted,
        // and with a limit of 3 and three such orders the method returns.
        if( 0 < nMaxOrder )
        {
            int nCount = getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal());
            nCount += getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal());
            nCount += getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
            if( nMaxOrder <= nCount ) return;
        }


        // Iterates a copy so the pool can change during the loop without breaking iteration.
        ArrayList<ObjOrder> listAutoAssign = new ArrayList<>(getAppCore().getAppDoc().mAutoAssignOrderPool.getList());

        for (ObjOrder itemObjOrder : listAutoAssign) {
            // 자산제어 라이더 호출의 경우는 제외 후 다음으로.
            if( (itemObjOrder.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.getValue()  ) > 0 )
                continue;

            // 현재 위치와 출발지 사이의 거리 계산
            if (null != locateItem) {
                // my_distance is recomputed only when both positions have nonzero coordinates;
                // otherwise the order keeps its previous distance.
                if( 0 != locateItem.crypt_x && 0 != locateItem.crypt_y ) {
                    if( 0 != itemObjOrder.dpt_locate_crypt_x && 0 != itemObjOrder.dpt_locate_crypt_y ) {
                        itemObjOrder.my_distance = TsUtil.getComparePositionRange(locateItem.crypt_x, locateItem.crypt_y, itemObjOrder.dpt_locate_crypt_x, itemObjOrder.dpt_locate_crypt_y);
                    }
                }
            }

            // The order qualifies when its assign radius exceeds the distance; the method returns
            // after the first qualifying order, whether or not a notification was sent.
            if( itemObjOrder.assign_step_data > itemObjOrder.my_distance )
            {
                // 배차페이지가 아닌데 남아있는 자동배차 오더는 지운다.
                if( getAppCore().getAppDoc().getAutoAssignOrder() != null) {
                    // A leftover auto-assign order is dropped when the assign screen is not
                    // showing, so a new one can be offered.
                    if( !(getAppCore().getAppCurrentActivity() instanceof AssignActivity) )
                        getAppCore().getAppDoc().setAutoAssignOrder(null);
                }

                // 배차페이지가 현재 아니면
                if( getAppCore().getAppDoc().getAutoAssignOrder() == null &&
                        !(getAppCore().getAppCurrentActivity() instanceof OrderBaechaActivity) &&
                        !(getAppCore().getAppCurrentActivity() instanceof AssignActivity)){
                    // Only notifies when no auto-assign order is pending and neither assign screen
                    // is in front.
                    dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_ADD_PACKET, itemObjOrder);
                }
                return;
            }
        }
    }

    /**
     * Treats a missing core or main activity as finishing, so the watchdog tears the model down in
     * that case too.
     */
    private boolean isMainActivityFinishing() {
        if( getAppCore() == null || getAppCore().getAppMainActivity() == null ) return true;
        return getAppCore().getAppMainActivity().isFinishing();
    }

    /**
     * For each order in state 5 or 4 that asks for an approach event and has not been marked,
     * sends an HTTP request once the driver is within range of the arrival place (100) or the
     * pickup place (50), as measured by TsUtil.getComparePositionRange.
     */
    private void sendApproachEvents(LocationService.GpsItem locateItem)
    {
        ArrayList<ObjOrder> listOrder = new ArrayList<>(getAppCore().getAppDoc().mRecvOrderPool.getList());

        for (final ObjOrder itemObjOrder : listOrder) {
            if( 5 == itemObjOrder.state_cd)
            {
                if( (itemObjOrder.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.NEED_DRIVER_SEND_APPROACH_ARRIVE_PLACE_EVENT.getValue()) > 0 )
                {
                    // The sent flag is set only after a positive response, so until then each
                    // qualifying location pass issues the request again.
                    if( !( (itemObjOrder.state_flag & ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_SEND_APPROACH_ARRIVE_PLACE_EVENT.getValue()   )> 0) )
                    {
                        if( TsUtil.getComparePositionRange(locateItem.crypt_x, locateItem.crypt_y, itemObjOrder.arv_locate_crypt_x, itemObjOrder.arv_locate_crypt_y) <= 100.0)
                        {
                            String[] arrParam = {
                                    "order_id=" + itemObjOrder.order_id,
                                    "locate_crypt_x=" + locateItem.crypt_x,
                                    "locate_crypt_y=" + locateItem.crypt_y,
                                    "info_memo="
                            };

                            getAppCore().onRequestJsonData(
                                    ProtocolHttpRest.HTTP.APPROACH_ARRIVE_PLACE, null, arrParam,
                                    null, false, new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // The response lands in a document slot that is
                                            // cleared after reading, so a stale result is not seen
                                            // by the next response.
                                            ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mApproachArrivePlace;
                                            if( objProcedureResult != null ) {
                                                if(objProcedureResult.ret_cd > 0)
                                                {
                                                    // Looks the order up again by id so the flag lands
                                                    // on the pool's current object, and does nothing if
                                                    // the order has left the pool.
                                                    ObjOrder objOrder = getAppCore().getAppDoc().mRecvOrderPool.get(itemObjOrder.order_id);
                                                    if(objOrder != null)
                                                    {
                                                        objOrder.state_flag |= ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_SEND_APPROACH_ARRIVE_PLACE_EVENT.getValue();
                                                    }
                                                }
                                                getAppCore().getAppDoc().mApproachArrivePlace = null;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            else if(4 == itemObjOrder.state_cd)
            {
                if( (itemObjOrder.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.NEED_DRIVER_SEND_APPROACH_PICKUP_PLACE_EVENT.getValue()) > 0 )
                {
                    // This branch checks the arrive-pickup flag, which is also the flag set when
                    // the pickup request succeeds.
                    if( !( (itemObjOrder.state_flag & ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE.getValue()   )> 0) )
                    {
                        if( TsUtil.getComparePositionRange(locateItem.crypt_x, locateItem.crypt_y, itemObjOrder.dpt_locate_crypt_x, itemObjOrder.dpt_locate_crypt_y) <= 50.0)
                        {
                            String[] arrParam = {
                                    "order_id=" + itemObjOrder.order_id,
                                    "locate_crypt_x=" + locateItem.crypt_x,
                                    "locate_crypt_y=" + locateItem.crypt_y,
                                    "info_memo="
                            };

                            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_ARRIVE_PICKUP_PLACE, null, arrParam,
                                    null, false, new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // Same handling as the arrival branch, using the
                                            // pickup result slot.
                                            ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mPickupPlaceResult;
                                            if( objProcedureResult != null ) {

                                                if(objProcedureResult.ret_cd > 0)
                                                {
                                                    ObjOrder objOrder = getAppCore().getAppDoc().mRecvOrderPool.get(itemObjOrder.order_id);
                                                    if(objOrder != null)
                                                    {
                                                        objOrder.state_flag |= ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE.getValue();
                                                    }
                                                }
                                                getAppCore().getAppDoc().mPickupPlaceResult = null;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the core, its document and the HTTP login info all exist; guards code that
     * reads mLoginInfoHttp.
     */
    private boolean isAppDocReady(){
        if( null == getAppCore() )
            return false;
        if( null == getAppCore().getAppDoc() )
            return false;
        return (null != getAppCore().getAppDoc().mLoginInfoHttp);
    }

    private boolean isWatchDogRunning(){
        return (this.m_timer_watch_dog != null);
    }

    private void fireNotify(IAppNotify.APP_NOTIFY enumNotify){
        dispatchNotify(enumNotify, null);
    }

    /**
     * Notifications are dropped when no activity is current.
     */
    private void dispatchNotify(IAppNotify.APP_NOTIFY enumNotify, Object objResult){
        if(getAppCore().getAppCurrentActivity() != null)
            getAppCore().notifyControllerEvent(enumNotify, objResult);
    }


    /**
     * Parses a chat packet, stores it in the document, then plays the configured alert unless
     * company chat is hidden or the message came from this driver (user type 1 with the driver's
     * own key).
     */
    private void onRecvChatData(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_CHAT_DATA_TO_CLIENT packet = new ProtocolRealDriverApp.PK_CHAT_DATA_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);

        ObjChatList.Item itemObj = new ObjChatList.Item();
        itemObj.setPacketData(packet);

        getAppCore().getAppDoc().pushChatData(itemObj);

        if( (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE) <= 0 )
        {
            if(itemObj.chat_user_type_cd != 1 || itemObj.chat_user_id != getAppCore().getAppDoc().mLoginInfoHttp.driver_key)
            {
                int nSound = getAppCore().getAppDoc().mTalkSound;
                // Values below 16 pick a sound by ordinal; 16 and above mean vibration for (value
                // - 16) seconds, so 19 vibrates for 3000 ms, and only when an activity is current.
                if(16 > nSound)
                    getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(nSound));
                else if(getAppCore().getAppCurrentActivity() != null)
                    getAppCore().playVibrate(1000 * (nSound - 16));
            }
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    /**
     * Upserts each reported driver into mRecvDriverUserPool by driver id, skipping ids of 0 or
     * less; the two methods below do the same for the list and simple packet formats.
     */
    private void onRecvDriverLocate(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT packet = new ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);

        for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : packet.m_locate_list) {
            if(item.m_driver_id <= 0)
                continue;

            ObjDriverControl objDriverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(item.m_driver_id);
            if(objDriverControl == null)
            {
                objDriverControl = new ObjDriverControl();
                objDriverControl.initData();
                objDriverControl.setLocatePacketData(item);
                getAppCore().getAppDoc().mRecvDriverUserPool.add(objDriverControl);
            }
            else
                objDriverControl.setLocatePacketData(item);
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    private void onRecvDriverLocateList(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT packet = new ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);

        for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : packet.m_locate_list) {
            if(item.m_driver_id <= 0)
                continue;

            ObjDriverControl objDriverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(item.m_driver_id);
            if(objDriverControl == null)
            {
                objDriverControl = new ObjDriverControl();
                objDriverControl.initData();
                objDriverControl.setLocatePacketData(item);
                getAppCore().getAppDoc().mRecvDriverUserPool.add(objDriverControl);
            }
            else
                objDriverControl.setLocatePacketData(item);
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    private void onRecvDriverLocateSimple(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE packet = new ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE();
        packet.parsingNetBuffer(bytesPacket, 0);

        for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : packet.m_locate_list) {
            if(item.m_driver_id <= 0)
                continue;

            ObjDriverControl objDriverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(item.m_driver_id);
            if(objDriverControl == null)
            {
                objDriverControl = new ObjDriverControl();
                objDriverControl.initData();
                objDriverControl.setLocatePacketData(item);
                getAppCore().getAppDoc().mRecvDriverUserPool.add(objDriverControl);
            }
            else
                objDriverControl.setLocatePacketData(item);
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    /**
     * Creates or updates the driver entry from a login packet; an id of 0 or less only forwards
     * the packet to the UI.
     */
    private void onRecvDriverLogin(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_DRIVER_LOGIN_TO_CLIENT packet = new ProtocolRealDriverApp.PK_DRIVER_LOGIN_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);

        if(packet.m_driver_id > 0)
        {
            ObjDriverControl objDriverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(packet.m_driver_id);
            if(objDriverControl == null)
            {
                objDriverControl = new ObjDriverControl();
                objDriverControl.initData();
                objDriverControl.setLoginPacketData(packet);
                getAppCore().getAppDoc().mRecvDriverUserPool.add(objDriverControl);
            }
            else
                objDriverControl.setLoginPacketData(packet);
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    /**
     * Mirrors onRecvDriverLogin using the logout data.
     */
    private void onRecvDriverLogout(NETHEAD header, byte[] bytesPacket){
        ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT packet = new ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);

        if(packet.m_driver_id > 0)
        {
            ObjDriverControl objDriverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(packet.m_driver_id);
            if(objDriverControl == null)
            {
                objDriverControl = new ObjDriverControl();
                objDriverControl.initData();
                objDriverControl.setLogoutPacketData(packet);
                getAppCore().getAppDoc().mRecvDriverUserPool.add(objDriverControl);
            }
            else
                objDriverControl.setLogoutPacketData(packet);
        }

        dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
    }

    /**
     * Queues the raw header and body in mEventUserPool, the same fields onEventRecvData reads,
     * then drains the queue at once for command 1222, while 1211 and 1212 are drained only after
     * the chat user list has been loaded.
     */
    private void onRecvEventQueue( NETHEAD header, byte[] bytesPacket, int nBodyLen )
    {
        ObjEventQueue objEventQueue = new ObjEventQueue();
        objEventQueue.recv_head_real = header;
        objEventQueue.recv_body = bytesPacket;
        objEventQueue.body_len = nBodyLen;

        getAppCore().getAppDoc().mEventUserPool.pushEventOrder(objEventQueue);

        switch (header.data_cmd) {
            // 기사 로그인 / 로그아웃
            case 1211:
            case 1212:
                if (getAppCore().m_is_user_list_set)
                    getAppCore().getAppDoc().mEventUserPool.procEventUser();
                break;
            // 채팅 데이터
            case 1222:
                getAppCore().getAppDoc().mEventUserPool.procEventUser();
                break;
            default:
                break;
        }
    }

    private void onRecvLoginResult(NETHEAD header, byte[] bytesPacket){
        // Replaces the socket login info on every result, successful or not.
        getAppCore().getAppDoc().mLoginInfoRealSocket = new ObjLoginInfoSocketServer();

        ProtocolRealDriverApp.PK_LOGIN_RESULT_TO_CLIENT packet = new ProtocolRealDriverApp.PK_LOGIN_RESULT_TO_CLIENT();
        packet.parsingNetBuffer(bytesPacket, 0);
        Log.e("driver_app", "onSocketRecvLoginRes -> " + packet.m_result_value);
        // A nonzero result marks the session logged in; zero tears down the whole model, stopping
        // the watchdog as well.
        if( 0 != packet.m_result_value )
        {
            m_is_socket_login_ok = true;

            isBeginLoginSuccess();
            requestChatList();

            // Because the had-been-success flag is set on a later line, the need-reconnect flag is
            // cleared only when an earlier login already succeeded.
            if( m_is_socket_need_reconnect && isBeginLoginSuccess() )
                m_is_socket_need_reconnect = false;

            m_is_socket_login_had_been_success = true;
            // Sends location immediately rather than waiting for the next watchdog pass.
            sendSocketLocate(false);

            // Each new login turns driver-control sharing off and stops its countdown.
            setDriverControlTimer(-1);
            getAppCore().getAppDoc().setDriverControlMap(false);

            dispatchNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
        }
        else
        {
            releaseModel();
        }
    }

    /**
     * Runs once a second on the Timer's background thread, so packets it sends are serialized on
     * this thread rather than posted to the send thread.
     */
    private void onWatchDogTick(){
        // Post-increment means even counts do the work: a count of 0 runs and becomes 1, and 1
        // skips, so the send-or-reconnect step runs every two seconds.
        if(0 == (this.m_n_timer_tick_send_alive++%2))
        {
            boolean bSocketConnected = isSocketConnected();
            if(bSocketConnected)
            {
                this.m_n_timer_send_locate++;
                sendSocketLocate(false);
            }
            else
            {
                // While a reconnect is pending the whole tick ends here, skipping the locate
                // event, the control timeout and the finishing check.
                if(this.m_is_socket_reconnecting)
                    return;

                reconnectSocket();
            }

            // The reset happens only on an even pass, so after 50 runs the count goes from 51 to 0
            // and the even/odd pattern is kept.
            if(50 < this.m_n_timer_tick_send_alive)
            {
                this.m_n_timer_tick_send_alive = 0;
            }
        }

        // A delay of 0, or a document not yet ready, disables the HTTP locate event.
        int socketRealServerDelaySec = isAppDocReady() ? getAppCore().getAppDoc().mLoginInfoHttp.driverSendLocateEventDelaySec : 0;
        if( 0 < socketRealServerDelaySec )
        {
            // With a delay of 10 the counter reaches 10 on the tenth tick, so the request fires
            // about every 10 seconds.
            if( 0 == ( ++this.m_n_timer_locate_event % socketRealServerDelaySec ) )
            {
                this.m_n_timer_locate_event = 0;
                requestDriverLocateEvent();
            }
        }

        if( isSocketConnected() ) {
            if (0 <= m_n_timer_driver_control_destroy) {
                int nDestroyTick = m_n_timer_driver_control_destroy++;
                // Counts one per connected tick from the value set by setDriverControlTimer;
                // starting at 0, tick 1800 gives 1800000 ms, which equals 30 minutes, and the end
                // packet is sent, which resets the counter to -1.
                if (30 * TM_1_MINUTE <= nDestroyTick * 1000) {
                    sendSocketLocateEnd();
                }
            }
        }

        // Once the main activity is gone the model releases itself, which also stops this Timer.
        if(isMainActivityFinishing())
            releaseModel();
    }

    /**
     * Resets the user-list-loaded flag, then asks for chat data only when the user list is hidden
     * by company app config and not forced visible by driver config; otherwise asks for the chat
     * user list.
     */
    private void requestChatList(){
        getAppCore().m_is_user_list_set = false;

        if( ( getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE) > 0 ) return;

        if( (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue()) <= 0 )
        {
            if(( getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag &
                    ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.COMPANY_CHAT_USERLIST_HIDE.getValue()
            ) > 0
            )
            {
                // With the list hidden, messages from -1 up to the highest known id are fetched
                // only if some id is known, and the user-list request is skipped either way.
                if( 0 < getAppCore().getAppDoc().mChatMaxNid )
                {
                    String strChatMinNid = "-1";
                    String strChatMaxNid = ""+getAppCore().getAppDoc().mChatMaxNid;

                    String []arrParam = {
                            "chat_min_nid=" + strChatMinNid,
                            "chat_max_nid=" + strChatMaxNid
                    };
                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CHAT_DATA_LIST, null, arrParam, null, false, null);
                }
                return;
            }
        }
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CHAT_USER_LIST, null, null, null, false, null);
    }

    /**
     * Sends an HTTP locate event only when some order in state 4 or 5 asks for one, using the raw
     * GPS item without geocoding.
     */
    private void requestDriverLocateEvent(){
        ArrayList<ObjOrder> listOrder = new ArrayList<>(getAppCore().getAppDoc().mRecvOrderPool.getList());

        boolean bDriverSendLocateEvent = false;
        for (final ObjOrder itemObjOrder : listOrder) {
            if( 4 == itemObjOrder.state_cd || 5 == itemObjOrder.state_cd)
            {
                if( (itemObjOrder.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.NEED_DRIVER_SEND_LOCATE_EVENT.getValue()) > 0 )
                {
                    bDriverSendLocateEvent = true;
                    break;
                }
            }
        }

        if(bDriverSendLocateEvent)
        {
            LocationService.GpsItem locateItem = getAppCore().getLocationService().getGpsItem();
            if(locateItem == null)
                return;

            // Bearing, altitude and speed are truncated to integers, so 12.9 is sent as 12.
            String []arrParam = {
                    "locate_crypt_x=" + locateItem.crypt_x,
                    "locate_crypt_y=" + locateItem.crypt_y,
                    "bearing=" + ((int)locateItem.bearing),
                    "altitude=" + ((int)locateItem.altitude),
                    "speed=" + ((int)locateItem.speed)
            };
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LOCATE_EVENT_SET, null, arrParam, null, false, new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    // The result slot is read and cleared so the next response starts empty.
                    ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mDriverLocateEvent;
                    if( objProcedureResult != null ) {
                        int nResult = objProcedureResult.ret_cd;
                        getAppCore().getAppDoc().mDriverLocateEvent = null;
                    }
                }
            });
        }
    }


    /**
     * Stops any running watchdog first so two Timers never run at once; the first tick comes one
     * second after start.
     */
    private void startWatchDog(){
        stopWatchDog();

        if(this.m_timer_watch_dog == null)
        {
            this.m_timer_watch_dog = new Timer();

            this.m_timer_task_watch_dog = new TimerTask() {
                @Override
                public void run() {
                    onWatchDogTick();
                }
            };
            this.m_timer_watch_dog.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
        }
    }

    /**
     * Both references are nulled so isWatchDogRunning reports false and startWatchDog can build a
     * fresh Timer.
     */
    private void stopWatchDog() {
        if (m_timer_task_watch_dog != null) {
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }
        if (m_timer_watch_dog != null) {
            m_timer_watch_dog.cancel();
            m_timer_watch_dog = null;
        }
    }

    /**
     * A reconnect request is ignored while one is pending; a plain connect still goes through.
     * With no connection object, initModel builds one along with the send thread; otherwise only
     * the login state is reset.
     */
    public void connectServer(boolean bReconnect){
        if(bReconnect && this.m_is_socket_reconnecting)
            return;

        if(null == m_socket_connection)
            initModel();
        else
            this.m_is_socket_login_ok = false;

        // Chat state is reset so the next login reloads the user list and chat data.
        getAppCore().m_is_user_list_set = false;
        getAppCore().m_is_chat_list_set = false;
        getAppCore().getAppDoc().mChatMinNid = 0;

        // The reconnecting flag is cleared by onSocketConnectSuccess or onSocketConnectFail.
        if(bReconnect)
            m_is_socket_reconnecting = true;

        this.m_socket_connection.makeConnection(this.m_server_ip, this.m_server_port);

        if(!isWatchDogRunning())
            startWatchDog();
    }

    /**
     * Keeps the connection object, so a later connectServer reuses it instead of calling
     * initModel.
     */
    public void disconnectServer(){
        stopWatchDog();
        releaseSocketConnection();
    }

    /**
     * Creates the connection with this object as its event listener and starts the send
     * HandlerThread; the handler exists whenever a connection does, which sendPacketToSocketServer
     * depends on.
     */
    public void initModel(){
        this.m_is_socket_login_ok = false;
        this.m_socket_connection = new SocketConnectionRealServer(this);

        m_real_send_thread = new HandlerThread("real.send.newtrack.norsaria.driver.mobileapp");
        m_real_send_thread.start();
        m_real_send_handler = new Handler(m_real_send_thread.getLooper());

    }

    /**
     * Reports whether any login on this model has ever succeeded, not whether the current session
     * is logged in.
     */
    public boolean isBeginLoginSuccess(){
        return m_is_socket_login_had_been_success;
    }

    /**
     * The first call with no send recorded returns false and switches to -1, after which calls
     * return true until a send is recorded; after that it returns true only when the last send was
     * 5 seconds ago or less.
     */
    public boolean isSendSocketLocate(){
        if( 0 == m_n_sent_locate_time )
        {
            m_n_sent_locate_time = -1;
            return false;
        }

        if( -1 == m_n_sent_locate_time ) return true;
        // 최근 5초 이내에 위치를 보냈는지 확인
        if( 5 >= TsUtil.getCurrentTimeStampSecond() - m_n_sent_locate_time) return true;

        return false;
    }

    public boolean isSocketConnected(){
        if(this.m_socket_connection == null)
            return false;
        return this.m_socket_connection.isConnected();
    }

    public boolean isSocketLoginOK(){
        return this.m_is_socket_login_ok;
    }

    /**
     * Dispatches a queued entry from onRecvEventQueue to the chat, driver-login or driver-logout
     * handler; any exception, including parse errors, is swallowed.
     */
    public void onEventRecvData(ObjEventQueue objEventQueue)
    {
        try {
            NETHEAD header = objEventQueue.recv_head_real;
            switch (header.data_cmd) {
                case 1222:
                    onRecvChatData(header, objEventQueue.recv_body);
                    break;
                case 1211:
                    onRecvDriverLogin(header, objEventQueue.recv_body);
                    break;
                case 1212:
                    onRecvDriverLogout(header, objEventQueue.recv_body);
                    break;
                default:
                    break;
            }
        }
        catch(Exception ignored){

        }

    }

    @Override
    public void onSocketConnectFail() {
        Log.e("driver_app", "onSocketConnectFail");
        releaseSocketConnection();
        this.m_is_socket_reconnecting = false;
        fireNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_CONNECT_FAIL);
    }

    @Override
    public void onSocketConnectSuccess() {
        this.m_is_socket_reconnecting = false;
        Log.e("driver_app", "onSocketConnectSuccess");
        if( null == getAppCore().getAppDoc().mLoginInfoHttp )
        {
            releaseSocketConnection();
            return;
        }
        fireNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_CONNECT_SUCCESS);
        sendSocketLogin(getAppCore().getAppDoc().getLoginKey());
    }

    @Override
    public void onSocketDisconnected() {
        Log.e("driver_app", "onSocketDisconnected");
        releaseSocketConnection();
        try
        {
            if( null != getAppCore() && !getAppCore().isAppExit() )
                fireNotify(IAppNotify.APP_NOTIFY.REAL_SOCKET_DISCONNECTED);
        }
        catch(Exception exc)
        {

        }
    }

    @Override
    public void onSocketError(String strErrorMsg) {
        Log.e("driver_app", "onSocketError" + strErrorMsg);
    }

    /**
     * Routes each command to its handler: 1203 to the login result, 1232 to 1234 to the three
     * driver-location formats, and 1211, 1212 and 1222 to the event queue. Exceptions are
     * swallowed so a bad packet cannot break the receive path.
     */
    public void onSocketRecvData(NETHEAD header, byte []bytesPacket, int nBodyLen)
    {
        try {
            getAppCore().printLog("onSocketRecvPacket", "recv packet cmd: " + header.data_cmd);
            switch (header.data_cmd) {
                // 로그인 결과
                case 1203:
                    onRecvLoginResult(header, bytesPacket);
                    break;
                case 1234:
                    onRecvDriverLocateSimple(header, bytesPacket);
                    break;
                case 1233:
                    onRecvDriverLocateList(header, bytesPacket);
                    break;
                case 1232:
                    onRecvDriverLocate(header, bytesPacket);
                    break;
                // 기사 로그인 / 로그아웃
                case 1211:
                case 1212:
                    onRecvEventQueue(header, bytesPacket, nBodyLen);
                    break;
                // 채팅 데이터
                case 1222:
                    onRecvEventQueue(header, bytesPacket, nBodyLen);
                    break;
                default:
                    break;
            }
        }
        catch(Exception ignored){

        }
    }

    @Override
    public void onSocketRecvPacket(NETHEAD header, byte[] bytesPacket, int nBodyLen) {
        // Packets are dropped once the app is exiting or after releaseModel has nulled the
        // connection.
        if( getAppCore().isAppExit() )
            return;
        if( null == m_socket_connection )
            return;

        onSocketRecvData(header, bytesPacket, nBodyLen);
    }

    /**
     * Marks that a reconnect is wanted, then connects in reconnect mode so an attempt already in
     * progress is not duplicated.
     */
    public void reconnectSocket() {
        m_is_socket_need_reconnect = true;
        connectServer(true);
    }

    public void reconnectSocketUser() {
        m_is_socket_need_reconnect = true;
        connectServer(true);
    }

    /**
     * Unlike releaseSocketConnection, this nulls the connection, so the next connectServer calls
     * initModel again.
     */
    public void releaseModel(){
        stopWatchDog();

        if(this.m_socket_connection != null){
            this.m_socket_connection.releaseConnection();
            this.m_socket_connection = null;
        }
    }

    /**
     * Clears the login flag first so no packet is sent while the connection is being released.
     */
    public void releaseSocketConnection(){
        this.m_is_socket_login_ok = false;
        if(this.m_socket_connection != null)
            this.m_socket_connection.releaseConnection();
    }

    public boolean sendDataToSocketServer(byte []buffer, int nSize){
        if( null == getSocketConnection() ) return false;
        if( !getSocketConnection().isConnected() )
            return false;

        return getSocketConnection().sendData(buffer, nSize);
    }

    /**
     * Returns false when the app is exiting, the socket is down, or the session is not logged in
     * and the command is not 1201.
     */
    public boolean sendPacketToSocketServer(final PK_BASE_REAL packet){

        if( null == getAppCore() )
            return false;
        if( getAppCore().isAppExit() )
            return false;

        if( !isSocketConnected() ) return false;

        // 로그인 패킷 외에는 로그인 후에만 보낸다.
        if( (1201 != packet.getHeadCmd()) && !isSocketLoginOK() )
            return false;

        // From the main thread, serialization and sending are posted to the send thread and true
        // is returned at once, so true there means queued, not delivered.
        if(Looper.getMainLooper() == Looper.myLooper())
        {
            m_real_send_handler.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        synchronized (m_send_temp_buffer)
                        {
                            // makeNetBuffer writes into the shared buffer and returns the length;
                            // a length of 0 or less sends nothing.
                            int nLen = packet.makeNetBuffer(m_send_temp_buffer);
                            if (nLen > 0)
                            {
                                sendDataToSocketServer(m_send_temp_buffer, nLen);
                            }
                        }
                    }
                    catch (Exception exc)
                    {
                        Log.e("driver_app", exc.getMessage());
                    }
                }
            });
            return true;
        }

        // Off the main thread the packet is sent synchronously, and the result reflects the send
        // itself.
        try {
            synchronized (m_send_temp_buffer) {
                int nLen = packet.makeNetBuffer(m_send_temp_buffer);
                if (nLen > 0) {
                    return sendDataToSocketServer(m_send_temp_buffer, nLen);
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Sends a chat message under the driver key; returns false when the HTTP login info is
     * missing.
     */
    public boolean sendSocketChatToServer(String strMsg, int nTag){
        if( !isAppDocReady() )
            return false;

        int nUserId = getAppCore().getAppDoc().mLoginInfoHttp.driver_key;
        return sendPacketToSocketServer(new ProtocolRealDriverApp.PK_CHAT_DRIVER_TO_SERVER(nUserId, strMsg, nTag));
    }

    /**
     * Sends the driver position only while connected and logged in, and only when no location has
     * been sent yet, bForceSend is true, the driver moved at least 10 by TsUtil.getDistance, or
     * five send passes have gone by.
     */
    public void sendSocketLocate(final boolean bForceSend){
        try
        {
            if(!isSocketConnected()) return;

            if(getAppCore() == null) return;
            if(getAppCore().getAppDoc() == null) return;
            if(getAppCore().getLocationService() == null) return;
            if(getAppCore().isAppExit()) return;
            if(!this.m_is_socket_login_ok) return;
            if(getAppCore().m_send_driver_locate == null) {
                getAppCore().setAppExit(true);
                if (getAppCore().getAppCurrentActivity() != null)
                    getAppCore().getAppCurrentActivity().exitApp();
                else
                    releaseModel();
            }

            LocationService.GpsItem locateItem = getAppCore().getLocationService().getGpsItem();

            if(locateItem != null)
            {
                // 10미터 이하이면 보내지 않게 한다.
                double dblCompareDistance = TsUtil.getDistance(locateItem.lat, locateItem.lng, m_locate_y_to_server, m_locate_x_to_server);

                // Every check uses the last sent position, so a driver standing still is resent
                // only through the five-pass counter; with the watchdog at two-second passes that
                // comes to about every 10 seconds.
                if(
                        0.0 >= m_locate_y_to_server ||
                                bForceSend ||
                                !(10 > dblCompareDistance) ||
                                5 <= m_n_timer_send_locate
                )
                {
                    // 배차근접 이내인경우 자동 배차
                    assignAutoOrder(locateItem);
                    // 근접이벤트 호출
                    sendApproachEvents(locateItem);

                    // The last sent position is updated before the send, so it changes even when
                    // the packet fails to go out.
                    m_locate_y_to_server = locateItem.lat;
                    m_locate_x_to_server = locateItem.lng;

                    // 주소 정보를 포함한 위치 생성
                    LocationService.GpsItem locateItemEx = buildGpsItem(locateItem.lat, locateItem.lng, locateItem.locate_flag,
                            locateItem.temp_accuracy, locateItem.bearing, locateItem.altitude, locateItem.speed);
                    if(locateItemEx != null)
                        locateItem = locateItemEx;

                    ContainerOrderPool orderPool = getAppCore().getAppDoc().mRecvOrderPool;
                    final int nOrder4Cnt = orderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal());
                    final int nOrder5Cnt = orderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
                    final int nOrder6Cnt = orderPool.getCount(ObjOrder.ORDER_STATE.STATE_6.ordinal());

                    final int nDriverId = getAppCore().getAppDoc().mLoginInfoHttp.driver_key;
                    final int nCompanyId = getAppCore().getAppDoc().mLoginInfoHttp.company_id;

                    // Bits 2 and 4 of locate_flag follow driver_attend: 0 clears 2 and sets 4, 2
                    // sets 2 and clears 4, and any other value clears both.
                    if( 0 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend )
                    {
                        locateItem.locate_flag &= (~2);
                        locateItem.locate_flag |= 0x0004;
                    }
                    else if(2 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend)
                    {
                        locateItem.locate_flag |= 0x0002;
                        locateItem.locate_flag &= (~4);
                    }
                    else
                    {
                        locateItem.locate_flag &= (~2);
                        locateItem.locate_flag &= (~4);
                    }

                    // The sent timestamp is recorded only when the packet was accepted, whether
                    // sent now or queued from the main thread.
                    if( sendPacketToSocketServer(
                            new ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_SERVER(
                                    nDriverId,
                                    nCompanyId,
                                    nOrder4Cnt,
                                    nOrder5Cnt,
                                    nOrder6Cnt,
                                    locateItem.crypt_x,
                                    locateItem.crypt_y,
                                    locateItem.locate_name,
                                    locateItem.locate_address,
                                    System.currentTimeMillis(),
                                    locateItem.locate_flag,
                                    locateItem.temp_accuracy
                            )
                    ))
                        m_n_sent_locate_time = TsUtil.getCurrentTimeStampSecond();

                    // The five-pass counter restarts after each attempt, successful or not.
                    this.m_n_timer_send_locate = 0;
                }
            }
        } catch (Exception ignored){

        }
    }

    /**
     * Turns the driver-control map on and asks the server to start sharing locations; the timeout
     * countdown is set separately through setDriverControlTimer.
     */
    public boolean sendSocketLocateBegin(){
        getAppCore().getAppDoc().setDriverControlMap(true);
        return sendPacketToSocketServer(
                new ProtocolRealDriverApp.PK_DRIVER_LOCATE_BEGIN_TO_SERVER()
        );
    }

    /**
     * Stops the countdown, hides the map and tells the server to stop sharing; the watchdog calls
     * this after 30 minutes.
     */
    public boolean sendSocketLocateEnd(){
        setDriverControlTimer(-1);
        getAppCore().getAppDoc().setDriverControlMap(false);
        return sendPacketToSocketServer(
                new ProtocolRealDriverApp.PK_DRIVER_LOCATE_END_TO_SERVER()
        );
    }

    /**
     * Clears the login flag first, so every other packet is refused until the 1203 result confirms
     * the login.
     */
    public void sendSocketLogin(String strLoginKey) {
        this.m_is_socket_login_ok = false;
        this.m_login_key = strLoginKey;
        sendPacketToSocketServer(
                new ProtocolRealDriverApp.PK_LOGIN_TO_SERVER(strLoginKey)
        );
    }

    /**
     * Sends logout only for a session that is currently logged in.
     */
    public void sendSocketLogout() {
        if(this.m_is_socket_login_ok)
        {
            sendPacketToSocketServer(
                    new ProtocolRealDriverApp.PK_LOGOUT_TO_SERVER()
            );
        }
    }

    /**
     * Pass -1 to disable, or a starting tick; from 0 the watchdog ends sharing after 1800
     * connected seconds.
     */
    public void setDriverControlTimer(int nDriverControlDestroyTick){
        // 30분뒤 전송중지
        m_n_timer_driver_control_destroy = nDriverControlDestroyTick;
    }

    /**
     * The new address is used on the next makeConnection call; an open connection is not affected.
     */
    public void setRealServer(String strServerIp, int nServerPort) {
        this.m_server_ip = strServerIp;
        this.m_server_port = nServerPort;
    }
}
