/*
 * Supplies the activity's ViewModelStore, read from the activity on each call.
 */
package norsaria.driver.mobileapp.ui.area

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AreaMapActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
