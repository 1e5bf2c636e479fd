/*
 * Bridges a kotlinx.serialization StringFormat to Retrofit. The Factory looks up a KSerializer for
 * each Java Type from the format's serializersModule, and the Serializer methods use it to decode
 * response text or encode request values.
 */
package norsaria.driver.mobileapp.retrofit.converter

import java.lang.reflect.Type
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * kotlinx.serialization 포맷으로 요청/응답 본문을 변환한다.
 */
class Serializer(private val format: StringFormat) {

    /**
     * Reads the whole body into one string before decoding, so the full response is held in
     * memory.
     */
    fun <T> fromResponseBody(loader: DeserializationStrategy<T>, body: ResponseBody): T {
        return format.decodeFromString(loader, body.string())
    }

    fun <T> toRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody {
        return format.encodeToString(saver, value).toRequestBody(contentType)
    }

    /**
     * The lookup throws when the module has no serializer for the type.
     */
    fun serializer(type: Type): KSerializer<Any> = format.serializersModule.serializer(type)

    class Factory(private val contentType: MediaType, private val serializer: Serializer) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            // This converter is returned for every type and never null, so Retrofit does not fall
            // back to a later converter factory.
            val loader = serializer.serializer(type)
            return Converter<ResponseBody, Any> { body -> serializer.fromResponseBody(loader, body) }
        }

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<*, RequestBody> {
            return SerializationStrategyConverter(contentType, serializer.serializer(type), serializer)
        }
    }
}
