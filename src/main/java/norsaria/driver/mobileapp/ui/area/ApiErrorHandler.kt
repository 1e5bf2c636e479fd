/*
 * Suspend action for an error result: it casts the result to ApiError, which throws for any other
 * subtype, shows a non-empty message, hides loading, then clears the view model's result.
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import norsaria.driver.mobileapp.retrofit.ResultApi

internal class ApiErrorHandler(
    private val api: ResultApi<*>,
    private val activity: AreaMapActivity,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(api as ResultApi.ApiError) {
            if(message.isNotEmpty())
                activity.showMessageBox(message)
        }

        activity.displayLoading(false)
        activity.viewModel.setResultNull()
    }
}
