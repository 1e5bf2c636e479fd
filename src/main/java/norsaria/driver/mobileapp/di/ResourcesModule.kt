/*
 * Supplies one app-wide ResourcesContext, exposed as ResourceContextService. It is built from the
 * application Context, which lives as long as the singleton itself.
 */
package norsaria.driver.mobileapp.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import norsaria.driver.mobileapp.resources.ResourceContextService
import norsaria.driver.mobileapp.resources.ResourcesContext

@Module
@InstallIn(SingletonComponent::class)
object ResourcesModule {
    @Provides
    @Singleton
    fun provideResourcesContext(
        @ApplicationContext context: Context
    ): ResourceContextService {
        return ResourcesContext(context)
    }
}
