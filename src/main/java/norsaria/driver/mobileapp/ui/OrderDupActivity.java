/*
 * Shows an existing order as the template for a new copy, lets the driver change its departure and
 * arrival through a map address search, its payment type, memos, phone and amount, and then saves
 * it as a new order over REST. The order object is read from the shared app document on every
 * resume, and all edits are written straight into it. Each HTTP answer arrives as a WEB_RECV_JSON
 * event and is read from app document fields, which the handlers clear after use. One wait flag
 * blocks overlapping requests. Saving runs in order: confirm dialog, saveOrder(false), a cost
 * check request, handleDeliveryCostConfirm, saveOrder(true), and finally handleSaveResult.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjMapSearchList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

//주문복사 화면
//=====[activity_order_dup]
public class OrderDupActivity extends BaseActivity
    implements View.OnClickListener
{
    /**
     * Found inside setupToolbar, only when an action bar exists, so setupToolbar has to run before
     * showOrderDetail writes the screen title into it.
     */
    private TextView    m_tvw_title = null;

    private TextView    m_tvw_company_name = null;     //업체명
    private TextView    m_tvw_shop_name = null;        //가맹명
    private TextView    m_tvw_dpt_name = null;         //출발지
    private TextView    m_tvw_dpt_address = null;      //출발지 주소
    /**
     * Holds dpt_locate_alternative_address. After a map search pick it gets the item's
     * road_address, while m_tvw_dpt_address gets the item's lot address.
     */
    private TextView    m_tvw_dpt_new_address = null;  //출발지 주소
    private EditText    m_edt_dpt_memo = null;         //출발지 메모
    private TextView    m_tvw_shop_cost = null;        //배송비
    private TextView    m_tvw_distance = null;         //배송거리
    private TextView    m_tvw_driver_order_fee = null; //주문료
    private TextView    m_tvw_arv_name = null;         //도착지
    private EditText    m_edt_arv_memo = null;         //도착지 메모
    private TextView    m_tvw_arv_address = null;      //도착지 주소
    /**
     * Holds arv_locate_alternative_address. A map search pick fills it with road_address, the same
     * way as the departure pair.
     */
    private TextView    m_tvw_arv_new_address = null;  //도착지 주소
    private EditText    m_edt_customer_tel = null;     //전화번호
    /**
     * Display uses TsUtil.formatMoney, so the text can contain commas. Every parse removes them
     * first, so "12,000" is read as 12000.
     */
    private EditText    m_edt_customer_cost = null;    //주문금액
    private TextView    m_tvw_pay_type = null;         //결제방법
    private EditText    m_edt_order_memo = null;       //요청사항

    //버튼
    private TextView    m_tvw_change_customer_pay_type = null;//결제타입변경
    private TextView    m_tvw_change_dpt = null;        //출발지 변경
    private TextView    m_tvw_change_arv = null;        //도착지 변경
    /**
     * Copied from the last cost response in applyDeliveryCostResult and sent unchanged as
     * shop_cost_in_additional_amount when saving.
     */
    public int          m_shop_cost_in_additional_amount = 0;
    public String       m_shop_cost_in_additional_memo = "";
    /**
     * Cost info text from the last cost response. It is shown in a message box when non-empty and
     * is sent as shop_cost_memo on save.
     */
    private String      m_cost_set_message = "";

    private Button      m_btn_order_duplicate = null;   //주문복사 버튼
    private Button      m_btn_close = null;             //닫기버튼

    /**
     * The order taken from the app document in onResume. Address picks, pay type choice and
     * recalculated shop_cost are written into this object, and saveOrder reads them back from it.
     */
    private ObjOrderDetail m_sel_order = null;          //화면에 출력중인 주문정보

    /**
     * Shared by both the address dialog and the pay type dialog. Item click handlers dismiss it
     * and set it to null, and the map result handler attaches its list only while it is showing.
     */
    private CustomDialog m_custom_dlg = null;           //주소검색, 결제방법 선택용 다이얼로그
    /**
     * Null means the next map search result inflates a new list and adds it to the open dialog.
     * Non-null means the existing adapter is cleared and refilled instead.
     */
    private DlgMapSearchAdapter m_map_search_adapter = null;    //지도검색결과 어댑터

    /**
     * Set to the typed search text when a search is sent, and later used as the location name of
     * the picked result.
     */
    private String      m_locate_name = "";             //검색한 장소명
    private int         m_locate_type = 0;              //주소 변경 유형. 0:변경없음, 1:출발지, 2:도착지 변경
    /**
     * Distance from the last cost response, reset to 0 at the start of each cost request and sent
     * as locate_distance.
     */
    private int         m_distance = 0;                 //배송거리
    /**
     * Surcharge distance from the last cost response, reset with m_distance and sent as
     * locate_ratio_distance.
     */
    private int         m_ratio_distance = 0;           //할증거리
    /**
     * This field and the four below are copied from the last cost response and reset to 0 by
     * requestDeliveryCost. If no response arrives, saveOrder sends the zeros.
     */
    private int         shopCostCompanySupportAmountInAddAmt = 0;
    private int         shopOrderFeeInAddAmt = 0;
    private int         shopOrderFee = 0;
    private int         shopCostCompanyTakeAmount = 0;
    private int         calculateInfoFlag = 0;

    public OrderDupActivity()
    {
        super();
    }

    /**
     * Binds the views and registers this activity as click listener for the five buttons; onClick
     * then dispatches by view id.
     */
    private void initView()
    {
        m_tvw_company_name = findViewById(R.id.tvw_company_name); //업체명
        m_tvw_shop_name = findViewById(R.id.tvw_list_shop_name); //가맹명
        m_tvw_dpt_name = findViewById(R.id.tvw_list_dpt_name); //출발지
        m_tvw_dpt_address = findViewById(R.id.tvw_list_body_dpt_address); //출발지 주소
        m_tvw_dpt_new_address = findViewById(R.id.tvw_list_body_dpt_new_address); //출발지 주소
        m_edt_dpt_memo = findViewById(R.id.edt_list_dpt_memo); //출발지 메모
        m_tvw_shop_cost = findViewById(R.id.tvw_list_shop_cost); //배송비
        m_tvw_distance = findViewById(R.id.tvw_list_distance);//배송거리
        m_tvw_driver_order_fee = findViewById(R.id.tvw_list_driver_order_fee);//주문료
        m_tvw_arv_name = findViewById(R.id.tvw_list_arv_name);//도착지
        m_edt_arv_memo = findViewById(R.id.edt_list_arv_memo);//도착지 메모
        m_tvw_arv_address = findViewById(R.id.tvw_list_body_arv_address);//도착지 주소
        m_tvw_arv_new_address = findViewById(R.id.tvw_list_body_arv_new_address);//도착지 주소
        m_edt_customer_tel = findViewById(R.id.edt_list_customer_tel);//전화번호
        m_edt_customer_cost = findViewById(R.id.edt_list_customer_cost); //주문금액
        m_tvw_pay_type = findViewById(R.id.tvw_list_pay_type); //결제방법
        m_edt_order_memo = findViewById(R.id.edt_list_order_memo);//요청사항

        //버튼
        m_tvw_change_customer_pay_type = findViewById(R.id.tvw_change_customer_pay_type); //결제타입변경
        m_tvw_change_dpt = findViewById(R.id.tvw_change_dpt);                           //출발지 변경
        m_tvw_change_arv = findViewById(R.id.tvw_change_arv);                           //도착지 변경
        m_btn_order_duplicate = findViewById(R.id.btn_order_dup);
        m_btn_close = findViewById(R.id.btn_close);

        m_tvw_change_customer_pay_type.setOnClickListener(this); //결제타입변경
        m_tvw_change_dpt.setOnClickListener(this);   //출발지 변경
        m_tvw_change_arv.setOnClickListener(this);   //도착지 변경
        m_btn_order_duplicate.setOnClickListener(this);
        m_btn_close.setOnClickListener(this);

        // Has to follow the findViewById calls above, because it sets sizes on those views.
        applyTextSize();
    }
    //==================================================================================================================
    //textsize 설정값 적용
    private void applyTextSize()
    {
        // Without an app core or with a non-positive configured size, the layout's own text sizes
        // stay in place.
        if ( AppCore.getInstance() == null )
            return;

        // The configured value is used as a dip size; for example 16 makes every listed field
        // 16dp.
        int textSize = AppCore.getInstance().getAppDoc().mDetailTextSize;
        if ( textSize<=0 )
            return;

        m_tvw_shop_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //가맹명
        m_tvw_company_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //업체명
        m_tvw_dpt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //출발지
        m_tvw_dpt_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //출발지 주소
        m_tvw_dpt_new_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //출발지 주소
        m_edt_dpt_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //출발지 메모
        m_tvw_shop_cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //배송비
        m_tvw_distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//배송거리
        m_tvw_driver_order_fee.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//주문료
        m_tvw_arv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//도착지
        m_edt_arv_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//도착지 메모
        m_tvw_arv_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//도착지 주소
        m_tvw_arv_new_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//도착지 주소
        m_edt_customer_tel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//전화번호
        m_edt_customer_cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //주문금액
        m_tvw_pay_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); //결제방법
        m_edt_order_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);//요청사항
    }
    //==================================================================================================================
    //주문정보 출력
    // m_sel_order 에 주문상세정보가 있으면, 현재 출력할 정보이다.
    private void showOrderDetail()
    {
        // With no selected order nothing is drawn and no cost request is made.
        if ( m_sel_order==null)
            return;

        // Uses the toolbar title view found in setupToolbar.
        m_tvw_title.setText(getString(R.string.title_activity_order_dup)); //타이틀 변경

        m_tvw_company_name.setText(m_sel_order.company_name); //업체명
        m_tvw_shop_name.setText(m_sel_order.shop_name); //가맹명
        m_tvw_dpt_name.setText(m_sel_order.dpt_locate_name); //출발지
        m_tvw_dpt_address.setText(m_sel_order.dpt_locate_address); //출발지 주소
        m_tvw_dpt_new_address.setText(m_sel_order.dpt_locate_alternative_address); //출발지 주소
        m_edt_dpt_memo.setText(m_sel_order.dpt_locate_memo);   //출발지 메모
        // The first display shows the stored cost minus the driver discount, for example 4000 -
        // 500 shows 3,500. The cost response triggered below overwrites this text with the full
        // recalculated delivery_cost.
        m_tvw_shop_cost.setText(TsUtil.formatMoney(m_sel_order.shop_cost-m_sel_order.driver_shop_cost_discount_amount)); //배송비
        // At this point m_distance still holds the value from the previous response, or 0 the
        // first time. requestDeliveryCost resets it and its response refreshes this view.
        m_tvw_distance.setText(TsUtil.formatDistance(m_distance)); //배송거리
        m_tvw_driver_order_fee.setText(TsUtil.formatMoney(m_sel_order.driver_order_fee)); //주문료
        m_tvw_arv_name.setText(m_sel_order.arv_locate_name); //도착지
        m_edt_arv_memo.setText(m_sel_order.arv_locate_memo); //도착지 메모
        m_tvw_arv_address.setText(m_sel_order.arv_locate_address); //도착지 주소
        m_tvw_arv_new_address.setText(m_sel_order.arv_locate_alternative_address); //도착지 주소
        m_edt_customer_tel.setText(m_sel_order.arv_person_tel_num); //전화번호
        m_edt_customer_cost.setText(TsUtil.formatMoney(m_sel_order.customer_cost)); //주문금액
        // The name comes from customer_pay_step. The pay type picker later shows the name for
        // customer_pay_type_cd in this same view.
        m_tvw_pay_type.setText(ObjOrder.getCustPayTypeName(m_sel_order.customer_pay_step)); //결제방법

        // The request memo always starts empty, so a copy carries over none of the original's
        // request memo text.
        m_edt_order_memo.setText("");   //요청사항 초기화는 항상.
        // Every display, and so every onResume, asks for a fresh cost using the order's current
        // coordinates and the amount just written to the edit box.
        requestDeliveryCost();
    }

    //주문 정보 갱신
    private void refreshOrderView()
    {
        // Thin wrapper kept as the single refresh entry point used by onResume.
        showOrderDetail(); //출력
    }

    //==================================================================================================================
    //actionbar 설정
    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The default title, logo, home icon and up button are hidden; the toolbar's own title
        // view and back layout take their place.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);//기본 타이틀사용 안함
            actionBar.setDisplayShowHomeEnabled(false);//기본 아이콘 사용안함
            actionBar.setDisplayHomeAsUpEnabled(false);//기본 상위메뉴버튼 사용안함

            m_tvw_title = toolbar.findViewById(R.id.toolbar_title);

            LinearLayout btn_back = toolbar.findViewById(R.id.toolbar_btn_back); //백버튼
            // The back layout reaches onClick under toolbar_btn_back and is handled the same way
            // as the close button.
            btn_back.setOnClickListener(this);
        }
    }
    //==================================================================================================================
    //도착지 변경 버튼 클릭
    private void onChangeArvClick()
    {
        // Type 2 marks the arrival point, matching the m_locate_type values.
        showAddressSearchDialog(2);
    }
    //==================================================================================================================
    //결제방식 변경 버튼 클릭
    private void onChangePayTypeClick()
    {
        showCustomerPayTypeDialog();
    }
    //==================================================================================================================
    //출발지 변경 버튼 클릭
    private void onChangeDptClick()
    {
        // Type 1 marks the departure point.
        showAddressSearchDialog(1);
    }
    //==================================================================================================================
    //주문복사 버튼 클릭
    //주문복사 확인창을 띄운다.
    private void onOrderDupClick()
    {
        // Without a loaded order the button does nothing.
        if ( m_sel_order == null )
            return;

        // No request is sent yet. Accepting the dialog starts saveOrder(false), which first checks
        // the delivery cost.
        showDuplicateConfirmDialog(m_sel_order.order_id);
    }
    //==================================================================================================================
    //핸드폰의 백버튼을 눌렀을 때 처리부분.
    @Override
    public void onBackPressed()
    {
        // Clears the shared copy selection so that a later open of this screen does not show the
        // same order again.
        getAppCore().getAppDoc().setSelDupOrder(null);

        super.onBackPressed();  //닫기
    }
    //==================================================================================================================
    @Override
    public void onClick(View v)
    {
        // Close and toolbar back call super.onBackPressed directly, so on those paths the override
        // below does not run and the shared copy selection is left as it was.
        switch ( v.getId() )
        {
            case R.id.btn_close: //닫기버튼
            case R.id.toolbar_btn_back:
                super.onBackPressed();
                break;
            case R.id.btn_order_dup: //주문복제
                onOrderDupClick();
                break;
            case R.id.tvw_change_dpt: //출발지 변경
                onChangeDptClick();
                break;
            case R.id.tvw_change_arv: //도착지 변경
                onChangeArvClick();
                break;
            case R.id.tvw_change_customer_pay_type: //결제방법 변경
                onChangePayTypeClick();
                break;
            default:
                break;
        }
    }

    //==================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dup);

        // If the app is not in a usable state, the error exit runs and the toolbar and views are
        // never set up.
        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        // The toolbar is set up before initView; the title view it finds is needed later by
        // showOrderDetail.
        setupToolbar(); //actionbar 설정
        initView(); //이벤트 설정
    }
    //==================================================================================================================
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    //==================================================================================================================
    @Override
    protected void onResume()
    {
        super.onResume();

        // The app state is checked again on resume because the activity can come back after the
        // app core has shut down.
        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        //m_sel_order 에 주문상세정보가 있으면, 현재 출력할 정보이다.
        m_sel_order = getAppCore().getAppDoc().getSelDupOrder();
        // With no order to copy, the screen shows a toast and closes through the onBackPressed
        // override, which also clears the selection.
        if (m_sel_order==null)
        {
            CustomToastView.show(this, R.string.failed_order_detail);
            onBackPressed();
            return;
        }

        // Redrawing here resets the request memo and sends a new cost request on each resume.
        refreshOrderView(); //주문정보 출력
    }
    //==================================================================================================================
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify_id, Object data)
    {
        // While the app is exiting or this screen is not visible, every event goes to the base
        // class and nothing here reacts.
        if ( getAppCore()==null
                || getAppCore().isAppExit()
                || !isActivityVisible() ) //화면에 활성화 되어 있는 경우만 처리
        {
            super.onRecvControllerEvent(notify_id, data);
            return;
        }

        switch ( notify_id )
        {
            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(data); //소켓 수신 처리
                break;

            case SHOW_ERROR_MESSAGE:
                if ( data!=null )
                    showMessageBox((String)data);
                break;

            case WEB_RECV_JSON: // HTTP(REST API) 패킷 수신
                handleHttpJson(data); //HTTP 수신처리
                break;

            case WEB_RECV_FAIL:
                // A failed request still clears the wait flag and the loading icon so later
                // requests can be sent. Only a non-empty body message is shown, and pressing OK on
                // it closes the screen.
                ProtocolHttpRest httpJson = (ProtocolHttpRest)data;
                setWaitHttpRes(false);
                displayLoading(false); //대기 아이콘 감추기
                if ( !httpJson.getBodyMsg().equals("") ){
                    showMessageBox(httpJson.getBodyMsg() , new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            onBackPressed();
                        }

                        @Override
                        public void onCancelClickListener() { }

                        @Override
                        public void onCenterClickListener() { }
                    }, true);
                }
                break;

            default:
                super.onRecvControllerEvent(notify_id, data); //나머지는 부모로!
                break;
        }
    }
    //==================================================================================================================
    //SOCKET 패킷 수신처리
    private void handleSyncPacket(Object obj)
    {
        // Packets are ignored when there is no payload or no order on screen.
        if ( obj==null )
            return;

        if ( m_sel_order == null )
            return;

        PK_BASE_SYNC receive_pk = (PK_BASE_SYNC)obj;
        // Each handled command is compared against the shown order's id; packets for other orders
        // and other commands leave the screen open.
        switch ( receive_pk.getHeadCmd() )
        {
            case 1102: //주문 삭제
            {
                ProtocolSyncDriverApp.PK_ORDER_DEL pk_order_del = (ProtocolSyncDriverApp.PK_ORDER_DEL)receive_pk;
                if ( pk_order_del.m_order_id ==m_sel_order.order_id)
                {
                    // On delete the detail selection is cleared here, and onBackPressed below also
                    // clears the copy selection.
                    getAppCore().getAppDoc().setSelDetailOrder(null);
                    onBackPressed(); //닫기
                }
            }
            break;

            case 1242: //배송완료 응답
            {
                ProtocolSyncDriverApp.PK_ORDER_DONE_RES pk_order_done_res = (ProtocolSyncDriverApp.PK_ORDER_DONE_RES)receive_pk;
                if ( pk_order_done_res.m_order_id ==m_sel_order.order_id)
                {
                    // After completion the main screen is queued to open on the order list before
                    // this screen closes.
                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                    onBackPressed(); //닫기
                }
            }
            break;

            case 1232: //보류 응답
                ProtocolSyncDriverApp.PK_ORDER_HOLD_RES pk_hold_res = (ProtocolSyncDriverApp.PK_ORDER_HOLD_RES)receive_pk;
                if ( pk_hold_res.m_order_id==m_sel_order.order_id )
                {
                    onBackPressed(); //닫기
                }
                break;
        }
	}

    //==================================================================================================================
    //HTTP 수신처리
    private void handleHttpJson(Object json)
    {
        if (json==null)
            return;

        ProtocolHttpRest httpRest = (ProtocolHttpRest)json;
        // The wait flag is cleared before dispatch so a handler can send a follow-up request. For
        // example, handleDeliveryCostConfirm calls saveOrder(true), which would stop early while
        // the flag is still set.
        setWaitHttpRes(false);
        displayLoading(false); //대기 아이콘 감추기

        switch ( httpRest.getProcName() )
        {

        case ORDER_DUPLICATE: //주문 복사
            // Reads mProcedureResult from the app document; see handleDuplicateResult.
            handleDuplicateResult();//주문복사 결과 처리
            break;
        case MAP_SEARCH_API://지도 주소검색해서 가져오기
            handleMapSearchResult();
            break;
        case ORDER_DELIVERY_COST_GET://발송지&도착지 입력시 배송비 계산 위한 데이터 REST API 호출 결과
            // Applies distance and cost values from mLocateOrderCost to the screen and the save
            // fields.
            applyDeliveryCostResult();
            break;

        case ORDER_DELIVERY_COST_GET_CONFIRM://계산된 배송비용과 주문시 계산된배송비용 비교
            // Compares the recalculated cost with the stored one and then continues to the save.
            handleDeliveryCostConfirm();
            break;

        case ORDER_OBJ_SAVE://주문저장
            handleSaveResult();//주문저장 결과 처리
            break;

        case DRIVER_LOGIN_INFO: // 로그인 결과
            // A login answer only hides the loading icon.
            displayLoading(false); //대기 아이콘 감추기
            break;
        }
    }
    //==================================================================================================================
    // 지도 주소 검색 결과
    // REST 결과값을 리스트로 표시한다.
    private void handleMapSearchResult()
    {
        setWaitHttpRes(false);
        displayLoading(false); //대기 아이콘 감추기
        // Without a result list in the app document nothing happens and the dialog stays as it is.
        if ( getAppCore().getAppDoc().mMapSearchList != null )
        {
            // With an empty result list the user gets a toast and can search again in the same
            // dialog.
            if ( getAppCore().getAppDoc().mMapSearchList.getList().size()<=0 )
            {
                getAppCore().showToast( getString(R.string.empty_result_data));
                return;
            }

            // The first result for an open dialog builds a list view over the app document's
            // result list; later searches in the same dialog reuse it.
            if ( m_map_search_adapter==null )
            {
                View view_list = LayoutInflater.from(this).inflate(R.layout.layout_small_listview, null);
                m_map_search_adapter= new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());
                ListView lvw_item = view_list.findViewById(R.id.lvw_item);
                lvw_item.setAdapter(m_map_search_adapter);
                lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The dialog field is used without a null check; selecting a row closes
                        // the dialog and drops the reference.
                        if ( m_custom_dlg.isShowing() )
                        {
                            m_custom_dlg.dismiss();
                            m_custom_dlg = null;
                        }

                        // The row position indexes the app document's current result list, the
                        // same list the adapter was given or refilled from.
                        ObjMapSearchList.Item mapSearchItem = getAppCore().getAppDoc().mMapSearchList.getList().get(position);

                        //새로운 주소 설정
                        String locate_name = m_locate_name;
                        int locate_type = m_locate_type;
                        // road_address goes to the alternative address fields and address goes to
                        // the main address fields, for both departure and arrival.
                        String new_addr = mapSearchItem.road_address;
                        String old_addr = mapSearchItem.address;
                        double locate_crypt_x = mapSearchItem.x;
                        double locate_crypt_y = mapSearchItem.y;

                        // A type other than 1 or 2 changes no address, but the state below is
                        // still reset and a cost request is still sent.
                        switch ( locate_type )
                        {
                            case 1: //출발지
                                m_sel_order.dpt_locate_name = locate_name;
                                m_sel_order.dpt_locate_address = old_addr;
                                m_sel_order.dpt_locate_alternative_address = new_addr;
                                m_sel_order.dpt_locate_crypt_x = locate_crypt_x;
                                m_sel_order.dpt_locate_crypt_y = locate_crypt_y;

                                m_tvw_dpt_name.setText(locate_name);
                                m_tvw_dpt_address.setText(old_addr);
                                m_tvw_dpt_new_address.setText(new_addr);
                                break;

                            case 2: //도착지
                            m_sel_order.arv_locate_name = locate_name;
                            m_sel_order.arv_locate_address = old_addr;
                            m_sel_order.arv_locate_alternative_address = new_addr;
                            m_sel_order.arv_locate_crypt_x = locate_crypt_x;
                            m_sel_order.arv_locate_crypt_y = locate_crypt_y;

                            m_tvw_arv_name.setText(locate_name);
                            m_tvw_arv_address.setText(old_addr);
                            m_tvw_arv_new_address.setText(new_addr);
                            break;
                        }
                        // Clearing the type, name and adapter makes the next address dialog start
                        // from scratch.
                        m_locate_type = 0;
                        m_locate_name = "";
                        m_map_search_adapter = null;

                        //배송비 계산
                        requestDeliveryCost();
                    }// end of onItemClick(...)
                }); //end of setOnItemClickListener(...)

                // The list is attached only while the dialog is open. If the dialog was closed
                // while the search ran, the result is not shown.
                if (m_custom_dlg != null && m_custom_dlg.isShowing() )
                {
                    m_custom_dlg.addView(view_list);
                    view_list.setFocusable(true);
                    view_list.setFocusableInTouchMode(true);

                }
            }
            else
            {
                // A later search in the same dialog refills the existing adapter item by item, so
                // the list already shown is updated.
                m_map_search_adapter.clearItem();
                for ( ObjMapSearchList.Item mapSearchItem : getAppCore().getAppDoc().mMapSearchList.getList() )
                {
                    m_map_search_adapter.addItem(mapSearchItem);
                }
                m_map_search_adapter.notifyDataSetChanged();
            }
        }
    }
    //==================================================================================================================
    //발송지&도착지 입력시 배송비 계산 위한 데이터 REST API 호출
    private void requestDeliveryCost()
    {
        // All cost-derived fields are zeroed first, so if the request is skipped below, they stay
        // 0 and saveOrder sends zeros.
        m_distance = 0;
        m_ratio_distance = 0;
        shopCostCompanySupportAmountInAddAmt = 0;
        shopOrderFeeInAddAmt = 0;
        shopOrderFee = 0;
        shopCostCompanyTakeAmount = 0;
        calculateInfoFlag = 0;

        // A coordinate of 0 or less means that point is not set. For example, an arrival x of 0.0
        // stops the request and leaves the cost empty.
        if ( 0.0>= m_sel_order.dpt_locate_crypt_x
                ||   0.0>= m_sel_order.dpt_locate_crypt_y
                ||   0.0>= m_sel_order.arv_locate_crypt_x
                ||   0.0>= m_sel_order.arv_locate_crypt_y )
            return;

        // Returns early while another request is pending, even though the fields above have
        // already been reset.
        if ( isWaitHttpRes() )
            return; //이미 요청중이면 다시 보내지 않음.

        // An empty box counts as 0 and commas are removed before parsing. For example, "12,000"
        // gives 12000, and text such as "12a" falls back to 0.
        int order_cost = 0;
        try
        {
            String sz_cost = m_edt_customer_cost.getText().toString();
            if ( sz_cost.equals("") )
                sz_cost = "0";

            order_cost = Integer.parseInt(sz_cost.replace(",",""));
        }
        catch ( NumberFormatException e )
        {
            order_cost = 0;
        }
        // The flag stays set until WEB_RECV_JSON or WEB_RECV_FAIL arrives for this request.
        setWaitHttpRes(true);
        displayLoading(true);

        String arv_locate_address = m_sel_order.arv_locate_address; //선택한 도착지 주소

        // shop_cost stays 0 until applyDeliveryCostResult stores the new delivery_cost.
        m_sel_order.shop_cost = 0; //배송비 초기화

        // Parameters are "name=value" strings built by concatenation. The four area level codes
        // and delivery_distance are always sent as 0.
        String request_param[] = new String[]{
                "shop_id="+m_sel_order.shop_id,		// 가맹점 아이디
                "customer_cost="+order_cost,	// 주문금액(배송요청금액)
                "dpt_locate_crypt_x="+m_sel_order.dpt_locate_crypt_x,		// 출발지 x좌표
                "dpt_locate_crypt_y="+m_sel_order.dpt_locate_crypt_y,		// 출발지 y좌표
                "arv_locate_crypt_x="+m_sel_order.arv_locate_crypt_x,		// 도착지 x좌표
                "arv_locate_crypt_y="+m_sel_order.arv_locate_crypt_y,		// 도착지 y좌표
                "arv_locate_level_0_code=0",	// 도착지 0레벨 코드
                "arv_locate_level_1_code=0",	// 도착지 1레벨 코드
                "arv_locate_level_2_code=0",	// 도착지 2레벨 코드
                "arv_locate_level_3_code=0",	// 도착지 3레벨 코드
                "arv_locate_address="+arv_locate_address,           // 도착지 주소
                "delivery_distance=0"
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DELIVERY_COST_GET, null, request_param, null, false, null);
    }
    //==================================================================================================================
    //계산된 배송비용과 주문시 계산된배송비용 비교
    private void requestDeliveryCostConfirm()
    {
        // Sends the same parameters as requestDeliveryCost under a different procedure. It leaves
        // shop_cost and the other cost fields as they are, so the answer can be compared against
        // them.
        if ( isWaitHttpRes() )
            return; //이미 요청중이면 다시 보내지 않음.

        int order_cost = 0;
        try
        {
            String sz_cost = m_edt_customer_cost.getText().toString();
            if ( sz_cost.equals("") )
                sz_cost = "0";

            order_cost = Integer.parseInt(sz_cost.replace(",",""));
        }
        catch ( NumberFormatException e )
        {
            order_cost = 0;
        }
        setWaitHttpRes(true);
        displayLoading(true);

        String arv_locate_address = m_sel_order.arv_locate_address; //선택한 도착지 주소

        String request_param[] = new String[]{
                "shop_id="+m_sel_order.shop_id,		// 가맹점 아이디
                "customer_cost="+order_cost,	// 주문금액(배송요청금액)
                "dpt_locate_crypt_x="+m_sel_order.dpt_locate_crypt_x,		// 출발지 x좌표
                "dpt_locate_crypt_y="+m_sel_order.dpt_locate_crypt_y,		// 출발지 y좌표
                "arv_locate_crypt_x="+m_sel_order.arv_locate_crypt_x,		// 도착지 x좌표
                "arv_locate_crypt_y="+m_sel_order.arv_locate_crypt_y,		// 도착지 y좌표
                "arv_locate_level_0_code=0",	// 도착지 0레벨 코드
                "arv_locate_level_1_code=0",	// 도착지 1레벨 코드
                "arv_locate_level_2_code=0",	// 도착지 2레벨 코드
                "arv_locate_level_3_code=0",	// 도착지 3레벨 코드
                "arv_locate_address="+arv_locate_address,           // 도착지 주소
                "delivery_distance=0"
        };

        // The answer is handled in handleDeliveryCostConfirm.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DELIVERY_COST_GET_CONFIRM, null, request_param, null, false, null);
    }
    //==================================================================================================================
    //발송지&도착지 입력시 배송비 계산 위한 데이터 REST API 호출 결과
    private void applyDeliveryCostResult()
    {
        // Applies a result only if the app document holds one, and then nulls it so the same
        // result is never applied twice.
        if ( getAppCore().getAppDoc().mLocateOrderCost != null )
        {
            m_distance = getAppCore().getAppDoc().mLocateOrderCost.delivery_distance;
            m_ratio_distance = getAppCore().getAppDoc().mLocateOrderCost.delivery_ratio_distance;
            m_sel_order.shop_cost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost;
            m_tvw_distance.setText(TsUtil.formatDistance(m_distance)); //배송거리
            // Unlike showOrderDetail, the displayed cost here is the recalculated delivery_cost
            // with no discount subtracted.
            m_tvw_shop_cost.setText(TsUtil.formatMoney(m_sel_order.shop_cost));  //배송비

            m_shop_cost_in_additional_amount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_amount;
            m_shop_cost_in_additional_memo = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_memo;
            m_cost_set_message = getAppCore().getAppDoc().mLocateOrderCost.cost_info_message;
            shopCostCompanySupportAmountInAddAmt = getAppCore().getAppDoc().mLocateOrderCost.in_additional_company_support_amount;
            shopOrderFeeInAddAmt = getAppCore().getAppDoc().mLocateOrderCost.in_additional_shop_order_fee;
            shopOrderFee = getAppCore().getAppDoc().mLocateOrderCost.shop_order_fee;
            shopCostCompanyTakeAmount = getAppCore().getAppDoc().mLocateOrderCost.shop_cost_company_take_amount;
            calculateInfoFlag = getAppCore().getAppDoc().mLocateOrderCost.calculate_info_flag;

            // A non-empty message is shown to the user. Otherwise the field is set to an empty
            // string, which is what saveOrder then sends as shop_cost_memo.
            if ( !TsUtil.isEmptyString(m_cost_set_message) )
            {
                showMessageBox(m_cost_set_message);
            }
            else
                m_cost_set_message = "";

            getAppCore().getAppDoc().mLocateOrderCost = null;
        }
    }
    //==================================================================================================================
    //주문시 계산된배송비용 비교
    private void handleDeliveryCostConfirm(){
        // The wait flag is cleared again here so that saveOrder(true) below is not blocked by it.
        setWaitHttpRes(false);
        displayLoading(false); //대기 아이콘 감추기
        if ( m_sel_order == null )
            return;

        // Stays 0 when no result is present, and a 0 skips the comparison and saves with the
        // stored cost.
        int re_cal_deliver_cost = 0;
        if ( getAppCore().getAppDoc().mLocateOrderCost !=null )
        {
            re_cal_deliver_cost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost;
        }

        // For example, a stored 4000 and a recalculated 4500 open a dialog showing both amounts.
        // Cancel drops the result and saves nothing, while OK adopts 4500 and saves. An equal or
        // zero recalculation saves directly.
        if ( re_cal_deliver_cost >0
                && m_sel_order.shop_cost != re_cal_deliver_cost )
        {
            showMessageBox(getString(R.string.alert)
                    , String.format(getString(R.string.text_different_shop_cost), TsUtil.formatMoney(m_sel_order.shop_cost), TsUtil.formatMoney(re_cal_deliver_cost))
                    , getString(R.string.cancel)
                    , getString(R.string.ok)
                    , new CustomDialogListener()
                    {
                        @Override
                        public void onCancelClickListener()
                        {
                            if ( getAppCore().getAppDoc().mLocateOrderCost !=null)
                                getAppCore().getAppDoc().mLocateOrderCost = null;//초기화
                            return;
                        }
                        @Override
                        public void onOkClickListener()
                        {
                            // Reads the app document's result again at click time; it was non-null
                            // when the dialog was opened.
                            m_sel_order.shop_cost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost;
                            // The text update is posted to the UI thread before saving.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (m_tvw_shop_cost != null){
                                        m_tvw_shop_cost.setText(TsUtil.formatMoney(m_sel_order.shop_cost));
                                    }
                                }
                            });
                            // Passing true skips the confirmation step that led here, so the save
                            // request is sent directly.
                            saveOrder(true);
                            if ( getAppCore().getAppDoc().mLocateOrderCost !=null)
                                getAppCore().getAppDoc().mLocateOrderCost = null;//초기화

                        }
                        @Override
                        public void onCenterClickListener()
                        {
                        }
                    });
        }
        else
        {
            // The costs match or no recalculated cost exists, so the order is saved with its
            // current shop_cost.
            saveOrder(true);
        }
    }

    //==================================================================================================================
    //주문복사 결과 처리
    private void handleDuplicateResult(){
        // With a non-empty message the user sees it, and only OK with ret_cd 1 closes the screen
        // toward the order list. An empty message with ret_cd 1 closes it silently. A missing
        // result shows a network error instead.
        ObjProcedureResult proc_result = getAppCore().getAppDoc().mProcedureResult;
        if ( proc_result != null )
        {
            if ( proc_result.ret_msg !=null && proc_result.ret_msg.length()>0 )
            {
                showMessageBox("확인",
                        proc_result.ret_msg !=null && proc_result.ret_msg.length()>0 ? proc_result.ret_msg : "오더복사를 하였습니다. 확인해 주십시오.",
                        new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                // The result code is read from the app document when OK is
                                // pressed, before it is cleared below.
                                if ( 1 == getAppCore().getAppDoc().mProcedureResult.ret_cd )
                                {
                                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                                    finish();
                                }
                                getAppCore().getAppDoc().mProcedureResult = null;//초기화
                            }

                            @Override
                            public void onCancelClickListener() {
                            }

                            @Override
                            public void onCenterClickListener() {
                            }
                        });
            }
            else if ( 1== proc_result.ret_cd )
            {
                getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                finish();
                getAppCore().getAppDoc().mProcedureResult = null;//초기화
            }
        }
        else
        {
            // The error text is taken from the app core's current activity.
            showMessageBox( getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error) );
        }
    }
    //==================================================================================================================
    //주문저장 결과 처리
    private void handleSaveResult()
    {
        // Captured as final so the OK handler uses the result from when the response arrived. The
        // result is shown for any code, but only a positive ret_cd closes the screen toward the
        // order list.
        final ObjProcedureResult proc_result = getAppCore().getAppDoc().mProcedureResult;
        if ( proc_result != null )
        {
            showMessageBox( proc_result.ret_msg , new CustomDialogListener()
            {
                @Override public void onOkClickListener()
                {
                    if ( proc_result.ret_cd > 0)
                    {
                        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                        onBackPressed();
                    }
                    // Cleared on OK whatever the code was, so a later response starts from an
                    // empty result.
                    getAppCore().getAppDoc().mProcedureResult = null;
                }
                @Override public void onCancelClickListener(){}
                @Override public void onCenterClickListener(){}
            });
        }
    }
    //==================================================================================================================
    //주문저장
    //is_no_confirm 값이 true면, 이미 배송료 확인한 상태.
    private void saveOrder(boolean is_no_confirm)
    {
        // Checks run in this order: pending request, departure coordinates, arrival coordinates,
        // amount, and then the confirmation step when is_no_confirm is false.
        if ( isWaitHttpRes() )
            return; //이미 요청중이면 다시 보내지 않음.

        if ( 0.0>= m_sel_order.dpt_locate_crypt_x
                ||   0.0>= m_sel_order.dpt_locate_crypt_y )
        {
            showMessageBox(getString(R.string.please_check_dpt_address));
            return;
        }

        if ( 0.0>= m_sel_order.arv_locate_crypt_x
                || 0.0>= m_sel_order.arv_locate_crypt_y )
        {
            showMessageBox(getString(R.string.please_check_arv_address));
            return;
        }

        int str_order_cost = 0;
        try
        {
            // Unlike the cost requests, an empty box is not turned into 0 here. "" fails to parse,
            // and "0" or "-500" fail the positive check; both paths show a toast and focus the
            // amount box.
            String sz_cost = m_edt_customer_cost.getText().toString().replace(",","");
            str_order_cost=Integer.parseInt(sz_cost);
            if ( str_order_cost <=0 )
            {
                getAppCore().showToast(getString(R.string.edit_cost_blank_msg));
                m_edt_customer_cost.requestFocus();
                return;
            }
        }
        catch ( NumberFormatException e )
        {
            getAppCore().showToast(getString(R.string.edit_cost_blank_msg));
            m_edt_customer_cost.requestFocus();
            return;
        }

        // The first pass only sends the cost check; handleDeliveryCostConfirm calls back with true
        // to do the real save.
        if ( !is_no_confirm )
        {
            requestDeliveryCostConfirm(); //주문전 주문료 계산 검증
            return;
        }

        if ( isWaitHttpRes() )
            return; //이미 요청중이면 다시 보내지 않음.
        setWaitHttpRes(true);
        displayLoading(true);

        // These fixed values, together with the empty names and date and the zero repeat counts
        // below, are sent the same way on every copy.
        String bind_order_id = "0";
        String state_cd = "4";

        String order_type_cd = "10";
        String date_1 = "";

        //발송인 연락처
        String dpt_person_name = "";
        // The request memo typed on this screen, which showOrderDetail always starts empty.
        String shop_request_memo = m_edt_order_memo.getText().toString(); //요청사항

        //수취인 연락처
        String arv_person_name = "";

        //기타
        int reg_count_idx 		 = 0;							//반복주문 현재카운트
        int reg_count_tot 		 = 0;							//반복주문 전체카운트

        // Memos, phone and amount come from the edit boxes. Addresses, coordinates, pay type and
        // shop_cost come from the edited m_sel_order, and the cost-derived fields come from the
        // last cost response.
        String request_param[] = new String[]{
                "order_type_cd="+order_type_cd,
                "bind_order_id="+bind_order_id,
                "state_cd="+state_cd,
                "date_1="+date_1,
                "shop_id="+m_sel_order.shop_id,
                "dpt_locate_crypt_x="+m_sel_order.dpt_locate_crypt_x,
                "dpt_locate_crypt_y="+m_sel_order.dpt_locate_crypt_y,
                "dpt_locate_name="+m_sel_order.dpt_locate_name,
                "dpt_locate_address="+m_sel_order.dpt_locate_address,
                "dpt_locate_alternative_address="+m_sel_order.dpt_locate_alternative_address,
                "dpt_locate_memo="+m_edt_dpt_memo.getText().toString(),
                "dpt_person_tel_num="+m_sel_order.dpt_person_tel_num,
                "dpt_person_name="+dpt_person_name,
                "dpt_person_memo="+m_sel_order.dpt_person_memo,
                "arv_locate_crypt_x="+m_sel_order.arv_locate_crypt_x,
                "arv_locate_crypt_y="+m_sel_order.arv_locate_crypt_y,
                "arv_locate_name="+m_sel_order.arv_locate_name,
                "arv_locate_address="+m_sel_order.arv_locate_address,
                "arv_locate_alternative_address="+m_sel_order.arv_locate_alternative_address,
                "arv_locate_memo="+m_edt_arv_memo.getText().toString(),
                "arv_person_tel_num="+m_edt_customer_tel.getText().toString(),
                "arv_person_name="+arv_person_name,
                "arv_person_memo="+m_sel_order.arv_person_memo,
                "locate_distance="+m_distance,
                "shop_request_time=0",
                "customer_cost="+str_order_cost,
                "customer_pay_type_cd="+m_sel_order.customer_pay_type_cd,
                "shop_cost="+m_sel_order.shop_cost,
                "shop_cost_memo="+m_cost_set_message,
                "shop_cost_in_additional_amount="+m_shop_cost_in_additional_amount,
                "shop_cost_in_additional_memo="+m_shop_cost_in_additional_memo,
                "reg_count_idx="+reg_count_idx,
                "reg_count_tot="+reg_count_tot,
                "driver_order_fee="+m_sel_order.driver_order_fee,
                "shop_request_memo="+shop_request_memo,
                "locate_ratio_distance="+m_ratio_distance,
                "shop_cost_company_support_amount_in_add_amt="+shopCostCompanySupportAmountInAddAmt,
                "shop_order_fee_in_add_amt="+shopOrderFeeInAddAmt,
                "shop_order_fee="+shopOrderFee,
                "shop_cost_company_take_amount="+shopCostCompanyTakeAmount,
                "calculate_info_flag="+calculateInfoFlag
        };
        // The answer arrives as ORDER_OBJ_SAVE and is handled in handleSaveResult.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_SAVE, null, request_param, null, false, null);
    }
    //==================================================================================================================
    //지도 동적도로주소, 정적지번주소 검색다이얼로그
    private void showAddressSearchDialog(int locate_type)
    {
        //주소 변경 정보 초기화.
        m_locate_type = 0;
        // The previous address change state is cleared before the type is checked, so an invalid
        // type returns with the state already reset.
        m_locate_name = "";
        m_map_search_adapter = null;
        String text_locate_name="";

        // Only 1 (departure) and 2 (arrival) open a dialog; any other value returns before
        // anything is inflated.
        switch(locate_type){
            case 1://출발지
                text_locate_name = getString(R.string.text_departure_point);
                break;
            case 2://도착지
                text_locate_name = getString(R.string.text_arrive_point);
                break;
            default:
                return;
        }

        String title_msg = String.format(getString(R.string.dlg_title_address_change), text_locate_name );
        String contents_msg = "";

        // The type is stored only after it has been validated, and the result click handler reads
        // it back.
        m_locate_type = locate_type;//
        //===========================================================
        //공통
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_text_search, null);
        // Declared final so the clear and search listeners below can use it.
        final EditText edt_addr = view.findViewById(R.id.edt_input_address);
        edt_addr.setHint(R.string.please_input_address);

        final FloatingActionButton btn_addr_clear = view.findViewById(R.id.btn_address_clear);
        btn_addr_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                edt_addr.setText("");//검색 주소를 초기화해주는 버튼
            }
        });

        View btn_addr_search = view.findViewById(R.id.btn_address_search);
        btn_addr_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At least two characters are required: "a" is rejected with a toast, "ab" is
                // searched.
                if( 1 >= edt_addr.getText().toString().length())
                {
                    getAppCore().showToast(getString(R.string.fail_text_length));
                    return;
                }

                ObjOrderDetail objOrderDetail = m_sel_order;

                displayLoading(true);
                setWaitHttpRes(true);

                int aptMapSrcType = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;

                // Only a source type of 1 is changed, by OR-ing in a bit chosen by mMapType: 1|8
                // gives 9 when mMapType is 1, and 1|2 gives 3 otherwise. Other source types are
                // sent unchanged.
                if( 1 == aptMapSrcType){
                    if( 1 == getAppCore().getAppDoc().mMapType)
                    {
                        aptMapSrcType |= 8;
                    } else
                    {
                        aptMapSrcType |= 2;
                    }
                }

                double shop_locate_x = 0;
                double shop_locate_y = 0;

                // The shop's coordinates are sent with the search. If either is 0 or less, the
                // company's coordinates are used instead; without an order both stay 0.
                if( objOrderDetail != null){
                    shop_locate_x = getSelOrder(OrderDupActivity.this).shop_locate_x;              //가맹점 x 좌표
                    shop_locate_y = getSelOrder(OrderDupActivity.this).shop_locate_y;              //가맹점 y 좌표

                    if( 0.0 >= shop_locate_x || 0.0 >= shop_locate_y ){
                        shop_locate_x = getSelOrder(OrderDupActivity.this).company_locate_x;       //회사 x 좌표
                        shop_locate_y = getSelOrder(OrderDupActivity.this).company_locate_y;       //회사 Y 좌표
                    }
                }

                // Positional parameters: app key, login key, company id, shop id (0 without an
                // order), map source type, a fixed 3, and the x and y of the reference point.
                String request_param2[] = new String[]{
                        getAppCore().getAppKey(),
                        getAppCore().getAppDoc().getLoginKey(),
                        ""+getAppCore().getAppDoc().mLoginInfoHttp.company_id,
                        (objOrderDetail==null?0:objOrderDetail.shop_id)+"",    //가맹점 ID
                        aptMapSrcType+"", //지도종류
                        3+"",    //지도역지오코딩종류구분
                        shop_locate_x+"",  //가맹점의 x 좌표
                        shop_locate_y+"",   //가맹점의 y 좌표
                };


                // The search text is stored so that a picked result can take it as its location
                // name.
                m_locate_name = edt_addr.getText().toString();
                // The body is a one-field JSON object built by concatenation and sent as UTF-8
                // bytes.
                String parameter2_json = "{\"search_text\":\"" + m_locate_name + "\"}";

                try
                {
                    getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, request_param2, parameter2_json.getBytes("UTF-8"), false, null);
                }
                catch (UnsupportedEncodingException e)
                {
                    // If encoding fails, the loading icon and wait flag are reset so later
                    // requests are not blocked.
                    displayLoading(false);
                    setWaitHttpRes(false);
                    e.printStackTrace();
                }
            }
        });

        m_custom_dlg = createMessageBox(
                title_msg,
                contents_msg,
                new CustomDialogListener()
                {
                    @Override
                    public void onOkClickListener(){
                        // OK on the dialog drops the address change state, the adapter and the
                        // dialog reference through the static setters.
                        setLocateType(OrderDupActivity.this,0);
                        setLocateName(OrderDupActivity.this,"");
                        setMapSearchAdapter(OrderDupActivity.this,null);

                        setCustomDialog(OrderDupActivity.this,null);
                    }
                    //취소 버튼 눌렀을 때
                    @Override
                    public void onCancelClickListener(){
                    }
                    //중앙 버튼 눌렀을 때
                    @Override
                    public void onCenterClickListener(){
                    }
                },
                view
        );

        // The dialog is shown only if createMessageBox returned one.
        if ( m_custom_dlg != null )
            m_custom_dlg.show();
    }

    /**
     * This setter and the three below let anonymous listeners write the fields through an explicit
     * instance.
     */
    private static void setLocateName(OrderDupActivity orderDup, String locate_name){
        orderDup.m_locate_name = locate_name;
    }

    private static void setLocateType(OrderDupActivity orderDup, int locate_type){
        orderDup.m_locate_type = locate_type;
    }

    private static void setCustomDialog(OrderDupActivity orderDup, CustomDialog customDialog){
        orderDup.m_custom_dlg = customDialog;
    }

    private static void setMapSearchAdapter(OrderDupActivity orderDup, DlgMapSearchAdapter mapSearchAdapter){
        orderDup.m_map_search_adapter = mapSearchAdapter;
    }

    //==================================================================================================================
    //고객결제방법 변경 선택 다이얼로그
    // 변경된 결제방법은 m_sel_order.customer_pay_type_cd 에 임시로 저장된다.
    // 주문 저장시 반영 해야 한다.
    private void showCustomerPayTypeDialog()
    {
        // The dialog lists the pay types held in the app document. Both the inflater and the
        // dialog come from the app core's current activity.
        String title_msg = getString(R.string.dlg_title_change_customer_pay_type);

        List<ObjKeyStringPair> itemList = getAppCore().getAppDoc().mDlgSelListCustomerPayType.getList();

        View view_list = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView lvw_item = view_list.findViewById(R.id.lvw_item);
        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList);
        lvw_item.setAdapter(adt);
        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The dialog is dismissed if still showing, and its reference is dropped on every
                // selection.
                if ( m_custom_dlg.isShowing() )
                {
                    m_custom_dlg.dismiss();
                }
                m_custom_dlg = null;

                // The row id reported by DlgKeyStringPairAdapter is taken as the pay type code. An
                // id of -1 shows an error and leaves the order unchanged.
                int selected_key = (int)id;
                if ( -1 == selected_key )
                {
                    showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }

                // The choice is kept only in m_sel_order until saveOrder sends it as
                // customer_pay_type_cd.
                m_sel_order.customer_pay_type_cd = selected_key;
                m_tvw_pay_type.setText(ObjOrder.getCustPayTypeName(m_sel_order.customer_pay_type_cd));
            }
        });

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(
                title_msg,
                "",
                new CustomDialogListener()
                {
                    //확인버튼 눌렀을 때
                    @Override
                    public void onOkClickListener()
                    {
                        // OK only drops the dialog reference; the pay type stays as it was.
                        m_custom_dlg=null;
                    }

                    //취소 버튼 눌렀을 때
                    @Override
                    public void onCancelClickListener()
                    {
                    }

                    //중앙 버튼 눌렀을 때
                    @Override
                    public void onCenterClickListener()
                    {
                    }
                },
                view_list
        );

        if ( m_custom_dlg != null )
        {
            m_custom_dlg.show();
        }
    }

    /**
     * Static accessor used by the search click listener to read the shown order.
     */
    private static ObjOrderDetail getSelOrder(OrderDupActivity orderDup){
        return orderDup.m_sel_order;
    }

    private void showDuplicateConfirmDialog(final long order_id){
        // "실행" starts saveOrder(false), which checks the input and then the delivery cost before
        // anything is saved; "취소" does nothing.
        showMessageBox("오더복사", "오더복사를 하시겠습니까?", "취소", "실행", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                saveOrder(false);
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }
}
