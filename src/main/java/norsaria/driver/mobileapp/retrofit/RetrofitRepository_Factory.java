/*
 * Dagger factory that supplies RetrofitRepository instances, each built around the
 * PreferencesService its provider returns. create wraps the provider. get resolves the
 * PreferencesService at each call and hands it to newInstance, which calls the constructor
 * directly, so code outside the graph can also build a repository the same way.
 */
package norsaria.driver.mobileapp.retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import norsaria.driver.mobileapp.datastore.PreferencesService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RetrofitRepository_Factory implements Factory<RetrofitRepository> {
  private final Provider<PreferencesService> preferencesServiceProvider;

  public RetrofitRepository_Factory(Provider<PreferencesService> preferencesServiceProvider) {
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public RetrofitRepository get() {
    // A fresh repository is constructed on every call; nothing is cached here.
    return newInstance(preferencesServiceProvider.get());
  }

  public static RetrofitRepository_Factory create(
      Provider<PreferencesService> preferencesServiceProvider) {
    return new RetrofitRepository_Factory(preferencesServiceProvider);
  }

  public static RetrofitRepository newInstance(PreferencesService preferencesService) {
    return new RetrofitRepository(preferencesService);
  }
}
