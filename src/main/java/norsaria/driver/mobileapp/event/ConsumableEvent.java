/*
 * Wraps one value with an atomic flag. Across threads, only the first caller of markConsumed sees
 * false and should handle the value. Every later caller sees true.
 */
package norsaria.driver.mobileapp.event;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
final class ConsumableEvent {
    private final Object value;

    @NotNull
    private final AtomicBoolean consumed;

    public ConsumableEvent(Object value) {
        this.value = value;
        this.consumed = new AtomicBoolean(false);
    }

    public final Object getValue() {
        return this.value;
    }

    // Returns whether the event had already been consumed before this call
    public final boolean markConsumed() {
        return this.consumed.getAndSet(true);
    }
}
