/*
 * Supplies the activity's default ViewModelProvider.Factory, read from the activity on each call
 * rather than captured once.
 */
package norsaria.driver.mobileapp.ui.area

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AreaMapActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
