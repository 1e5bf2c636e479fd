/*
 * Suspend action for a successful result. It casts the result to Success and its data to
 * ProcedureResult, and either cast throws on another type. It shows a non-empty ret_msg, hides
 * loading and clears the view model's result.
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi

internal class SuccessResultHandler(
    private val api: ResultApi<*>,
    private val activity: AreaMapActivity,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with((api as ResultApi.Success).data as ProcedureResult) {
            if(ret_msg.isNotEmpty())
                activity.showMessageBox(ret_msg)
        }

        activity.displayLoading(false)
        activity.viewModel.setResultNull()
    }
}
