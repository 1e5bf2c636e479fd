/*
 * Supplies the Json builder settings: unknown keys are skipped, unusable input values are coerced
 * to property defaults, and lenient JSON is accepted.
 */
package norsaria.driver.mobileapp.tsutility

import kotlinx.serialization.json.JsonBuilder

/**
 * Utility.convertToDataClass 에서 쓰는 Json 설정
 */
object UtilityConvertToDataClassClosure : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
        builder.isLenient = true
    }
}
