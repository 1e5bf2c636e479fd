/*
 * Provides three qualified coroutine contexts, for the Default, IO and Main dispatchers. Each is
 * joined with one shared SupervisorJob and a handler that reports uncaught exceptions to Firebase
 * Crashlytics. The context functions have no scope annotation, so each injection builds a new
 * context, but every one of them holds the same job. The handler function is called directly, so
 * each context gets its own handler object.
 */
package norsaria.driver.mobileapp.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@InstallIn(SingletonComponent::class)
@Module
object DispatcherModule {
    /**
     * Shared as the parent job by every provided context, so one child's failure does not cancel
     * its siblings. Cancelling this job would cancel work on all three contexts.
     */
    private val supervisorJob = SupervisorJob()

    @Singleton
    fun exceptionHandler(): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.stackTrace.forEach { it.toString() }
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    @Provides
    @DefaultDispatcher
    fun provideDefaultContext(): CoroutineContext {
        return Dispatchers.Default + supervisorJob + exceptionHandler()
    }

    @Provides
    @IoDispatcher
    fun provideIoContext(): CoroutineContext {
        return Dispatchers.IO + supervisorJob + exceptionHandler()
    }

    @Provides
    @MainDispatcher
    fun provideMainContext(): CoroutineContext {
        return Dispatchers.Main + supervisorJob + exceptionHandler()
    }
}
