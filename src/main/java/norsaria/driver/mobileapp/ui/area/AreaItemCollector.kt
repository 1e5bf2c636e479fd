package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.ui.area.model.Area

internal class AreaItemCollector(
    private val scope: CoroutineScope,
    private val activity: AreaMapActivity
) {
    suspend operator fun invoke(item: Area.AreaItem) {
        scope.launch(activity.Y().mainContext()) {
            AreaButtonVisibilityUpdater(item, activity)()
        }
    }
}
