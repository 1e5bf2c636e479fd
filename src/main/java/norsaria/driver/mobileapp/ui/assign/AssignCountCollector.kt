package norsaria.driver.mobileapp.ui.assign

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R

// Receives the assigned order count and shows it on the assign button on the main context.
class AssignCountCollector(
    private val scope: CoroutineScope,
    private val activity: AssignActivity
) : suspend (Int) -> Unit {
    override suspend operator fun invoke(count: Int) {
        // Launches instead of switching context, so the collector does not wait for the label
        // update.
        scope.launch(activity.assignViewModel.mainContext()) {
            // A count of 3 gives the assign label, a space, then 3.
            activity.binding.btnOrderAssign.text =
                String.format("%s %d", activity.getString(R.string.assign), count)
        }
    }
}
