/*
 * Applies the server reply to an area-delete request on the shared view model. When ret_cd is
 * positive, the area whose nid equals ret_val is dropped from a copy of the polygon list, the
 * selection is reset, the copy is published and the reply is stored before buildPolyGonList runs.
 * A non-positive ret_cd becomes an ApiError carrying ret_msg, and any non-Success reply is stored
 * unchanged.
 */
package norsaria.driver.mobileapp.ui.area

import kotlinx.coroutines.CoroutineScope
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi
import norsaria.driver.mobileapp.ui.area.model.Area

/**
 * 구역 삭제 결과 처리
 * 정상처리일 경우 삭제된 구역을 다각형 목록에서 제거하고 선택 구역을 초기화함
 *
 * @param result 서버에서 받은 REST API 결과
 */
internal class DeleteResultHandler(
    private val viewModel: AreaMapViewModel,
    private val scope: CoroutineScope
) : suspend (ResultApi<ProcedureResult>) -> Unit {

    override suspend fun invoke(
        result: ResultApi<ProcedureResult>
    ) {
        with(viewModel) {
            when (result) {
                is ResultApi.Success -> {
                    if (result.data.ret_cd > 0) {
                        polyGonList.value.toMutableList().also { src ->
                            for(i in src) {
                                // ret_val is read as the nid of the deleted area; if no item
                                // matches, the copy is published with the same items.
                                if(i.nid == result.data.ret_val) {
                                    src.remove(i)
                                    // Leaving the loop right after remove keeps the for-loop
                                    // iterator from stepping over the list it was just modified.
                                    break
                                }
                            }

                            // An item with nid 0 counts as no selection, since only a positive nid
                            // marks an area as selected.
                            selAreaItem.emit(Area.AreaItem(nid = 0L))
                            _polyGonList.emit(src)
                            _resultSaveData.value = ResultApi.Success(
                                result.data,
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
