/*
 * Uses repeatOnLifecycle to run block in a fresh coroutine each time the owner reaches STARTED,
 * and cancels it when the owner drops below STARTED.
 */
package norsaria.driver.mobileapp.ui.area

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class LifecycleCollector(
    private val owner: LifecycleOwner,
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends the caller until the owner's lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
