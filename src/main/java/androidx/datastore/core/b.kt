/*
 * Holds a final Throwable in a d subtype typed over Nothing.
 */
package androidx.datastore.core

private class b(val finalException: Throwable) : d<Nothing>()
