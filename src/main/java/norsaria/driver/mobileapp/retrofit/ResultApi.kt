/*
 * Sealed result type for REST calls; ResponseCall builds Success, ApiError and NullResult, but not
 * Loading.
 */
package norsaria.driver.mobileapp.retrofit

/**
 * REST API 호출 결과
 */
sealed class ResultApi<out T> {
    data class Success<out T>(val data: T, val code: Int = 200) : ResultApi<T>()
    class ApiError(val message: String) : ResultApi<Nothing>()
    class Loading : ResultApi<Nothing>()
    class NullResult : ResultApi<Nothing>()
}
