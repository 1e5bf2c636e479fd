/*
 * Builds the screen repositories in the view-model component. Each ViewModel gets its own
 * AreaMapRepository and AssignRepository, shared by the classes injected into that same ViewModel.
 * The RetrofitRepository and PreferencesService they wrap are app-wide singletons.
 */
package norsaria.driver.mobileapp.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped
import norsaria.driver.mobileapp.datastore.PreferencesService
import norsaria.driver.mobileapp.retrofit.RetrofitRepository
import norsaria.driver.mobileapp.ui.area.model.AreaMapRepository
import norsaria.driver.mobileapp.ui.assign.model.AssignRepository

@InstallIn(ViewModelComponent::class)
@Module
object RepositoryModule {
    @Provides
    @ViewModelScoped
    fun provideAreaMapRepository(
        retrofitRepository: RetrofitRepository
    ): AreaMapRepository {
        return AreaMapRepository(retrofitRepository)
    }

    /**
     * Unlike the area map repository, this one also takes PreferencesService.
     */
    @Provides
    @ViewModelScoped
    fun provideAssignRepository(
        retrofitRepository: RetrofitRepository,
        preferencesService: PreferencesService
    ): AssignRepository {
        return AssignRepository(retrofitRepository, preferencesService)
    }
}
