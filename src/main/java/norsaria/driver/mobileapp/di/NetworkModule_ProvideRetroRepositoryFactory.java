/*
 * Supplies the RetrofitRepository binding. get asks its provider for a PreferencesService and
 * passes it to NetworkModule.INSTANCE.provideRetroRepository. The PreferencesService requested
 * here is the type that DataStoreModule_ProvidePreferencesFactory yields. The Singleton scope
 * metadata marks the repository for sharing across the component.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideRetroRepositoryFactory implements Factory<RetrofitRepository> {
  private final Provider<PreferencesService> preferencesServiceProvider;

  public NetworkModule_ProvideRetroRepositoryFactory(
      Provider<PreferencesService> preferencesServiceProvider) {
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public RetrofitRepository get() {
    // The provider is read on each call, so any reuse of the service depends on how its own
    // binding is scoped.
    return provideRetroRepository(preferencesServiceProvider.get());
  }

  public static NetworkModule_ProvideRetroRepositoryFactory create(
      Provider<PreferencesService> preferencesServiceProvider) {
    return new NetworkModule_ProvideRetroRepositoryFactory(preferencesServiceProvider);
  }

  public static RetrofitRepository provideRetroRepository(
      PreferencesService preferencesService) {
    // The module must return a non-null repository, or checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetroRepository(preferencesService));
  }
}
