/*
 * Shows exactly one of two area buttons, either delete or company copy, chosen by the item's nid.
 */
package norsaria.driver.mobileapp.ui.area

import android.view.View
import norsaria.driver.mobileapp.ui.area.model.Area

internal class AreaButtonVisibilityUpdater(
    private val item: Area.AreaItem,
    private val activity: AreaMapActivity
) {
    /**
     * Sets view visibility directly, so callers run it in the view model's mainContext(), as
     * AreaItemCollector does.
     */
    suspend operator fun invoke() {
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
