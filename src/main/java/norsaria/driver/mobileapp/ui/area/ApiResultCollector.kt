package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi

internal class ApiResultCollector(
    private val scope: CoroutineScope,
    private val activity: AreaMapActivity
) {
    suspend operator fun invoke(apiResult: ResultApi<ProcedureResult>) {
        when (apiResult) {
            is ResultApi.Loading -> {
                scope.launch(activity.Y().mainContext()) {
                    LoadingStartAction(activity)()
                }
            }

            is ResultApi.ApiError -> {
                scope.launch(activity.Y().mainContext()) {
                    ApiErrorHandler(apiResult, activity)()
                }
            }

            is ResultApi.Success -> {
                scope.launch(activity.Y().mainContext()) {
                    SuccessResultHandler(apiResult, activity)()
                }
            }

            else -> {
                scope.launch(activity.Y().mainContext()) {
                    LoadingStopAction(activity)()
                }
            }
        }
    }
}
