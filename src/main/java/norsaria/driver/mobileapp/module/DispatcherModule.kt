package norsaria.driver.mobileapp.module

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 코루틴을 위한 Dispatcher 타입에 대한 뎁스 제공 모듈
 */
@Module
object DispatcherModule{

    @Provides
    @Singleton
    fun provideIODispatcher(): CoroutineDispatcher {
        // Every injected plain CoroutineDispatcher receives this shared IO dispatcher.
        return Dispatchers.IO
    }

}
