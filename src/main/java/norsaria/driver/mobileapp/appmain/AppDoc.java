/*
 * Holds the driver app's shared runtime state: server response objects, order pools, per-device
 * settings and the key/label lists behind the settings pickers. The constructor runs init().
 * init() builds the fixed picker lists, then loads the stored settings, converting any legacy
 * combined sound code into separate sound and vibration values. It builds the side menu last.
 * Producers and consumers hand data through several FIFO queues, each guarded by its own lock
 * object with a push, check and pop method. Single-slot fields such as the pending screen mode,
 * the dispatch popup order and the last failed card payment carry values from one screen to
 * another.
 */
package norsaria.driver.mobileapp.appmain;

import androidx.annotation.ColorInt;

import com.dranerio.call.bean.PaymentInfoBean;
import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.manager.ContainerDriverUserPool;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.EventQueuePool;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjAppWebAddress;
import norsaria.driver.mobileapp.object.ObjApplicationInfo;
import norsaria.driver.mobileapp.object.ObjBrandInfo;
import norsaria.driver.mobileapp.object.ObjCashMisuList;
import norsaria.driver.mobileapp.object.ObjCashPointReuqestList;
import norsaria.driver.mobileapp.object.ObjChatList;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjCompanyUserContactList;
import norsaria.driver.mobileapp.object.ObjDriverAroundLocateList;
import norsaria.driver.mobileapp.object.ObjDriverCallMoneyList;
import norsaria.driver.mobileapp.object.ObjDriverDailyReportList;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjDriverSafetyImage;
import norsaria.driver.mobileapp.object.ObjDriverSafetyInfo;
import norsaria.driver.mobileapp.object.ObjHelpInfo;
import norsaria.driver.mobileapp.object.ObjKakaoAddressList;
import norsaria.driver.mobileapp.object.ObjKakaoCoord2AddressGet;
import norsaria.driver.mobileapp.object.ObjKeyObjectPair;
import norsaria.driver.mobileapp.object.ObjKeyObjectPairList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjKeyStringPairList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjLoginInfoSocketServer;
import norsaria.driver.mobileapp.object.ObjMapSearchList;
import norsaria.driver.mobileapp.object.ObjMenu;
import norsaria.driver.mobileapp.object.ObjMessageData;
import norsaria.driver.mobileapp.object.ObjMessageList;
import norsaria.driver.mobileapp.object.ObjMyCallMoney;
import norsaria.driver.mobileapp.object.ObjMyInfo;
import norsaria.driver.mobileapp.object.ObjNoticeDetail;
import norsaria.driver.mobileapp.object.ObjNoticeList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.object.ObjOrderCost;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.object.ObjOrderImage;
import norsaria.driver.mobileapp.object.ObjOrderList;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.object.ObjOrderProcessReport;
import norsaria.driver.mobileapp.object.ObjOrderProcessReportList;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.object.ObjPastOrderList;
import norsaria.driver.mobileapp.object.ObjPaymentInfo;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.object.ObjRecvErrorMsg;
import norsaria.driver.mobileapp.object.ObjRecvMsg;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.object.ObjStateInfo;
import norsaria.driver.mobileapp.object.ObjSystemMessageToClient;
import norsaria.driver.mobileapp.object.ObjTMapPolyLine;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.chart.model.StatisticsInfoList;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

/**
 * 애플리케이션 주요 데이터를 저장하는 클래스
 */
public class AppDoc {

    //에러 처리
    public ObjRecvErrorMsg mErrMsg = null;

    //접속 주소
    public ObjAppWebAddress mAppWebAddress = null;

    //어플리케이션 브랜드 가져오기
    public ObjBrandInfo mBrandInfo = null;

    //어플리케이션 정보
    public ObjApplicationInfo mProgramInfo = null;

    //접속 설정 값 및 결과 처리
    public ObjLoginInfoHttp mLoginInfoHttp = null;
    /**
     * Socket login record separate from mLoginInfoRealSocket although both have the same type;
     * each stays null until assigned from outside this class.
     */
    public ObjLoginInfoSocketServer mLoginInfoSyncSocket = null;
    /**
     * Second socket login record, kept apart from mLoginInfoSyncSocket so that filling one never
     * overwrites the other.
     */
    public ObjLoginInfoSocketServer mLoginInfoRealSocket = null;
    //기사가 소속된 회사 목록
    public ObjCompanyList mCompanyList = null;

    //접속 상태 정보
    public ObjStateInfo mStateInfo = new ObjStateInfo();

    //신규오더,수락오더,자차콜 오더 저장용 컨테이너 선언
    public ContainerOrderPool mRecvOrderPool = new ContainerOrderPool();
    //중계된 상태의 오더 정보용 컨테이너
    public ContainerOrderPool mDelayOrderPool = new ContainerOrderPool();
    //배차중인 오더 저장용 컬렉션 (오더ID, 진행상태)
    public ConcurrentHashMap<Long,Integer> mCompanyBaechaOrders = new ConcurrentHashMap<>();
    /**
     * Third ContainerOrderPool instance, separate from mRecvOrderPool and mDelayOrderPool, so
     * orders stored here do not show up in those pools.
     */
    public ContainerOrderPool mAutoAssignOrderPool = new ContainerOrderPool();
    //오더 정보 처리용 Queue
    public EventQueuePool mEventOrderPool = new EventQueuePool();
    /**
     * Separate event queue from mEventOrderPool, so order events and user events are held and
     * drained independently.
     */
    public EventQueuePool mEventUserPool = new EventQueuePool();


    //지도용 오더처리를 위한 Queue
    public final Object mLockOrderPackList = new Object();
    /**
     * FIFO hand-off of orders for map processing. pushPackOrder offers at the tail and
     * popPackOrder polls from the head, so orders come out in the order they were pushed.
     */
    public Queue<ObjOrder> mOrderPackList = new LinkedList<>();
    /**
     * Route data for order locations on the map; null until a response is assigned to it.
     */
    public ObjOrderLocateRouteList mOrderLocateRouteList = null;

    /**
     * Monitor for mOrderMapPackList. addMapPackOrder, clearMapPackOrder, isHaveMapPackOrder and
     * getMapPackOrderList synchronize on it.
     */
    public final Object mLockOrderMapPackList = new Object();
    /**
     * Unlike mOrderPackList, this list is not drained by popping. Orders pile up until
     * clearMapPackOrder empties it, and getMapPackOrderList returns this same live list.
     */
    public ArrayList<ObjOrder> mOrderMapPackList = new ArrayList<>();
    //오더 리스트 데이터 처리용
    public ObjOrderList mOrderList = null;

    //오더 상세 정보 처리
    public ObjOrderDetail mOrderDetail = null;

    //공지 관련 선언
    public ObjNoticeList mNoticeList = null;
    /**
     * Detail of the single notice being viewed, paired with mNoticeList; null until filled.
     */
    public ObjNoticeDetail mNoticeDetail = null;

    //기사 개인 일일 리포트 정보 처리
    public ObjDriverDailyReportList mMyDailyReport = null;
    //기사 수익 정보 처리
    public ObjDriverCallMoneyList mDriverCallMoneyList = null;
    //기사 주위 위치 정보 처리
    public ObjDriverAroundLocateList mDriverAroundList = null;

    //맵검색 데이터 리스트
    public ObjMapSearchList mMapSearchList = null;

    //기사 상태 및 오더 처리 결과 보고 처리용
    public ObjOrderProcessReport mProcessReport = null;
    /**
     * List form of the process report, kept alongside the single-entry mProcessReport.
     */
    public ObjOrderProcessReportList mProcessReportList = null;

    //폴리곤 정보용
    public ArrayList<ArrayList<LatLng>> mPolyGonList = null;

    /**
     * One visibility flag per ObjPastOrderList.REPORT_STATE value, indexed by ordinal. The length
     * is fixed from the enum when this object is created. initBasicObject sets every flag to true,
     * and getReportShowState/setReportShowState guard the upper bound.
     */
    private boolean[] mPastOrderShowState = new boolean[ObjPastOrderList.REPORT_STATE.values().length];
    //과거내역 자료구조
    public ObjPastOrderList mPastOrderList = null;

    //메세지 보낼 대상 처리용
    public ObjSendMsgTarget mSendToMsgTarget = null;

    /**
     * Monitor for mQueueMsgData; pushMsgData, isHaveMsgData and popMsgData all synchronize on it.
     */
    private final Object mLockMsgData = new Object();
    /**
     * FIFO of incoming message data. It is private, so the only access is through the three locked
     * methods.
     */
    private Queue<ObjMessageData> mQueueMsgData = new LinkedList<>();

    //기사가 선택한 회사로의 받을 수 있는 메세지용
    public ObjRecvMsg mRecvMsg = null;

    /**
     * Monitor for mQueueSystemMsgData, kept separate from mLockMsgData so system messages and
     * ordinary messages never block each other.
     */
    private final Object mLockSystemMsgData = new Object();
    /**
     * FIFO of system message data, drained in arrival order by popSystemMsgData.
     */
    private Queue<ObjMessageData> mQueueSystemMsgData = new LinkedList<>();
    //기사 모든 회사로부터 받는 시스템 메세지 처리용
    public ObjSystemMessageToClient mSystemMessageToClient = null;

    /**
     * Monitor for mQueueNoticeBoardData; push, check, pop and clear all take it.
     */
    private final Object mLockNoticeBoardData = new Object();
    /**
     * FIFO of notice board message data; clearNoticeBoardData can drop everything still waiting at
     * once.
     */
    private Queue<ObjMessageData> mQueueNoticeBoardData = new LinkedList<>();

    //메세지함 처리용 데이터 자료구조
    public ObjMessageList mMsgList = null;

    //지급 요청 내역 처리용
    public ObjCashPointReuqestList mCashPointReqList = null;
    //오더 카드 결제 데이터 처리용
    public ObjOrderCardPayInfo mOrderCardPayInfo = null;
    //카드 사용 승인 내역 데이터 처리용
    public ObjOrderCardPayApprovalList mOrderCardPayApprovalList = null;
    //카드 결제용 VAN 단말기 정보 처리
    public ObjOrderCardPayRequestInfo mOrderCardPayRequestInfo = null;
    //거래 취소 요청 카드 정보 처리용
    public ObjOrderCardPayApprovalList.Item mOrderCardPayCancelInfo = null;
    //분할 결제 개수 정보 처리용
    public ObjOrderDivisionPayList mOrderDivisionPayApprovalList = null;
    //카드 팝업 회사 선택시의 선택 회사 리스트 처리용
    public ObjCompanyList mSelCompanyList = null;
    //기사가 등록할 수 있는 회사 리스트
    public ObjCompanyList mCompanyCallList = null;
    //결제 승인 완료 후 처리를 위한 Queue
    private final Object mLockOrderCardPayResultList = new Object();
    /**
     * Results stored after a card payment is approved, queued so they can be sent later in
     * approval order via popOrderCardPayResult.
     */
    private Queue<ObjOrderCardPayResult> mOrderCardPayResultList = new LinkedList<>();

    //ObjMyInfo 데이터 처리용
    public ObjMyInfo mMyInfo = null;

    //ObjDriverStatistics 데이터 처리용
    public StatisticsInfoList mStatisticsInfo = null;

    //Help 데이터용

    public ObjHelpInfo mHelpInfo = null;

    /**
     * Call money data object; null until a response is assigned.
     */
    public ObjMyCallMoney mCallMoney = null;

    //결제 정보 조회용
    public ObjPaymentInfo mPaymentInfo = null;

    //기사 상태 중계시 오더가 수락 가능한 기사 리스트 처리용
    public ObjDriverFindList mDriverList = null;

    //결과 처리용 일반 클라의 resultCode 처리용
    public ObjProcedureResult mProcedureResult = null;
    //오더용 프로시저 처리를 위한 응답 값 반환용 에러 처리용 클래스
    public ObjProcedureResult mOrderProcedureResult = null;
    //카드 결제시의 오더 등록용 결과 처리용
    public ObjProcedureResult mCardProcedureResult = null;
    //픽업 장소 팝업 띄우기용 중개 업무시 사용
    public ObjProcedureResult mPickupPlaceResult = null;
    //클라이언트와 도착지 접근 및 도착시 처리를 위한 서버로 보낸 결과 요청
    public ObjProcedureResult mApproachArrivePlace = null;
    /**
     * Another ObjProcedureResult slot, kept separate from the others so results for different
     * requests do not overwrite each other.
     */
    public ObjProcedureResult mDriverLocateEvent = null;

    //오더의 요금 정보 처리용
    public ObjOrderCost mLocateOrderCost = null;

    //Tmap 응답 결과 값 처리
    public ObjTMapPolyLine mTMapPolyLine = null;

    //Kakao 좌표를 이용한 주소 처리용
    public ObjKakaoCoord2AddressGet mKakaoCoord2AddressGet = null;
    //Kakao Address 검색용 클래스
    public ObjKakaoAddressList mKakaoAddressList = null;

    //카드 결제 리스폰스 결과 데이터 관리용
    public CardPayResultLog mCardPayLog = new CardPayResultLog();

    //메뉴 리스트 데이터 처리용
    public ArrayList<ObjMenu> mMenu = new ArrayList<>();

    //기사 미수 데이터 처리용
    public ObjCashMisuList mCashMisuList = null;

    //기사 영수증 데이터 처리를 위한 자료구조
    public ObjOrderReceipt mOrderReceipt = null;

    //기사에게 콜을 보낼 리스트 데이터 처리용
    public ObjOrderList mDriverControlOrderList = null;

    //추가 상용구 문자열 처리용
    public ObjKeyStringPairList mStandardTextList = null;
    //설정용 추가 상용구 리스트
    public ObjKeyStringPairList mDlgSelStandardTextList = null;

    //기사 안전제식 데이터 처리용
    public ObjDriverSafetyInfo mDriverSafetyInfo = null;

    //안전 체크 이미지 처리용
    public ObjDriverSafetyImage mDriverSafetyImage = null;

    //오더 이미지 처리용
    public ObjOrderImage mOrderImage = null;

    //회사 사용자 연락처 데이터 처리용
    public ObjCompanyUserContactList mCompanyUserContactList = null;

    //채팅 메세지 Queue
    private final Object mLockChatDataQueue = new Object();
    /**
     * Chat items waiting to be consumed. pushChatData also updates mChatMaxNid and mChatMinNid
     * while holding mLockChatDataQueue.
     */
    public Queue<ObjChatList.Item> mChatDataQueue = new LinkedList<>();

    //기사 앱 이용 내역 데이터 처리용
    public ContainerDriverUserPool mRecvDriverUserPool = new ContainerDriverUserPool();

    //ObjChatList 데이터 처리 시작과 끝값 저장용
    public long mChatMaxNid = 0;
    /**
     * Lowest chat nid recorded by pushChatData. A value of 0 or less counts as unset, so the next
     * push takes that item's nid.
     */
    public long mChatMinNid = 0;

    //카드 결제 실패 오더 ID
    private long mCardPayFailOrderID = 0;

    //오더 상태 변경 요청 값 저장을 위한 컬렉션 (오더ID, 요청Code)
    private ConcurrentHashMap<Long,Integer> mOrderRunRequestList = new ConcurrentHashMap<>();

    //기사 실시간 위치 정보
    public LocationService.GpsItem mSendRealGpsData = new LocationService.GpsItem();


    //
    //메인 액티비티용 데이터
    //

    //메인 화면 모드 저장
    private MainActivity.SCREEN_MODE mMainScreenMode = MainActivity.SCREEN_MODE.NONE;

    //기사 설정용 화면 구성 셋팅 값
    //기사 좌표 저장 시 사용하는 거리 선택 변수
    public ObjKeyStringPairList mDlgSelListDistance = null;
    //기사가 선택할 콜 타입 구성
    //0=전체콜, 4=본사콜, 5=타본사콜, 1=자사콜, 3=타사콜
    public ObjKeyStringPairList mDlgSelListShowOrderType = null;
    //기사가 선택할 오더 정렬 처리용 변수
    public ObjKeyStringPairList mDlgSelListOrderSorting = null;
    //기사가 선택할 오더 완료 정렬 처리용 변수
    public ObjKeyStringPairList mDlgSelListOrderDoneSorting = null;
    //기사가 선택할 오더 결제 타입 리스트 변수
    public ObjKeyStringPairList mDlgSelListCustomerPayType = null;
    //기사가 선택할 오더 스킨 타입 리스트 변수
    public ObjKeyObjectPairList mDlgSelListCustomerSkinType = null;
    //기사가 선택할 텍스트 크기 리스트 변수
    public ObjKeyStringPairList mDlgSelListCustomerTextSize = null;
    //기사가 선택할 오더 수신 음 리스트 변수
    public ObjKeyObjectPairList mDlgSelListOrderSound = null;
    //기사가 선택할 오더 수신 진동 리스트 변수
    public ObjKeyObjectPairList mDlgSelListOrderVibration = null;
    //기사가 선택할 사톡 수신 리스트 변수
    public ObjKeyObjectPairList mDlgSelListTalkSound = null;
    //기사가 선택할 밴 설정 리스트 변수
    public ObjKeyStringPairList mDlgSelListVenSetupFlag = null;
    //기사가 선택할 밴 설정 리스트 변수
    public ObjKeyStringPairList mDlgSelListVenSelectList = null;
    //기사가 선택할 네비 종류 리스트 (카카오 네비, T 네비)
    public ObjKeyStringPairList mDlgSelListNaviType = null;
    //기사가 선택할 카카오 네비 차종 선택 리스트
    public ObjKeyStringPairList mDlgSelListKakaoNaviVehicleType = null;
    //기사가 선택할 카카오 네비 경로 옵션 리스트
    public ObjKeyStringPairList mDlgSelListKakaoNaviRpOption = null;
    //기사가 선택할 T 네비 경로 옵션 리스트
    public ObjKeyStringPairList mDlgSelListTNaviRpOption = null;
    //기사가 신용카드 결제시에 선택할 할부개월 리스트
    public ObjKeyStringPairList mDlgSelListCardPayInstallment = null;
    //기사가 선택할 지도 타입 선택 리스트
    public ObjKeyStringPairList mDlgSelListMapType = null;
    //기사가 선택할 주소 표시 타입 리스트
    public ObjKeyStringPairList mDlgSelListAddressType = null;
    //기사가 선택할 콜 종류 선택 정보
    public ObjKeyStringPairList mDlgSelListOrderType = null;
    //오더 예약 선택 시간 저장
    public ObjKeyStringPairList mDlgSelListPickUpPlanTime = null;
    //오더 검색 시 선택할 리스트
    public ObjKeyStringPairList mDlgSelListOrderSearchType = null;

    /**
     * Counter starting at zero; nothing in this class changes it.
     */
    public int mUnTypeOrderCount = 0;

    //기기 별 설정용 데이터 변수 선언
    public int mIsWhiteListGone = 0;
    /**
     * Text size for the running-order list, read from device storage; 0 matches the "기본" key in
     * mDlgSelListCustomerTextSize, and other keys equal the pixel size.
     */
    public int mOrderNewTextSize = 0;
    /**
     * Same key scheme as the other text sizes, applied to the running-order list.
     */
    public int mOrderRunTextSize = 0;
    /**
     * Same key scheme as the other text sizes, applied to the completed-order list.
     */
    public int mOrderDoneTextSize = 0;
    /**
     * Text size for the dispatch popup, same key scheme as mDlgSelListCustomerTextSize.
     */
    public int mBaechaTextSize = 0;
    /**
     * Text size for the detail view, same key scheme as mDlgSelListCustomerTextSize.
     */
    public int mDetailTextSize = 0;
    /**
     * Skin key; the values offered in mDlgSelListCustomerSkinType are 0, 15 and 1.
     */
    public int mSkin = 0;
    //지도 타입 설정 변수
    //1=naver, 2=T, 3=kakao, 4=googlemap
    public int mMapType = 0;
    /**
     * Order option value loaded by initDeviceSettings through readOrderOption.
     */
    public int mOption = 0;
    /**
     * Navigation app choice; the selectable keys are 0 and 1 in mDlgSelListNaviType.
     */
    public int mNaviType = 0;
    /**
     * Route option for the first navigation choice. The default of 1 only survives if
     * initDeviceSettings returns early; valid keys are those in mDlgSelListKakaoNaviRpOption.
     */
    public int mKakaoNaviRpOption = 1;
    /**
     * Vehicle type key; the choices in mDlgSelListKakaoNaviVehicleType are 7 and 1 through 5.
     */
    public int mKakaoNaviVehicleType = 0;
    /**
     * Route option for the second navigation choice. It defaults to 1, the first key in
     * mDlgSelListTNaviRpOption, until device settings are read.
     */
    public int mTNaviRpOption = 1;
    /**
     * Stored flag for automatic map movement, loaded by readMapAutoMove.
     */
    public int mMapAutoMoveBlock = 0;
    /**
     * Sort key for the order list; mDlgSelListOrderSorting is left empty by initBasicObject.
     */
    public int mOrderSort = 0;
    /**
     * Sort key for completed orders: 1 is labelled "완료순▲" and 0 is labelled "완료순▼" in
     * mDlgSelListOrderDoneSorting.
     */
    public int mOrderDoneSort = 0;
    /**
     * Distance selection key used when the driver's position is saved, loaded by
     * readOrderDistance.
     */
    public int mOrderSelDistance = 0;
    /**
     * Call type filter; keys 0, 4, 5, 1 and 3 as listed in mDlgSelListShowOrderType.
     */
    public int mOrderShowOrderType = 0;
    /**
     * Last app version value kept in device storage.
     */
    public int mAppLastVersion = 0;
    //주소를 콜 리스트에서 보여줄 때 사용하는 변수
    public int mAddressViewType = 0;
    /**
     * Order type key; mDlgSelListOrderType offers 0, 1 and 2.
     */
    public int mOrderType = 0;
    //지도 위 오더 설정 값
    public int mMapOrderIsLock = 0;
    /**
     * Map display flag for running orders, loaded by readMapOrderIsRunView.
     */
    public int mMapOrderIsRunView = 0;
    /**
     * Map display flag loaded by readMapOnlyOrderView.
     */
    public int mMapOrderOnlyView = 0;
    /**
     * Default card terminal selection loaded by readCardTerminal.
     */
    public int mSelDefaultCardVanTid = 0;
    //기사 App 설정 코드
    public int mDriverAppFlag = 0;
    //공유 오더 색상
    @ColorInt
    public int mShareOrderColor = 0;
    @ColorInt
    public int mMainTabTextColor = 0;
    /**
     * Packed ARGB color for order detail text, read by readOrderDetailColor.
     */
    @ColorInt
    public int mOrderDetailTextColor = 0;
    //이전에 설정된 오더 수신 음 설정 값 읽는 변수 (음 value와 진동 value를 나눠 저장)
    public int mOldOrderSound = 0;
    /**
     * Legacy combined sound/vibration code for shared orders; -1 means it has already been
     * converted by initDeviceSettings.
     */
    public int mOldShareOrderSound = 0;
    /**
     * Legacy combined code for dispatch alerts, converted the same way as mOldOrderSound.
     */
    public int mOldBaechaSound = 0;
    /**
     * Order sound key after conversion; keys 0 to 4 in mDlgSelListOrderSound.
     */
    public int mOrderSound = 0;
    /**
     * Order vibration key; keys 0 to 3 in mDlgSelListOrderVibration.
     */
    public int mOrderVibration = 0;
    /**
     * Shared-order sound key, using the same key set as mOrderSound.
     */
    public int mShareOrderSound = 0;
    /**
     * Shared-order vibration key, using the same key set as mOrderVibration.
     */
    public int mShareOrderVibration = 0;
    /**
     * Dispatch sound key, using the same key set as mOrderSound.
     */
    public int mBaechaSound = 0;
    /**
     * Dispatch vibration key, using the same key set as mOrderVibration.
     */
    public int mBaechaVibration = 0;
    /**
     * Default 16 is the "소리없음" entry in mDlgSelListTalkSound, whose keys run from 11 to 19. It
     * only stays 16 if device settings cannot be read.
     */
    public int mTalkSound = 16;
    //Koces 밴 단말기 시리얼 번호
    public String mKocesSerialNumber = "";
    //기사에게 콜이 배차된 상태 확인하는 변수
    public long[] mAssignOrders = {0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Order held for automatic assignment, set and read through
     * setAutoAssignOrder/getAutoAssignOrder.
     */
    public ObjOrder mAutoAssignOrder = null;
    /**
     * Starting index value; starts at zero and nothing in this class changes it.
     */
    public int mAssignOrderStartIndex = 0;
    //리스트에 보여줄 변동 여부 변수
    public boolean mIsListChangeData = false;
    /**
     * Flag set by setDriverControlMap and read by isDriverControlMap.
     */
    private boolean mIsDriverControlCreateMap = false;
    /**
     * Flag set through setDriverLoginInfo and read through isDriverLoginInfo.
     */
    private boolean mIsReDriverLoingInfo = false;
    //지도 화면에 보여줄 오더 선택 시 처리를 위한 변수
    public ObjOrder mMapViewOrder = null;

    //배차 팝업 처리를 위한 변수들
    private ObjOrder mBaechaOrder = null;
    /**
     * Temporary order slot; public, with no accessor in this class.
     */
    public ObjOrder mTempOrder = null;
    /**
     * Dispatch type paired with mBaechaOrder. Both are written together by setBaechaOrder.
     */
    private int mBaechaType = 0;

    //상세 보기할 오더를 보관하기 위한 변수
    private ObjOrder mSelDetailOrder = null;
    /**
     * Order detail used as the source for a duplicate registration, set through setSelDupOrder.
     */
    private ObjOrderDetail mSelDupOrder = null;
    //영수증 팝업 보여주기 위한 선택 변수
    private ObjOrderReceipt.Item mSelOrderReceipt = null;

    //팝업 창에서 메인 액티비티 데이터 사용하기 위한 처리용
    private MainActivity.SCREEN_MODE mNextScreenMode = MainActivity.SCREEN_MODE.NONE;

    //임시 로그인 키 저장용
    public String mLoginInKey = null;
    /**
     * Encoded login key set through setLoginEncodeKey and returned as-is by getLoginEncodeKey.
     */
    public String mLoginEncodeKey = null;
    //MainActivity에서 메뉴 변동 결과에 대한 처리
    private boolean mIsMenuChange = false;
    //오더 리스트 정렬 변동 여부 값 저장 처리
    private boolean mIsOrderSortChange = false;

    /**
     * Remaining order count; starts at zero and is not changed in this class.
     */
    public int mOrderRemainCount = 0;

    /**
     * Payment bean passed between screens; cleared back to null by clearPaymentInfoBean.
     */
    private PaymentInfoBean mPaymentInfoBean = null;

    /**
     * Runs init() at once, so the picker lists, device settings and menu are ready as soon as
     * construction ends. If AppCore has no instance or device yet, the settings keep their field
     * defaults.
     */
    public AppDoc() {
        init();
    }

    // 클래스 사용을 위한 초기화함수
    public void init() {
        // Runs first, so the past-order flags and picker lists exist before anything that may read
        // them.
        initBasicObject();

        //환경 설정값 읽기
        initDeviceSettings();

        // Built last. getMenuIconRes only needs the enum, so this step does not depend on the
        // settings loaded above.
        initMenuList();
    }

    /**
     * Maps each menu mode to its drawable through a switch. Any mode not listed falls to default
     * and gets 0, meaning no icon resource.
     */
    private int getMenuIconRes(ObjMenu.MENU_MODE menu_mode)
    {
        switch(menu_mode) {
            case SET: //환경설정
                return R.drawable.ic_menu_setting;
            case COMPANY_SELECT_LIST: //공유대리점
                return R.drawable.ic_menu_call_company;
            case DRIVER_SEND_POINT: //기사 송금
                return R.drawable.ic_menu_move_cash;
            case MISU_LIST: //기사 미수 리스트
                return R.drawable.ic_menu_misu_list;
            case TONGJANG_LIST: //기사 적립금 변동내역
                return R.drawable.ic_menu_tongjang;
            case REPORT: //기사 일일실적
                return R.drawable.ic_menu_report;
            case PAST_LIST: //과거 내역
                return R.drawable.ic_menu_past_list;
            case MESSAGE_LIST: //메세지함
                return R.drawable.ic_menu_message_list;
            case NOTICE_LIST: //공지 목록
                return R.drawable.ic_menu_notice;
            case DRIVER_INFO: //기사 정보
                return R.drawable.ic_menu_driver;
            case DRIVER_MESSAGE: //기사 메세지 전송
                return R.drawable.ic_menu_message;
            case PAYMENT_TRANSFER: //지급요청
                return R.drawable.ic_menu_payment_transfer;
            case HELP: //업무 지원
                return R.drawable.ic_menu_help;
            case STANDARD_LIST: //상용구 등록
                return R.drawable.ic_menu_standard;
            case REST_STATE: //휴식 상태
                return R.drawable.ic_menu_rest_state;
            // Zero is not a valid drawable id, so a menu entry with this value has no icon.
            default:
                return 0;
        }
    }

    /**
     * Rebuilds the side menu. Each entry's id is the enum ordinal, and the order of the add calls
     * sets the display order rather than the enum order. For example, DRIVER_INFO comes first and
     * REST_STATE last, 15 entries in total.
     */
    private void initMenuList() {
        if(mMenu != null) {
            // Clearing first means calling init() again rebuilds the menu instead of appending a
            // second copy of every entry.
            mMenu.clear();

            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.DRIVER_INFO.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.DRIVER_INFO), "라이더정보"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.TONGJANG_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.TONGJANG_LIST), "적립금변동내역"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.MISU_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.MISU_LIST), "미수내역"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.NOTICE_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.NOTICE_LIST), "공지목록"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.REPORT.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.REPORT), "일일통계"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.PAST_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.PAST_LIST), "과거내역"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.DRIVER_MESSAGE.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.DRIVER_MESSAGE), "메세지전송"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.MESSAGE_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.MESSAGE_LIST), "메세지함"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.PAYMENT_TRANSFER.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.PAYMENT_TRANSFER), "지급요청"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.SET.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.SET), "환경설정"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.HELP.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.HELP), "업무지원"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.DRIVER_SEND_POINT.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.DRIVER_SEND_POINT), "라이더송금"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.COMPANY_SELECT_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.COMPANY_SELECT_LIST), "공유대리점"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.STANDARD_LIST.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.STANDARD_LIST), "추가상용구"));
            mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.REST_STATE.ordinal(), getMenuIconRes(ObjMenu.MENU_MODE.REST_STATE), "휴식상태"));
        }
    }

    /**
     * Loads every per-device setting into the fields through AppCore's device object. Before
     * reading the final sound and vibration values, it converts any legacy combined sound codes.
     */
    private void initDeviceSettings() {
        AppCore appCore = AppCore.getInstance();
        // Returning here leaves every setting field at its declared default, for example
        // mTalkSound at 16.
        if(appCore == null) return;
        if(appCore.getDevice() == null) return;

        mIsWhiteListGone = appCore.getDevice().readWhiteListGone();
        mOrderNewTextSize = appCore.getDevice().readOrderNewTextSize();
        mOrderRunTextSize = appCore.getDevice().readOrderRunTextSize();
        mOrderDoneTextSize = appCore.getDevice().readOrderDoneTextSize();
        mBaechaTextSize = appCore.getDevice().readBaechaTextSize();
        mDetailTextSize = appCore.getDevice().readDetailTextSize();
        mSkin = appCore.getDevice().readAppSkin();
        mOption = appCore.getDevice().readOrderOption();
        mOldOrderSound = appCore.getDevice().readOldOrderSound();
        mOldShareOrderSound = appCore.getDevice().readOldShareOrderSound();
        mOldBaechaSound = appCore.getDevice().readOldBaechaSound();
        // A legacy code is split into separate values: 0 to 3 become the order sound, 4 turns both
        // sound and vibration off, and anything above 4 becomes vibration code minus 4. For
        // example, an old value of 6 stores vibration 2 ("진동[2초]"), and an old value of 2 stores
        // sound 2 and leaves vibration untouched.
        if(mOldOrderSound > -1)
        {
            if(mOldOrderSound == 4)
            {
                appCore.getDevice().writeOrderSound(0);
                appCore.getDevice().writeOrderVibration(0);
            }
            else if(mOldOrderSound < 4)
            {
                appCore.getDevice().writeOrderSound(mOldOrderSound);
            }
            else
            {
                appCore.getDevice().writeOrderVibration(mOldOrderSound-4);
            }
            // Writing -1 marks the legacy code as converted, so later startups skip this block and
            // do not overwrite newer choices.
            appCore.getDevice().writeOldOrderSound(-1);
        }
        // Same conversion for the shared-order alert, then its legacy code is reset to -1.
        if(mOldShareOrderSound > -1)
        {
            if(mOldShareOrderSound == 4)
            {
                appCore.getDevice().writeShareOrderSound(0);
                appCore.getDevice().writeShareOrderVibration(0);
            }
            else if(mOldShareOrderSound < 4)
            {
                appCore.getDevice().writeShareOrderSound(mOldShareOrderSound);
            }
            else
            {
                appCore.getDevice().writeShareOrderVibration(mOldShareOrderSound-4);
            }
            appCore.getDevice().writeOldShareOrderSound(-1);
        }
        // Same conversion for the dispatch alert. An old value of 5, for example, stores dispatch
        // vibration 1.
        if(mOldBaechaSound > -1)
        {
            if(mOldBaechaSound == 4)
            {
                appCore.getDevice().writeBaechaSound(0);
                appCore.getDevice().writeBaechaVibration(0);
            }
            else if(mOldBaechaSound < 4)
            {
                appCore.getDevice().writeBaechaSound(mOldBaechaSound);
            }
            else
            {
                appCore.getDevice().writeBaechaVibration(mOldBaechaSound-4);
            }
            appCore.getDevice().writeOldBaechaSound(-1);
        }
        // These reads come after the conversion blocks, so they pick up any values the conversion
        // just wrote.
        mOrderSound = appCore.getDevice().readOrderSound();
        mShareOrderSound = appCore.getDevice().readShareOrderSound();
        mBaechaSound = appCore.getDevice().readBaechaSound();
        mOrderVibration = appCore.getDevice().readOrderVibration();
        mShareOrderVibration = appCore.getDevice().readShareOrderVibration();
        mBaechaVibration = appCore.getDevice().readBaechaVibration();
        mTalkSound = appCore.getDevice().readTalkSound();
        mNaviType = appCore.getDevice().readNaviType();
        mKakaoNaviRpOption = appCore.getDevice().readKakaoNaviRpOption();
        mKakaoNaviVehicleType = appCore.getDevice().readKakaoNaviVehicleType();
        mTNaviRpOption = appCore.getDevice().readTNaviRpOption();
        mMapAutoMoveBlock = appCore.getDevice().readMapAutoMove();
        mOrderSort = appCore.getDevice().readOrderSort();
        mOrderDoneSort = appCore.getDevice().readOrderDoneSort();
        mOrderSelDistance = appCore.getDevice().readOrderDistance();
        mOrderShowOrderType = appCore.getDevice().readOrderShowType();
        mAppLastVersion = appCore.getDevice().readAppLastVersion();
        mMapType = appCore.getDevice().readAppMap();
        mAddressViewType = appCore.getDevice().readAddressTypeView();
        mShareOrderColor = appCore.getDevice().readShareOrderColor();
        mMainTabTextColor = appCore.getDevice().readMainTabColor();
        mOrderDetailTextColor = appCore.getDevice().readOrderDetailColor();
        mOrderType = appCore.getDevice().readOrderType();
        mMapOrderIsLock = appCore.getDevice().readMapOrderIsLock();
        mMapOrderIsRunView = appCore.getDevice().readMapOrderIsRunView();
        mMapOrderOnlyView = appCore.getDevice().readMapOnlyOrderView();
        mSelDefaultCardVanTid = appCore.getDevice().readCardTerminal();
        // The last setting read; it comes back as a String, not an int like the others.
        mKocesSerialNumber = appCore.getDevice().readKocesSerialNum();
    }

    //기본 오브젝트 초기화
    public void initBasicObject() {
        //과거내역 처리용
        for(int i=0; i < mPastOrderShowState.length; i++) {
            // Every past-order state starts out visible.
            mPastOrderShowState[i] = true;
        }

        // Each key is the stored filter value and the add order is the display order, so the keys
        // appear as 0, 4, 5, 1, 3 rather than in sequence.
        mDlgSelListShowOrderType = new ObjKeyStringPairList();
        mDlgSelListShowOrderType.getList().add(new ObjKeyStringPair(0,"전체콜"));
        mDlgSelListShowOrderType.getList().add(new ObjKeyStringPair(4,"본사콜"));
        mDlgSelListShowOrderType.getList().add(new ObjKeyStringPair(5,"타본사"));
        mDlgSelListShowOrderType.getList().add(new ObjKeyStringPair(1,"자사콜"));
        mDlgSelListShowOrderType.getList().add(new ObjKeyStringPair(3,"타사콜"));

        // Created empty here; no sort options are added in this class.
        mDlgSelListOrderSorting = new ObjKeyStringPairList();

        mDlgSelListOrderDoneSorting = new ObjKeyStringPairList();
        // Key 1 is listed before key 0, so the first choice shown is "완료순▲".
        mDlgSelListOrderDoneSorting.getList().add(new ObjKeyStringPair(1, "완료순▲"));
        mDlgSelListOrderDoneSorting.getList().add(new ObjKeyStringPair(0, "완료순▼"));

        mDlgSelListCustomerPayType = new ObjKeyStringPairList();
        // Keys are CUSTOMER_PAY_TYPE ordinals and labels come from ObjOrder.getCustPayTypeName.
        // Reordering that enum changes the stored keys.
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(ObjOrder.CUSTOMER_PAY_TYPE.CASH.ordinal(), ObjOrder.getCustPayTypeName(ObjOrder.CUSTOMER_PAY_TYPE.CASH)));
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal(), ObjOrder.getCustPayTypeName(ObjOrder.CUSTOMER_PAY_TYPE.CARD)));
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(ObjOrder.CUSTOMER_PAY_TYPE.PREPAYMENT.ordinal(), ObjOrder.getCustPayTypeName(ObjOrder.CUSTOMER_PAY_TYPE.PREPAYMENT)));

        mDlgSelListCustomerTextSize = new ObjKeyStringPairList();
        // Key 0 means the default size; every other key equals the pixel size in its label, for
        // example 18 with "18px".
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(0, "기본"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(12, "12px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(14, "14px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(16, "16px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(18, "18px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(20, "20px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(22, "22px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(24, "24px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(26, "26px"));
        mDlgSelListCustomerTextSize.getList().add(new ObjKeyStringPair(28, "28px"));

        mDlgSelListCustomerSkinType = new ObjKeyObjectPairList();
        // The third field is a string tag. Only key 15 carries "night"; keys 0 and 1 carry an
        // empty string.
        mDlgSelListCustomerSkinType.getList().add(new ObjKeyObjectPair(0, "주간모드", ""));
        mDlgSelListCustomerSkinType.getList().add(new ObjKeyObjectPair(15, "야간모드", "night"));
        mDlgSelListCustomerSkinType.getList().add(new ObjKeyObjectPair(1, "시스템", ""));

        mDlgSelListOrderSound = new ObjKeyObjectPairList();
        // Key 0 has no sound object. The entry labelled "오더소리-4" (key 4) carries
        // SOUND_TYPE.Order5.
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(0,"소리없음",null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(1,"오더소리-1", SoundManager.SOUND_TYPE.Order1));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(2,"오더소리-2", SoundManager.SOUND_TYPE.Order2));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(3,"오더소리-3", SoundManager.SOUND_TYPE.Order3));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(4,"오더소리-4", SoundManager.SOUND_TYPE.Order5));

        mDlgSelListOrderVibration = new ObjKeyObjectPairList();
        // Keys 0 to 3 match the vibration values that the legacy conversion produces from old
        // codes 5 to 7 (minus 4), with 0 meaning off.
        mDlgSelListOrderVibration.getList().add(new ObjKeyObjectPair(0,"진동없음",null));
        mDlgSelListOrderVibration.getList().add(new ObjKeyObjectPair(1,"진동[1초]",null));
        mDlgSelListOrderVibration.getList().add(new ObjKeyObjectPair(2,"진동[2초]",null));
        mDlgSelListOrderVibration.getList().add(new ObjKeyObjectPair(3,"진동[3초]",null));

        mDlgSelListTalkSound = new ObjKeyObjectPairList();
        // Sound and vibration share one key space here: 11 to 15 carry sound types, 16 is silent,
        // and 17 to 19 are vibration lengths, all with null sound objects.
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(11,"사톡소리-1", SoundManager.SOUND_TYPE.Talk1));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(12,"사톡소리-2", SoundManager.SOUND_TYPE.Talk2));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(13,"사톡소리-3", SoundManager.SOUND_TYPE.Talk3));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(14,"사톡소리-4", SoundManager.SOUND_TYPE.Talk4));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(15,"사톡소리-5", SoundManager.SOUND_TYPE.Talk5));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(16,"소리없음",null));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(17,"진동[1초]",null));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(18,"진동[2초]",null));
        mDlgSelListTalkSound.getList().add(new ObjKeyObjectPair(19,"진동[3초]",null));

        mDlgSelListVenSetupFlag = new ObjKeyStringPairList();
        // Keys are not in numeric order: 13 sits after 3 and 12 after 7, so code must look entries
        // up by key, not by position.
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(1, "Koces VAN"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(2, "Koces PG"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(3, "Kicc VAN"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(13, "Kicc PG"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(4, "CheckBill"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(5, "FinPay"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(6, "NICE"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(7, "KisPay"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(12, "KisMobile"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(8, "KoVan"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(9, "DraneRio"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(10, "KsNet PG"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(11, "KsNet VAN"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(14, "PayDo"));
        mDlgSelListVenSetupFlag.getList().add(new ObjKeyStringPair(15, "Koces V2"));

        mDlgSelListVenSelectList = new ObjKeyStringPairList();
        // Same entries as mDlgSelListVenSetupFlag, with key 0 added at the front for the
        // no-selection choice.
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(0, "없음"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(1, "Koces VAN"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(2, "Koces PG"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(3, "Kicc VAN"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(13, "Kicc PG"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(4, "CheckBill"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(5, "FinPay"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(6, "NICE"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(7, "KisPay"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(12, "KisMobile"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(8, "KoVan"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(9, "DraneRio"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(10, "KsNet PG"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(11, "KsNet VAN"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(14, "PayDo"));
        mDlgSelListVenSelectList.getList().add(new ObjKeyStringPair(15, "Koces V2"));

        mDlgSelListMapType = new ObjKeyStringPairList();
        // Keys 1 to 4 are the values stored in mMapType.
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(1, "네이버 지도"));
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(2, "T Map"));
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(3, "카카오 지도"));
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(4, "구글 지도"));

        mDlgSelListAddressType = new ObjKeyStringPairList();
        // Keys 0, 1 and 2 select which address form is shown in the call list through
        // mAddressViewType.
        mDlgSelListAddressType.getList().add(new ObjKeyStringPair(0, "구주소"));
        mDlgSelListAddressType.getList().add(new ObjKeyStringPair(1, "신주소"));
        mDlgSelListAddressType.getList().add(new ObjKeyStringPair(2, "구주소 + 신주소"));

        mDlgSelListNaviType = new ObjKeyStringPairList();
        // Keys 0 and 1 are the two values mNaviType can hold.
        mDlgSelListNaviType.getList().add(new ObjKeyStringPair(0, "카카오네비"));
        mDlgSelListNaviType.getList().add(new ObjKeyStringPair(1, "T 네비"));

        mDlgSelListKakaoNaviVehicleType = new ObjKeyStringPairList();
        // Key 7 is listed first, ahead of keys 1 to 5.
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(7, "오토바이"));
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(1, "사륜차"));
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(2, "1톤트럭"));
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(3, "다마스"));
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(4, "라보"));
        mDlgSelListKakaoNaviVehicleType.getList().add(new ObjKeyStringPair(5, "벤"));

        mDlgSelListKakaoNaviRpOption = new ObjKeyStringPairList();
        // Keys skip 7, so the last entry has key 8 while the list holds eight entries.
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(0, "기본"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(1, "빠른길"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(2, "무료도로"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(3, "최단거리"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(4, "자동차전용제외"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(5, "큰길우선"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(6, "고속도로우선"));
        mDlgSelListKakaoNaviRpOption.getList().add(new ObjKeyStringPair(8, "일반도로우선"));

        mDlgSelListTNaviRpOption = new ObjKeyStringPairList();
        // Keys 1 to 6; key 1 matches the default of mTNaviRpOption.
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(1, "최소시간 우선"));
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(2, "무료도로"));
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(3, "최단거리"));
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(4, "고속도로 우선"));
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(5, "편한길 우선"));
        mDlgSelListTNaviRpOption.getList().add(new ObjKeyStringPair(6, "이륜차 도로 우선"));

        mDlgSelListCardPayInstallment = new ObjKeyStringPairList();
        // Key 0 is a single lump-sum payment; the installment keys then run from 2 to 10 months,
        // with no key 1.
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(0, "일시불"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(2, "2개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(3, "3개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(4, "4개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(5, "5개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(6, "6개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(7, "7개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(8, "8개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(9, "9개월"));
        mDlgSelListCardPayInstallment.getList().add(new ObjKeyStringPair(10, "10개월"));

        mDlgSelListOrderType = new ObjKeyStringPairList();
        // Keys 0 to 2 are the values stored in mOrderType.
        mDlgSelListOrderType.getList().add(new ObjKeyStringPair(0, "전체"));
        mDlgSelListOrderType.getList().add(new ObjKeyStringPair(1, "배달"));
        mDlgSelListOrderType.getList().add(new ObjKeyStringPair(2, "퀵"));

        mDlgSelListPickUpPlanTime = new ObjKeyStringPairList();
        // Key 0 means immediately; the rest are minutes in steps of 5 up to 90, for 19 entries in
        // total.
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(0, "즉시"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(5, "5분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(10, "10분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(15, "15분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(20, "20분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(25, "25분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(30, "30분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(35, "35분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(40, "40분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(45, "45분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(50, "50분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(55, "55분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(60, "60분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(65, "65분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(70, "70분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(75, "75분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(80, "80분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(85, "85분 뒤"));
        mDlgSelListPickUpPlanTime.getList().add(new ObjKeyStringPair(90, "90분 뒤"));

        mDlgSelListOrderSearchType = new ObjKeyStringPairList();
        // Key 0 searches all fields; keys 1 to 3 pick a single field.
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(0, "전체"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(1, "가맹점명"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(2, "도착지명"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(3, "요청메모"));
    }

    /**
     * Returns the same ObjStateInfo created at field init unless outside code replaces the public
     * field.
     */
    public ObjStateInfo getStateInfo() { return mStateInfo; }
    // 오더 리스트 변동 값 저장 처리
    public void setChangeListData(boolean isValue) { mIsListChangeData = isValue; }
    /**
     * Reads the flag set by setChangeListData; nothing here resets it automatically.
     */
    public boolean isHaveChangeListData() { return mIsListChangeData; }

    // 과거내역 상태별 표시 여부 처리
    public boolean getReportShowState(int type) {
        // A type at or beyond the array length returns false instead of throwing. A negative type
        // still reaches the array access.
        if(type >= mPastOrderShowState.length) return false;

        return mPastOrderShowState[type];
    }

    public void setReportShowState(int type, boolean isShow) {
        // An index at or beyond the array length is ignored, so no flag changes.
        if(type >= mPastOrderShowState.length) return;

        mPastOrderShowState[type] = isShow;
    }

    //기사의 선택된 회사 리스트 추가
    public boolean addSelCompanyList(ObjCompanyList.Item company) {
        // Returns false while no selection list has been assigned, and after clearSelComopanyList
        // has set it to null.
        if(mSelCompanyList == null) return false;
        if(mSelCompanyList.getList() == null) return false;
        // Returns the List.add result. No duplicate check is made, so the same company can be
        // added twice.
        return mSelCompanyList.getList().add(company);
    }

    //기사의 선택된 회사 리스트 삭제
    public void clearSelComopanyList() {
        if(mSelCompanyList == null) return;
        if(mSelCompanyList.getList() == null) return;

        // Empties the list before dropping the reference. addSelCompanyList then returns false
        // until a new list is assigned.
        mSelCompanyList.getList().clear();
        mSelCompanyList = null;
    }

    //오더 상태 변경 요청 저장 처리
    public void addOrderRunReuqest(long orderID, int requestState) {
        // put replaces any earlier request code stored for the same order ID, so only the latest
        // request per order is kept.
        if(mOrderRunRequestList != null)
            mOrderRunRequestList.put(orderID, requestState);
    }

    //카드 결제 실패 오더 등록
    public void setCardPayFailOrder(long orderID) {
        // Single slot: a new failure replaces the previous order ID.
        mCardPayFailOrderID = orderID;
    }

    public boolean isCardPayFailOrder(long orderID) {
        // Before any failure is recorded the slot holds 0, so asking about order ID 0 returns
        // true.
        return mCardPayFailOrderID == orderID;
    }

    //지도용 오더 받는 ArrayList 처리
    public void addMapPackOrder(ObjOrder addOrder) {
        // Appended under the list lock; the list grows until clearMapPackOrder runs.
        synchronized(mLockOrderMapPackList) {
            mOrderMapPackList.add(addOrder);
        }
    }

    /**
     * Removes every queued map order under the same lock used by addMapPackOrder.
     */
    public void clearMapPackOrder() {
        synchronized (mLockOrderMapPackList) {
            mOrderMapPackList.clear();
        }
    }

    /**
     * Checks the size under the lock, so the answer matches a concurrent add or clear.
     */
    public boolean isHaveMapPackOrder() {
        synchronized (mLockOrderMapPackList) {
            if (mOrderMapPackList.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Returns the public field as is; direct writes to mDriverAppFlag show up here too.
     */
    public int getDriverAppFlag() {
        return mDriverAppFlag;
    }

    /**
     * Plain assignment; no validation of the flag value.
     */
    public void setDriverAppFlag(int driverAppFlag) {
        mDriverAppFlag = driverAppFlag;
    }

    /**
     * Returns the live list, not a copy, and the lock covers only the return. Code that iterates
     * the result must itself synchronize on mLockOrderMapPackList.
     */
    public ArrayList<ObjOrder> getMapPackOrderList() {
        synchronized (mLockOrderMapPackList) {
            return mOrderMapPackList;
        }
    }

    //오더 상태 변경 요청이 있는지 여부 확인
    public boolean isHaveOrderRunRequest(long orderID) {
        // The null branch answers true, treating the order as having a pending request.
        if(mOrderRunRequestList == null) return true;

        // Nothing in this class removes entries, so an order stays reported as pending once
        // addOrderRunReuqest has stored it.
        return mOrderRunRequestList.containsKey(orderID);
    }

    //지도 처리를 위한 오더 설정 함수
    public void pushPackOrder(ObjOrder orderData) {
        // offer on a LinkedList always accepts, so pushed orders are never dropped.
        synchronized (mLockOrderPackList) {
            mOrderPackList.offer(orderData);
        }
    }

    /**
     * Size check under the pack-order lock.
     */
    public boolean isHavePackOrder() {
        synchronized (mLockOrderPackList) {
            if (mOrderPackList.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Polls the head under the lock, so two consumers never receive the same order; returns null
     * when the queue is empty.
     */
    public ObjOrder popPackOrder() {
        synchronized (mLockOrderPackList) {
            if (mOrderPackList.size() > 0)
                return mOrderPackList.poll();
        }

        return null;
    }

    /**
     * Empties the pending map orders under the lock.
     */
    public void clearPackOrder() {
        synchronized (mLockOrderPackList) {
            if (mOrderPackList != null) {
                mOrderPackList.clear();
            }
        }
    }
    //기사 콜 보내주기 위한 리스트 처리
    public void setDriverControlMap(boolean isTrue) { mIsDriverControlCreateMap = isTrue; }
    /**
     * Returns the flag from setDriverControlMap; false until set.
     */
    public boolean isDriverControlMap() { return mIsDriverControlCreateMap; }
    //접속 완료 여부 확인
    public void setDriverLoginInfo(boolean isTrue) { mIsReDriverLoingInfo = isTrue; }
    /**
     * False until setDriverLoginInfo(true) is called.
     */
    public boolean isDriverLoginInfo() { return mIsReDriverLoingInfo; }

    /**
     * Order and type are stored together, so getBaechaOrder and getBaechaType describe the same
     * dispatch until the next call.
     */
    public void setBaechaOrder(ObjOrder order, int baechaType) {
        mBaechaOrder = order;
        mBaechaType = baechaType;
    }

    public ObjOrder getBaechaOrder() {
        return mBaechaOrder;
    }

    /**
     * Returns the type saved with the current dispatch order; 0 before any call.
     */
    public int getBaechaType() { return mBaechaType; }

    //자동 배차 오더 처리를 위한 함수들
    public void setAutoAssignOrder(ObjOrder order) { mAutoAssignOrder = order; }
    /**
     * Returns the public field, so a direct assignment to mAutoAssignOrder also shows here.
     */
    public ObjOrder getAutoAssignOrder() { return mAutoAssignOrder; }

    //오더 상세 보기를 위한 오더 변경
    public void setSelDetailOrder(ObjOrder order) { mSelDetailOrder = order; }
    /**
     * Order chosen for the detail view; stays until replaced, null at start.
     */
    public ObjOrder getSelDetailOrder() { return mSelDetailOrder; }

    //중복 등록용 원 오더 변경
    public void setSelDupOrder(ObjOrderDetail order) { mSelDupOrder = order; }
    /**
     * Source detail for a duplicate registration; null until setSelDupOrder runs.
     */
    public ObjOrderDetail getSelDupOrder() { return mSelDupOrder; }

    //오더 영수증 팝업용 아이템 저장
    public void setSelOrderReceipt(ObjOrderReceipt.Item item) { mSelOrderReceipt = item; }
    /**
     * Receipt item chosen for the popup; stays until replaced.
     */
    public ObjOrderReceipt.Item getSelOrderReceipt() { return mSelOrderReceipt; }

    //카드 결제 성공시 전송할 결과 값 저장
    public void pushOrderCardPayResult(ObjOrderCardPayResult item) {
        // Queued under its own lock; results are delivered later in the order they were pushed.
        synchronized (mLockOrderCardPayResultList) {
            mOrderCardPayResultList.offer(item);
        }
    }

    /**
     * Size check under the card-result lock.
     */
    public boolean isHaveOrderCardPayResult() {
        synchronized (mLockOrderCardPayResultList) {
            if(mOrderCardPayResultList.size() > 0)
                return true;
            else
                return false;
        }
    }

    /**
     * Polls the oldest result under the lock; null when the queue is empty.
     */
    public ObjOrderCardPayResult popOrderCardPayResult() {
        synchronized (mLockOrderCardPayResultList) {
            if(mOrderCardPayResultList.size() > 0)
                return mOrderCardPayResultList.poll();
        }

        return null;
    }

    //오더 메세지 처리용 함수들 선언
    public void pushMsgData(ObjMessageData data) {
        // Appends under mLockMsgData.
        synchronized (mLockMsgData) {
            mQueueMsgData.offer(data);
        }
    }

    /**
     * Taken under the lock, so the result is consistent with concurrent push and pop.
     */
    public boolean isHaveMsgData() {
        synchronized (mLockMsgData) {
            // The field is initialized and private, so this normally reaches the size check.
            if(mQueueMsgData == null) return false;

            if(mQueueMsgData.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Removes and returns the oldest message, or null when the queue is empty.
     */
    public ObjMessageData popMsgData() {
        synchronized (mLockMsgData) {
            if(mQueueMsgData.size() > 0)
                return mQueueMsgData.poll();
        }

        return null;
    }

    //시스템 메세지 처리용 함수들 선언
    public void pushSystemMsgData(ObjMessageData data) {
        // Appends to the system queue under its own lock.
        synchronized (mLockSystemMsgData) {
            mQueueSystemMsgData.offer(data);
        }
    }

    /**
     * Size check under mLockSystemMsgData.
     */
    public boolean isHaveSystemMsgData() {
        synchronized (mLockSystemMsgData) {
            if (mQueueSystemMsgData.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Removes and returns the oldest system message, or null when the queue is empty.
     */
    public ObjMessageData popSystemMsgData() {
        synchronized (mLockSystemMsgData) {
            if(mQueueSystemMsgData.size() > 0)
                return mQueueSystemMsgData.poll();
        }

        return null;
    }

    //게시판 데이터 추가 함수들 선언
    public void pushNoticeBoardData(ObjMessageData data) {
        // Appends to the notice board queue under its lock.
        synchronized (mLockNoticeBoardData) {
            mQueueNoticeBoardData.offer(data);
        }
    }

    /**
     * Size check under mLockNoticeBoardData.
     */
    public boolean isHaveNoticeBoardData() {
        synchronized (mLockNoticeBoardData) {
            if (mQueueNoticeBoardData.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Number of notice board items still waiting to be popped.
     */
    public int getNoticeBoardCount() {
        return mQueueNoticeBoardData.size();
    }

    /**
     * Removes and returns the oldest notice board item, or null when the queue is empty.
     */
    public ObjMessageData popNoticeBoardData() {
        synchronized (mLockNoticeBoardData) {
            if(mQueueNoticeBoardData.size() > 0)
                return mQueueNoticeBoardData.poll();
        }

        return null;
    }

    /**
     * Drops every waiting notice board item at once, under the lock.
     */
    public void clearNoticeBoardData() {
        synchronized (mLockNoticeBoardData) {
            mQueueNoticeBoardData.clear();
        }
    }

    //메뉴 변동 값 저장
    public void setMenuCHnage(boolean isValue) { mIsMenuChange = isValue; }

    /**
     * Reads the flag set by setMenuCHnage; nothing here resets it.
     */
    public boolean isHaveMenuChange() { return mIsMenuChange; }

    //오더 정렬 변동 처리
    public void setOrderSortChange(boolean isValue) { mIsOrderSortChange = isValue; }
    /**
     * Reads the flag set by setOrderSortChange; the caller resets it.
     */
    public boolean isHaveOrderSortChange() { return mIsOrderSortChange; }

    //주 화면 변경을 위한 처리용 함수들 선언
    public void setMainScreenMode(MainActivity.SCREEN_MODE mode) { mMainScreenMode = mode; }
    /**
     * Starts as SCREEN_MODE.NONE.
     */
    public MainActivity.SCREEN_MODE getMainScreenMode() { return mMainScreenMode; }
    //팝업에서 주화면 이동 값 처리를 위한 함수들 선언
    public void pushNextMainScreenMode(MainActivity.SCREEN_MODE mode) { mNextScreenMode = mode; }
    /**
     * NONE doubles as the empty-slot marker, so pushing NONE is the same as clearing a pending
     * mode.
     */
    public boolean isHaveNextMainScreenMode() { return (mNextScreenMode != MainActivity.SCREEN_MODE.NONE); }
    /**
     * Returns the pending mode and resets the slot to NONE, so each pushed mode is consumed only
     * once. A second push before a pop overwrites the first.
     */
    public MainActivity.SCREEN_MODE popNextMainScreenMode() {
        MainActivity.SCREEN_MODE mode = mNextScreenMode;
        mNextScreenMode = MainActivity.SCREEN_MODE.NONE;

        return mode;
    }

    //얻을 수 있는 Chat 리스트 값 처리 함수들
    public void pushChatData(ObjChatList.Item item) {
        // Stores the item and updates the nid bounds under one lock, so readers of the queue and
        // the bounds agree.
        synchronized (mLockChatDataQueue) {
            mChatDataQueue.offer(item);

            // Max takes the nid of the item just pushed, not the larger of the two.
            mChatMaxNid = item.chat_nid;
            // Min is replaced when it is unset (0 or less) or above the new value. Pushing 105,
            // 103, 110 from min 0 gives min 105, then 103, then stays 103, while max ends at 110.
            if(0 >= mChatMinNid || mChatMinNid > mChatMaxNid)
                mChatMinNid = mChatMaxNid;
        }
    }

    /**
     * Queue length read under the chat lock.
     */
    public int sizeChatData(){
        synchronized (mLockChatDataQueue){
            return mChatDataQueue.size();
        }
    }

    /**
     * Size check under the chat lock.
     */
    public boolean isHaveChatData() {
        synchronized (mLockChatDataQueue) {
            if(mChatDataQueue.size() > 0) return true;
            else return false;
        }
    }

    /**
     * Takes the oldest chat item under the lock; the nid bounds are left unchanged.
     */
    public ObjChatList.Item popChatData() {
        synchronized (mLockChatDataQueue) {
            if(mChatDataQueue.size() > 0) {
                ObjChatList.Item item = mChatDataQueue.poll();
                return item;
            }
        }

        // Reached when the queue was empty.
        return null;
    }

    /**
     * Creates an empty list on first use, so later calls never see null. Returns true only when at
     * least one standard text has been added.
     */
    public boolean isStandardTextList() {
        if(mDlgSelStandardTextList == null)
            mDlgSelStandardTextList = new ObjKeyStringPairList();

        if(mDlgSelStandardTextList == null) return false;
        if(mDlgSelStandardTextList.getList().size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the live list, not a copy. The lock on the list object itself is held only for the
     * return.
     */
    public List<ObjKeyStringPair> getStandardTextList() {
        if(mDlgSelStandardTextList == null)
            mDlgSelStandardTextList = new ObjKeyStringPairList();

        synchronized (mDlgSelStandardTextList) {
            return mDlgSelStandardTextList.getList();
        }
    }

    /**
     * Creates the list if needed, appends a new pair under the list's monitor and returns that
     * pair. No check for an existing key is made.
     */
    public ObjKeyStringPair pushStandardTextList(int key, String val) {
        if(mDlgSelStandardTextList == null)
            mDlgSelStandardTextList = new ObjKeyStringPairList();

        synchronized (mDlgSelStandardTextList) {
            ObjKeyStringPair item = new ObjKeyStringPair(key, val);
            mDlgSelStandardTextList.getList().add(item);
            return item;
        }
    }

    /**
     * Plain assignment, with no encoding done here.
     */
    public void setLoginEncodeKey(String encodeKey) { mLoginEncodeKey = encodeKey; }
    /**
     * Returns whatever setLoginEncodeKey stored, possibly null.
     */
    public String getLoginEncodeKey() { return mLoginEncodeKey; }

    /**
     * Stores into mLoginInKey only.
     */
    public void setLoginKey(String login_key) { mLoginInKey = login_key; }
    /**
     * Reads from mLoginInfoHttp, not from mLoginInKey. Returns an empty string when the login info
     * or its key is null, so callers never get null.
     */
    public String getLoginKey() {
        if(mLoginInfoHttp == null) return "";
        if(mLoginInfoHttp.login_key == null) return "";
        return mLoginInfoHttp.login_key;
    }

    /**
     * Returns an empty string when the HTTP login info or its mobile number is null.
     */
    public String getLoginMobileNo() {
        if(mLoginInfoHttp == null) return "";
        if(mLoginInfoHttp.mobile_num == null) return "";
        return mLoginInfoHttp.mobile_num;
    }

    /**
     * Single slot; a new bean replaces the previous one.
     */
    public void setPaymentInfoBean(PaymentInfoBean paymentInfoBean){
        mPaymentInfoBean = paymentInfoBean;
    }

    /**
     * Null until set, and again after clearPaymentInfoBean.
     */
    public PaymentInfoBean getPaymentInfoBean(){
        return mPaymentInfoBean;
    }

    /**
     * Resets the slot so getPaymentInfoBean returns null.
     */
    public void clearPaymentInfoBean(){
        mPaymentInfoBean = null;
    }
}
