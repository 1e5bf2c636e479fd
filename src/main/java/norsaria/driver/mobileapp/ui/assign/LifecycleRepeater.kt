package norsaria.driver.mobileapp.ui.assign

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

// Runs the given block each time the owner's lifecycle reaches STARTED.
class LifecycleRepeater(
    private val owner: LifecycleOwner,
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until destroyed; the block is cancelled on STOPPED and restarted on each START.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
