package norsaria.driver.mobileapp.ui.assign

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the supplied extras if any, otherwise the activity's default creation extras.
class AssignActivitySpecialInlinedViewModelsDefaultClosure3(
    private val factoryProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A producer that returns null also falls back to the activity's defaults.
        return factoryProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
