package norsaria.driver.mobileapp.resources

import androidx.annotation.StringRes

/**
 * 앱 리소스에 접근하는 서비스
 */
interface ResourceContextService {
    fun getString(@StringRes resId: Int): String
}
