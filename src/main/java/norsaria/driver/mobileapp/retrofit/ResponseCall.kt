/*
 * Wraps a Retrofit Call so that callers always get a ResultApi instead of onFailure. HTTP errors
 * and enqueue network failures become ApiError, an empty success body becomes NullResult, and
 * other replies become Success. Cancel, clone and state queries pass straight through to the
 * wrapped call.
 */
package norsaria.driver.mobileapp.retrofit

import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 서버 응답과 통신 오류를 ResultApi 로 바꿔 돌려주는 Call
 */
class ResponseCall<T : Any>(private val delegate: Call<T>, private val successType: Type) : Call<ResultApi<T>> {

    /**
     * For example, a 404 reply gives ApiError with the HTTP message, and a 204 reply with no body
     * gives NullResult.
     */
    private fun toResult(response: Response<T>): ResultApi<T> {
        val body = response.body()
        return when {
            !response.isSuccessful -> ResultApi.ApiError(response.message())
            body == null -> ResultApi.NullResult()
            else -> ResultApi.Success(body, response.code())
        }
    }

    override fun enqueue(callback: Callback<ResultApi<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@ResponseCall, Response.success(toResult(response)))
            }

            // Failures are reported through onResponse, so the outer callback's onFailure is never
            // called.
            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@ResponseCall, Response.success(ResultApi.ApiError(t.message ?: "")))
            }
        })
    }

    override fun execute(): Response<ResultApi<T>> = Response.success(toResult(delegate.execute()))

    override fun clone(): Call<ResultApi<T>> = ResponseCall(delegate.clone(), successType)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
