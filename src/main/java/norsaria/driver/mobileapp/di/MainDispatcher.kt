/*
 * Qualifier marking the CoroutineContext built on Dispatchers.Main in DispatcherModule.
 */
package norsaria.driver.mobileapp.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
