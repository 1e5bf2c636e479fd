/*
 * Builds a Retrofit client with a Gson converter for a caller-supplied base URL, then returns an
 * IWebEvent implementation generated from it.
 */
package norsaria.driver.mobileapp.custom

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import norsaria.driver.mobileapp.event.IWebEvent

object RetrofitObject {
    private fun getRetrofit(_base_url :String): Retrofit {
        val retrofit = Retrofit.Builder()
                .baseUrl(_base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit
    }


    /**
     * Each call builds a fresh Retrofit instance, and nothing is cached between calls.
     */
    fun getApiService(_base_url :String): IWebEvent {
        return getRetrofit(_base_url).create(IWebEvent::class.java)
    }
}
