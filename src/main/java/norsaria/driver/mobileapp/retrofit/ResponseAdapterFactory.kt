/*
 * Peels a declared return type of Call<ResultApi<X>> down to X and hands X to a new
 * ResponseAdapter as the success body type; any other outer or inner type returns null so Retrofit
 * tries its next factory.
 */
package norsaria.driver.mobileapp.retrofit

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResponseAdapterFactory : CallAdapter.Factory() {
    // Only adapts return types of the form Call<ResultApi<T>>
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call with no type argument stops here with IllegalStateException instead of being
        // passed on.
        check(returnType is ParameterizedType)

        val responseType = getParameterUpperBound(0, returnType)
        if (ResultApi::class.java != getRawType(responseType)) {
            return null
        }

        check(responseType is ParameterizedType)

        // For Call<ResultApi<Area.AreaList>> this yields Area.AreaList.
        val successBodyType = getParameterUpperBound(0, responseType)

        return ResponseAdapter<Any>(successBodyType)
    }
}
