package norsaria.driver.mobileapp.model

import kotlinx.serialization.Serializable

/**
 * 프로시저 처리 결과 (RetrofitService 용)
 */
@Serializable
data class ProcedureResult(
    val ret_cd: Int = 0,
    val ret_msg: String = "",
    val ret_val: Long = 0L,
)
