/*
 * Supplies AreaMapRepository by passing the RetrofitRepository from its provider to
 * RepositoryModule.INSTANCE.provideAreaMapRepository. The ViewModelScoped metadata ties one
 * instance to each view model. The RetrofitRepository it receives carries Singleton metadata in
 * NetworkModule_ProvideRetroRepositoryFactory, so several view-model instances can wrap the same
 * network repository.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import norsaria.driver.mobileapp.retrofit.RetrofitRepository;
import norsaria.driver.mobileapp.ui.area.model.AreaMapRepository;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideAreaMapRepositoryFactory implements Factory<AreaMapRepository> {
  private final Provider<RetrofitRepository> retrofitRepositoryProvider;

  public RepositoryModule_ProvideAreaMapRepositoryFactory(
      Provider<RetrofitRepository> retrofitRepositoryProvider) {
    this.retrofitRepositoryProvider = retrofitRepositoryProvider;
  }

  @Override
  public AreaMapRepository get() {
    // The provider is read on every get, and any caching per view model is left to the component
    // that wraps this factory.
    return provideAreaMapRepository(retrofitRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideAreaMapRepositoryFactory create(
      Provider<RetrofitRepository> retrofitRepositoryProvider) {
    return new RepositoryModule_ProvideAreaMapRepositoryFactory(retrofitRepositoryProvider);
  }

  public static AreaMapRepository provideAreaMapRepository(
      RetrofitRepository retrofitRepository) {
    // A null from the module method is turned into an exception here, so get never returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAreaMapRepository(retrofitRepository));
  }
}
