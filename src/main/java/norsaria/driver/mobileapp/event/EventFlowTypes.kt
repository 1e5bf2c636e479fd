/*
 * Read-only and writable event flow types, backed by a shared flow that wraps each value in a
 * ConsumableEvent.
 */
package norsaria.driver.mobileapp.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 한 번만 소비되는 이벤트 Flow
 */
interface EventFlow<out T> : Flow<T>

interface MutableEventFlow<T> : EventFlow<T>, FlowCollector<T>

internal class SharedEventFlow<T>(replay: Int) : MutableEventFlow<T> {
    private val flow = MutableSharedFlow<ConsumableEvent>(replay = replay)

    override suspend fun collect(collector: FlowCollector<T>) {
        // A value reaches this collector only when markConsumed() returns false for its wrapper.
        flow.collect { event ->
            if (!event.markConsumed()) {
                @Suppress("UNCHECKED_CAST")
                collector.emit(event.value as T)
            }
        }
    }

    override suspend fun emit(value: T) {
        flow.emit(ConsumableEvent(value))
    }
}

/**
 * Forwards collect to the wrapped flow but exposes no emit.
 */
internal class DelegatingEventFlow<T>(flow: EventFlow<T>) : EventFlow<T> by flow
