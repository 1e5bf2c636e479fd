/*
 * Turns an outgoing request value into an OkHttp RequestBody by passing the fixed content type and
 * the kotlinx serialization strategy to the given Serializer.
 */
package norsaria.driver.mobileapp.retrofit.converter

import kotlinx.serialization.SerializationStrategy

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Converter

internal class SerializationStrategyConverter<T>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: Serializer
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        return serializer.toRequestBody(contentType, this.saver, value)
    }
}
