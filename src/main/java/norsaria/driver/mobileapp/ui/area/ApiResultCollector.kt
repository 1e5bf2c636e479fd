/*
 * Turns each ResultApi<ProcedureResult> into a UI action on the activity. The result's variant
 * picks the action class, and that action runs in a new coroutine launched in the given scope with
 * the view model's mainContext().
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi

internal class ApiResultCollector(
    private val scope: CoroutineScope,
    private val activity: AreaMapActivity
) : suspend (ResultApi<ProcedureResult>) -> Unit {
    /**
     * Returns once the coroutine is launched, without waiting for the action to finish. Each
     * action gets the launched coroutine's own scope as its argument.
     */
    override suspend fun invoke(apiResult: ResultApi<ProcedureResult>) {
        when (apiResult) {
            is ResultApi.Loading -> {
                scope.launch(activity.viewModel.mainContext()) {
                    LoadingStartAction(activity)(this)
                }
            }

            is ResultApi.ApiError -> {
                scope.launch(activity.viewModel.mainContext()) {
                    ApiErrorHandler(apiResult, activity)(this)
                }
            }

            is ResultApi.Success -> {
                scope.launch(activity.viewModel.mainContext()) {
                    SuccessResultHandler(apiResult, activity)(this)
                }
            }

            else -> {
                scope.launch(activity.viewModel.mainContext()) {
                    LoadingStopAction(activity)(this)
                }
            }
        }
    }
}
