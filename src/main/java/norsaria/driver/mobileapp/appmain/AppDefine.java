package norsaria.driver.mobileapp.appmain;

/**
 * Shared constants. The FLAG_ values are single-bit masks combined in one int. Test a flag with
 * (flags & FLAG_X) != 0.
 */
public class AppDefine {
	
	public static final String HTTP_IMAGE_URL			= "http://rest.appserver.example/rest/upload";
	public static final String FILE_URL					= "https://files.appserver.example/upload";
	/**
	 * This is a path, not a full address. It starts and ends with "/", so joining it to a base
	 * that ends in "/" gives "//".
	 */
	public static final String WEB_MAP_API_URL			= "/map/";
	
	
	// 카드 결제 종류
	public static final int CARD_PAY_KOCES_VAN	= 1;
	public static final int CARD_PAY_KOCES_PG	= 2;
	public static final int CARD_PAY_KICC_VAN	= 3;
	public static final int CARD_PAY_CHECK_BILL	= 4;
	public static final int CARD_PAY_FIN_PAY	= 5;
	public static final int CARD_PAY_NICE		= 6;
	public static final int CARD_PAY_KIS_PAY	= 7;
	public static final int CARD_PAY_KOVAN		= 8;
	public static final int CARD_PAY_DRANERIO		= 9;
	public static final int CARD_PAY_KSNET_PG	= 10;
	public static final int CARD_PAY_KSNET_VAN	= 11;
	public static final int CARD_PAY_KIS_MOBILE	= 12;
	public static final int CARD_PAY_KICC_PG	= 13;
	public static final int CARD_PAY_DO			= 14;
	/**
	 * Card payment codes run 1 to 15, each used once. A new kind needs a number not taken here.
	 */
	public static final int CARD_PAY_KOCES		= 15;
	
	
	// 관리자 설정 제어 
	public static final int NONE_ORDER_SOUND = 4;
	/**
	 * readTalkSound returns this value when no talk sound is stored.
	 */
	public static final int NONE_TALK_SOUND = 16;
	

	// 관리자 플래그 제어 
	
	//FLAG 사용
	
	
	public static final int FLAG_ORDER_DISTANCE_VIEW				= 0x00000001;
	/** @brief 오더에 처리 시간과 도착 시간을 강제로 표시함 */
	public static final int FLAG_ORDER_ARRIVE_VIEW					= 0x00000002;
	/** @brief 지도 종류를 선택하지 못하게 한다.(옵션에서 보이지 않음) */
	public static final int FLAG_ORDER_MAP_NOT_BUTTON				= 0x00000004;
	/** @brief tts 기능을 사용하지 않음 */
	public static final int FLAG_TTS_NOT_USE						= 0x00000008;
	/** @brief tts 기능을 앱에서 사용하고 있을 경우(static) 다른 벨소리는 자동적으로 중단된다. */
	public static final int FLAG_TTS_NOT_CONTINUE					= 0x00000010;
	
	
	/**
	 * Flags are not declared in bit order. Check the whole list before picking a bit for a new
	 * flag, since two flags on one bit could not be told apart.
	 */
	public static final int FLAG_RUN_MAP_CLICK_ALL_ORDER_HIDE		= 0x00800000;
	
	
	/** @brief 도착하고 픽업시간 영역 없앰 */
	public static final int FLAG_PICK_UP_PLAN_TIME_NOT_VIEW		= 0x00400000;
	
	/** @brief 오더 화면에서 거리 대신 예상 경로 거리 표시 */
	public static final int FLAG_ORDER_LOCATE_DISTANCE_VIEW			= 0x00200000;
	
	public static final int FLAG_CUSTOMER_COST_VIEW = 0x00100000;
	
	public static final int FLAG_MAP_PIN_DETAIL_HIDE				= 0x00080000;
	
	
	// 비트 마스킹
	/** @brief 금액 대신에 현금 표시 */
	public static final int FLAG_BOTTOM_CASH_AMOUNT_VIEW 			= 0x00040000;
	
	/** @brief 전 기기 공지사항 표시 */
	public static final int FLAG_PREV_MESSAGE_USE					= 0x00020000;
	public static final int FLAG_RUN_SHOP_COST_HIDE					= 0x00010000;
	
	/** @brief  오더 배차 때 메모 표시*/
	public static final int FLAG_SHOP_REQUEST_MEMO_VIEW				= 0x00008000;
	/** @brief  메인화면 미션횟수 표시 숨김*/
	public static final int  FLAG_ORDER_COUNT_GONE					= 0x00004000;
	/** @brief  전 서비스 화면 표시 중지 ( 미디어 모드 )*/
	public static final int FLAG_ONLY_MEDIA							= 0x00002000;
	
	/** @brief 스크린 에니메이션 없앰 */
	public static final int FLAG_SCREEN_ANIMATION_NOT				= 0x00001000;
	
	/** @brief 빠른 배차: 지도뷰에 도착처 자동 이동하지 않음*/
	public static final int FLAG_FAST_BAECHA						= 0x00000100;
	
	
	/** @brief tts 기능을 주문설정에서 사용할 수 있게 항목을 추가한다. */
	public static final int FLAG_TTS_ORDER_USE						= 0x00000200;
	/** @brief tts 기능을 반복설정에서 사용할 수 있게 항목을 추가한다. */
	public static final int FLAG_TTS_REORDER_USE					= 0x00000400;
	/** @brief 리오더(반려요청)일 경우도 무조건 소리를 낸다. */
	public static final int FLAG_REORDER_SOUND_USE					= 0x00000080;
	/** @brief 반려 오더도 무조건 보지 않게 한다.(반려가 아니다.) */
	public static final int FLAG_REORDER_NOT_VIEW					= 0x00000040;
	/** @brief 전 기기 자동 배차를 사용하지 않습니다. */
	public static final int FLAG_AUTO_ASSIGN_ORDER_IS_NOT_USE		= 0x00000020;
	
	/** @brief 앱이 실행될때 탭을 자동스와이프 모드를 일시 중지 한체로 시작됩니다. */
	public static final int FLAG_ACCEPT_ORDER_SWIPE_BLOCK			= 0x40000000;
	
	/** @brief 기사는 전 기기 새오더 알림은 무조건 보입니다. */
	public static final int FLAG_NEW_ORDER_NOTIFY_ALARM			= 0x10000000;
	/** @brief 오더가 빠지면 무조건 지도 아래의 아이템 바를 이동시킵니다. */
	public static final int FLAG_ORDER_ITEM_CHANGE_MAP			= 0x08000000;
	
	/** @brief 자동 스와이프 사용시 탭에 진행 오더가 있을 경우 상태를 변경할 수 없습니다. */
	public static final int FLAG_RUNNING_ORDER_SWIPE_USE			= 0x04000000;
	
	
	/** @brief 전체 배차를 해제하면 배차 해제명령의 소리를 내지 않는ㄷ. */
	public static final int FLAG_DISABLE_ALL_REORDER_NOT_SOUND		= 0x02000000;
	/** @brief 전체 배차(취소), 개별 배차(취소) 명령을 받을 시 배차 시간을 가까운 순서로 재배열합니다. 현재 위치 기반 */
	public static final int FLAG_ORDER_TIME_LOCATE_CHANGE			= 0x01000000;
	
	/**
	 * 0x00000800 and 0x80000000 are the only bits not taken here. 0x80000000 is the sign bit of an
	 * int, so a mask holding it is negative and must be tested with != 0, not > 0.
	 */
	public static final int FLAG_SELF_CONTROL_CALL_HIDE 			= 0x20000000;

}
