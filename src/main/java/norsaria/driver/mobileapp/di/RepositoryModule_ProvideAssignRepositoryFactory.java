/*
 * Supplies AssignRepository from two inputs, a RetrofitRepository and a PreferencesService, by
 * passing both to RepositoryModule.INSTANCE.provideAssignRepository. get reads the retrofit
 * provider before the preferences provider, and the module call receives them in that order. The
 * ViewModelScoped metadata ties the result to a view model, while both inputs carry Singleton
 * metadata in their own factories.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import norsaria.driver.mobileapp.datastore.PreferencesService;
import norsaria.driver.mobileapp.retrofit.RetrofitRepository;
import norsaria.driver.mobileapp.ui.assign.model.AssignRepository;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideAssignRepositoryFactory implements Factory<AssignRepository> {
  private final Provider<RetrofitRepository> retrofitRepositoryProvider;

  /**
   * This is the second argument to provideAssignRepository. It is the same PreferencesService type
   * that also feeds the RetrofitRepository binding.
   */
  private final Provider<PreferencesService> preferencesServiceProvider;

  public RepositoryModule_ProvideAssignRepositoryFactory(
      Provider<RetrofitRepository> retrofitRepositoryProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    this.retrofitRepositoryProvider = retrofitRepositoryProvider;
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public AssignRepository get() {
    // Swapping the two provider reads would not compile, since the module method takes the
    // retrofit repository first and the preferences service second.
    return provideAssignRepository(retrofitRepositoryProvider.get(), preferencesServiceProvider.get());
  }

  public static RepositoryModule_ProvideAssignRepositoryFactory create(
      Provider<RetrofitRepository> retrofitRepositoryProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    return new RepositoryModule_ProvideAssignRepositoryFactory(retrofitRepositoryProvider, preferencesServiceProvider);
  }

  public static AssignRepository provideAssignRepository(
      RetrofitRepository retrofitRepository, PreferencesService preferencesService) {
    // If the module returns null, checkNotNullFromProvides throws, so callers of get never receive
    // null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAssignRepository(retrofitRepository, preferencesService));
  }
}
