package norsaria.driver.mobileapp.ui.area

import android.view.View
import norsaria.driver.mobileapp.`object`.ObjLoginInfoHttp
import norsaria.driver.mobileapp.ui.area.model.Area

internal class AreaButtonVisibilityUpdater(
    private val item: Area.AreaItem,
    private val activity: AreaMapActivity
) {
    suspend operator fun invoke() {
        //지역설정 변경못하게: 숨긴 삭제/복사 버튼을 다시 보이지 않음
        if ((activity.appCore.appDoc.mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP_EDIT_BLOCK.value) > 0) return
        // A positive nid shows the delete button, otherwise the company copy button
        if (0L < item.nid) {
            activity.binding.btnAreaDelete.visibility = View.VISIBLE
            activity.binding.btnAreaCompanyCopy.visibility = View.GONE
        } else {
            activity.binding.btnAreaDelete.visibility = View.GONE
            activity.binding.btnAreaCompanyCopy.visibility = View.VISIBLE
        }
    }
}
