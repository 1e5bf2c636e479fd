package norsaria.driver.mobileapp.custom;

/**
 * CustomDialog 버튼 클릭 이벤트
 */
public interface CustomDialogListener {
    public void onOkClickListener();
    public void onCancelClickListener();
    public void onCenterClickListener();
}
