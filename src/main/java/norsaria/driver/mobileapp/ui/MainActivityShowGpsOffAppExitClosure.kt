package norsaria.driver.mobileapp.ui

import norsaria.driver.mobileapp.custom.CustomDialogListener

/**
 * GPS OFF 안내에서 확인 버튼 누르면 앱 종료
 */
class MainActivityShowGpsOffAppExitClosure(private val activity: MainActivity) : CustomDialogListener {
    override fun onOkClickListener() {
        activity.exitApp()
    }
    /**
     * Cancel and center clicks are ignored; only OK exits the app.
     */
    override fun onCancelClickListener() {}
    override fun onCenterClickListener() {}
}
