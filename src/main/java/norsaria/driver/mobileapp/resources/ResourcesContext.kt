/*
 * Resolves string resources through the injected application Context, so holders of this service
 * keep no Activity reference.
 */
package norsaria.driver.mobileapp.resources

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ResourcesContext @Inject constructor(
    @ApplicationContext private val context: Context
) : ResourceContextService {
    override fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
