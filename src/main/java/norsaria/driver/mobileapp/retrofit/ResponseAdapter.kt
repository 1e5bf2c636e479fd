/*
 * Wraps each Retrofit Call<T> in a ResponseCall, handing it the call and successType, so a service
 * method can return Call<ResultApi<T>>.
 */
package norsaria.driver.mobileapp.retrofit

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

class ResponseAdapter<T : Any>(private val successType: Type) : CallAdapter<T, Call<ResultApi<T>>> {

    override fun responseType(): Type = successType
    override fun adapt(call: Call<T>): Call<ResultApi<T>> {
        return ResponseCall(call, successType)
    }
}
