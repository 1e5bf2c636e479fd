/*
 * Holds a read Throwable in a d subtype typed over Nothing.
 */
package androidx.datastore.core

private class c(val readException: Throwable) : d<Nothing>()
