/*
 * Sets up Hilt singleton bindings for preference storage. The application Context builds one
 * PrefDataStore, exposed as PrefDataStoreService. That service and the IO coroutine context then
 * build one Preferences, exposed as PreferencesService.
 */
package norsaria.driver.mobileapp.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import norsaria.driver.mobileapp.datastore.PrefDataStore
import norsaria.driver.mobileapp.datastore.PrefDataStoreService
import norsaria.driver.mobileapp.datastore.Preferences
import norsaria.driver.mobileapp.datastore.PreferencesService

@InstallIn(SingletonComponent::class)
@Module
object DataStoreModule {
    @Provides
    @Singleton
    fun providePrefDataStore(
        @ApplicationContext app: Context
    ): PrefDataStoreService {
        return PrefDataStore(app)
    }

    @Provides
    @Singleton
    fun providePreferences(
        preferenceService: PrefDataStoreService,
        @IoDispatcher ioContext: CoroutineContext
    ): PreferencesService {
        return Preferences(preferenceService, ioContext)
    }
}
