package norsaria.driver.mobileapp.ui.assign.model

import norsaria.driver.mobileapp.datastore.PreferencesService
import norsaria.driver.mobileapp.retrofit.RetrofitRepository

/**
 * 자동 배차 화면(AssignViewModel)의 데이터 저장소
 */
class AssignRepository(
    private val retrofitRepository: RetrofitRepository,
    private val preferencesService: PreferencesService
)
