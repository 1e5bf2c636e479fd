/*
 * Supplies an activity's ViewModelStore through a no-argument function, read from the activity on
 * each call.
 */
package norsaria.driver.mobileapp.ui.assign

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AssignActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
