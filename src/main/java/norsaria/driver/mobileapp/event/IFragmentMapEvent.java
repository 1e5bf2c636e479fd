package norsaria.driver.mobileapp.event;

/**
 * 기사 관제 지도 프래그먼트에서 액티비티로 전달하는 이벤트
 */
public interface IFragmentMapEvent {
	public void setSelDriverItem(int driver_id, String driver_name, String driver_contact_num);

	public default void visibleDriverRunnigList(boolean is_added, boolean is_visible) {
	}
}
