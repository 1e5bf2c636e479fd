/*
 * Binds one RetrofitRepository for the whole app, built from the singleton PreferencesService that
 * DataStoreModule provides. View-model-scoped repositories then receive this same instance.
 */
package norsaria.driver.mobileapp.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import norsaria.driver.mobileapp.datastore.PreferencesService
import norsaria.driver.mobileapp.retrofit.RetrofitRepository

@InstallIn(SingletonComponent::class)
@Module
object NetworkModule {

    @Provides
    @Singleton
    fun provideRetroRepository(
        preferencesService: PreferencesService
    ): RetrofitRepository {
        return RetrofitRepository(preferencesService)
    }
}
