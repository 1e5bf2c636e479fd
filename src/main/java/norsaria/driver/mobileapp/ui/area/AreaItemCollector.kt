/*
 * For each Area.AreaItem it receives, launches a button-visibility update in the given scope on
 * the view model's mainContext(), and returns without waiting for the update.
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.ui.area.model.Area

internal class AreaItemCollector(
    private val scope: CoroutineScope,
    private val activity: AreaMapActivity
) : suspend (Area.AreaItem) -> Unit {
    override suspend fun invoke(item: Area.AreaItem) {
        scope.launch(activity.viewModel.mainContext()) {
            AreaButtonVisibilityUpdater(item, activity)()
        }
    }
}
