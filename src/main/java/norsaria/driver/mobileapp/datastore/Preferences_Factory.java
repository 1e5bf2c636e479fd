/*
 * Builds Preferences objects for Dagger from two providers: one for the PrefDataStoreService and
 * one for the CoroutineContext marked with the IoDispatcher qualifier. get reads both values and
 * hands them to newInstance, which calls the Preferences constructor with the service first and
 * the context second.
 */
package norsaria.driver.mobileapp.datastore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata
@QualifierMetadata("norsaria.driver.mobileapp.di.IoDispatcher")
@DaggerGenerated
public final class Preferences_Factory implements Factory<Preferences> {
  private final Provider<PrefDataStoreService> preferenceServiceProvider;

  /**
   * This is the context under the IoDispatcher qualifier, and it is passed unchanged as the second
   * constructor argument.
   */
  private final Provider<CoroutineContext> ioContextProvider;

  public Preferences_Factory(Provider<PrefDataStoreService> preferenceServiceProvider,
      Provider<CoroutineContext> ioContextProvider) {
    this.preferenceServiceProvider = preferenceServiceProvider;
    this.ioContextProvider = ioContextProvider;
  }

  @Override
  public Preferences get() {
    // Both providers are asked on every call, so each new Preferences gets whatever they return at
    // that moment.
    return newInstance(preferenceServiceProvider.get(), ioContextProvider.get());
  }

  public static Preferences_Factory create(
      Provider<PrefDataStoreService> preferenceServiceProvider,
      Provider<CoroutineContext> ioContextProvider) {
    return new Preferences_Factory(preferenceServiceProvider, ioContextProvider);
  }

  public static Preferences newInstance(PrefDataStoreService preferenceService,
      CoroutineContext ioContext) {
    return new Preferences(preferenceService, ioContext);
  }
}
