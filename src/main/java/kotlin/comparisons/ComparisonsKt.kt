/*
 * Four public generic comparison functions, each returning the result of the same-named call on a
 * or b unchanged.
 */
package kotlin.comparisons

/**
 * Comparison helpers that forward to their implementations in this package.
 */

public fun <T : Comparable<T>> maxOf(a : T, b : T) : T
{
    return kotlin.comparisons.b.maxOf(a, b)
}

public fun <T : Comparable<T>> naturalOrder(): Comparator<T>
{
    return kotlin.comparisons.a.naturalOrder()
}

public fun <T : Comparable<T>> reverseOrder(): Comparator<T>
{
    return kotlin.comparisons.a.reverseOrder()
}

/**
 * Nullable arguments pass through as given, so null handling rests with a.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int
{
    return kotlin.comparisons.a.compareValues(a, b)
}
