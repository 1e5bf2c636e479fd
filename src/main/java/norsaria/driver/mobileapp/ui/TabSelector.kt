/*
 * Wraps a tab as a suspend function taking a coroutine scope; invoking it selects that tab.
 */
package norsaria.driver.mobileapp.ui

import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope

class TabSelector(private val tab: TabLayout.Tab) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument goes unused, so the caller's dispatcher decides which thread runs the
     * selection.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        tab.select()
    }
}
