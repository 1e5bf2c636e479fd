/*
 * Builds an event flow that replays three events by default, plus a read-only view of it.
 */
package norsaria.driver.mobileapp.event

fun <T> MutableEventFlow(replay: Int = 3): MutableEventFlow<T> = SharedEventFlow<T>(replay)

fun <T> MutableEventFlow<T>.asEventFlow(): EventFlow<T> = DelegatingEventFlow(this)
