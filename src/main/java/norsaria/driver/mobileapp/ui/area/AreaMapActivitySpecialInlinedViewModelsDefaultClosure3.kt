/*
 * Supplies CreationExtras, preferring those from the optional producer over the activity's
 * defaults.
 */
package norsaria.driver.mobileapp.ui.area

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class AreaMapActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Falls back to the defaults when no producer is given and when the producer returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
