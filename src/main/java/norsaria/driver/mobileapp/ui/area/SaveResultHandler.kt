/*
 * Applies the server reply to an area save request by appending the new area to the polygon list
 * locally. When ret_cd is positive, the new item is added to a copy of the list, the copy is
 * published, a success result with a fixed confirmation text is stored, and then buildPolyGonList
 * runs. A non-positive ret_cd turns ret_msg into an ApiError, and any non-Success reply is stored
 * unchanged.
 */
package norsaria.driver.mobileapp.ui.area

import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi
import norsaria.driver.mobileapp.ui.area.model.Area

/**
 * 구역 저장 결과 처리
 * 정상처리일 경우 저장된 구역을 다각형 목록에 추가함
 *
 * @param result 서버에서 받은 REST API 결과
 */
internal class SaveResultHandler(
    private val viewModel: AreaMapViewModel
) : suspend (ResultApi<ProcedureResult>) -> Unit {

    override suspend fun invoke(
        result: ResultApi<ProcedureResult>
    ) {
        with(viewModel) {
            when (result) {
                is ResultApi.Success -> {
                    if (result.data.ret_cd > 0) {
                        // The new item takes its nid from ret_val and its name from ret_msg, and
                        // it gets its own copy of tempPolyGonList, so later changes to that list
                        // leave the saved area unchanged.
                        _polyGonList.value.toMutableList().also { src ->
                            src.add(
                                Area.AreaItem(
                                    nid = result.data.ret_val,
                                    areaName = result.data.ret_msg,
                                    areaList = ArrayList(tempPolyGonList)
                                )
                            )
                            _polyGonList.emit(src)
                            // Only ret_msg is replaced in the stored reply; the other fields and
                            // the response code are kept.
                            _resultSaveData.value = ResultApi.Success(
                                result.data.copy(
                                    ret_msg = "저장 하였습니다."
                                ),
                                result.code
                            )
                        }

                        buildPolyGonList()
                    } else {
                        _resultSaveData.value = ResultApi.ApiError(result.data.ret_msg)
                    }
                }

                else -> _resultSaveData.value = result
            }
        }
    }
}
