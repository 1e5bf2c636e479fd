/*
 * Wraps the delivery-area server calls: listing areas, adding one, deleting one by id, and copying
 * areas from a given source id. Each method returns a cold Flow that makes its request only when
 * collected and emits exactly one result. A null response from the service is replaced with
 * ResultApi.NullResult, so collectors always get a ResultApi value.
 */
package norsaria.driver.mobileapp.ui.area.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.retrofit.ResultApi
import norsaria.driver.mobileapp.retrofit.RetrofitRepository

/**
 * 기사 배송 구역(폴리곤) 조회/저장/삭제/복사
 */
class AreaMapRepository(private val retrofitRepository: RetrofitRepository) {

    /**
     * Points the shared Retrofit repository at a new base URL for later requests.
     */
    suspend fun setRetrofit(baseUrl: String) {
        retrofitRepository.setRetrofit(baseUrl)
    }

    fun getPolyGonList(loginKey: String): Flow<ResultApi<Area.AreaList>> = flow {
        emit(retrofitRepository.getService().getDeliveryLocateAreaList(__lk = loginKey) ?: ResultApi.NullResult())
    }

    fun setPolyGonSave(loginKey: String, name: String, polyGon: String): Flow<ResultApi<ProcedureResult>> = flow {
        // Always sends nid 0 together with the area name and the polygon text built by the caller.
        emit(retrofitRepository.getService().setDeliveryLocateAreaObjAdd(__lk = loginKey, nid = 0L, areaName = name, polyGonString = polyGon)
            ?: ResultApi.NullResult())
    }

    fun setPolyGonDel(loginKey: String, nid: Long): Flow<ResultApi<ProcedureResult>> = flow {
        emit(retrofitRepository.getService().setDeliveryLocateAreaObjDel(__lk = loginKey, nid = nid) ?: ResultApi.NullResult())
    }

    fun setPolyGonCopy(loginKey: String, companyId: Int): Flow<ResultApi<ProcedureResult>> = flow {
        // The companyId argument is sent as srcObjectId.
        emit(retrofitRepository.getService().setDeliveryLocateAreaCopy(__lk = loginKey, srcObjectId = companyId) ?: ResultApi.NullResult())
    }
}
