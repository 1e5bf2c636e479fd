/*
 * Stores and loads the running-orders toggle for the assignment screen through suspend calls on
 * the preferences service, using one shared preference key.
 */
package norsaria.driver.mobileapp.ui.assign.model

import norsaria.driver.mobileapp.datastore.PrefDataStore
import norsaria.driver.mobileapp.datastore.PreferencesService
import norsaria.driver.mobileapp.retrofit.RetrofitRepository

/**
 * 자동 배차 화면(AssignViewModel)의 데이터 저장소
 */
class AssignRepository(
    private val retrofitRepository: RetrofitRepository,
    private val preferencesService: PreferencesService
) {
    // 진행 오더 같이 보기 설정
    suspend fun getRunningOrderCheck(): Boolean {
        return preferencesService.getBoolean(PrefDataStore.RUNNING_ORDER_CHECK)
    }

    /**
     * Writes the same key that getRunningOrderCheck reads.
     */
    suspend fun setRunningOrderCheck(isChecked: Boolean) {
        preferencesService.putData(PrefDataStore.RUNNING_ORDER_CHECK, isChecked)
    }
}
