package norsaria.driver.mobileapp.custom;

/**
 * CustomDialog 버튼 클릭 이벤트 (확인 버튼만 쓰는 곳은 람다로 넘긴다)
 */
public interface CustomDialogListener {
    public void onOkClickListener();
    public default void onCancelClickListener() { }
    public default void onCenterClickListener() { }
}
