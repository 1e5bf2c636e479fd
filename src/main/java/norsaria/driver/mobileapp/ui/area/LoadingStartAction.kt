/*
 * Suspend action that turns the activity's loading indicator on; its scope argument is unused.
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope

internal class LoadingStartAction(
    private val activity: AreaMapActivity,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.displayLoading(true)
    }
}
