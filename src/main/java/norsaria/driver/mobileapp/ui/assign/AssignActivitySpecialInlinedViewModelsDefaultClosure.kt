/*
 * Supplies an activity's default ViewModel factory through a no-argument function.
 */
package norsaria.driver.mobileapp.ui.assign

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AssignActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Reads the factory anew on each call; nothing is cached.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
