/*
 * Builds and caches the Retrofit service for a base URL kept in preferences. setRetrofit saves a
 * new URL and rebuilds the service at once. getService reuses the cached service or, on first use,
 * builds one from the stored URL.
 */
package norsaria.driver.mobileapp.retrofit

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import norsaria.driver.mobileapp.datastore.PrefDataStore
import norsaria.driver.mobileapp.datastore.PreferencesService
import norsaria.driver.mobileapp.retrofit.converter.Serializer
import norsaria.driver.mobileapp.tsutility.UtilityConvertToDataClassClosure

/**
 * REST 서버(RetrofitService) 생성 및 보관. 서버 주소는 환경 설정(base_url)에 저장한다.
 */
class RetrofitRepository @Inject constructor(
    private val preferencesService: PreferencesService
) {
    private var service: RetrofitService? = null

    private fun create(baseUrl: String): RetrofitService {
        val serializer = Serializer(Json(builderAction = UtilityConvertToDataClassClosure))
        // Retrofit needs a base URL that ends in a slash, so one is appended; a stored value that
        // already has a trailing slash gets a second one.
        return Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .addCallAdapterFactory(ResponseAdapterFactory())
            .addConverterFactory(Serializer.Factory("application/json".toMediaType(), serializer))
            .build()
            .create(RetrofitService::class.java)
    }

    suspend fun setRetrofit(baseUrl: String) {
        preferencesService.putData(PrefDataStore.BASE_URL_KEY, baseUrl)
        service = create(baseUrl)
    }

    suspend fun getService(): RetrofitService {
        // Only the first value of the baseUrl flow is taken.
        return service ?: create(preferencesService.baseUrl.first()).also { service = it }
    }
}
