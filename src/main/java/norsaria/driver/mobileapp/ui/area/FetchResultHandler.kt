/*
 * Applies the server reply to an area save request by reloading the polygon list from the source
 * instead of editing it locally. A positive ret_cd stores the reply and calls loadPolyGonList, and
 * a non-positive one turns ret_msg into an ApiError.
 */
package norsaria.driver.mobileapp.ui.area

import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi

/**
 * 구역 처리 결과 처리
 * 정상처리일 경우 다각형 목록을 다시 불러옴
 *
 * @param result 서버에서 받은 REST API 결과
 */
internal class FetchResultHandler(
    private val viewModel: AreaMapViewModel
) : suspend (ResultApi<ProcedureResult>) -> Unit {

    override suspend fun invoke(
        result: ResultApi<ProcedureResult>
    ) {
        with(viewModel) {
            // An ApiError is rewrapped with only its message, and any reply that is neither
            // Success nor ApiError clears the stored result through setResultNull.
            when (result) {
                is ResultApi.Success -> {
                    if (result.data.ret_cd > 0) {
                        _resultSaveData.value = ResultApi.Success(result.data)
                        loadPolyGonList()
                    } else {
                        _resultSaveData.value = ResultApi.ApiError(result.data.ret_msg)
                    }

                    // Runs for both ret_cd outcomes of a Success reply.
                    buildPolyGonList()
                }

                is ResultApi.ApiError -> _resultSaveData.value = ResultApi.ApiError(result.message)
                else -> setResultNull()
            }
        }
    }
}
