/*
 * Supplies the PreferencesService binding. get reads a PrefDataStoreService and the
 * IoDispatcher-qualified CoroutineContext from their providers and passes both to
 * DataStoreModule.INSTANCE.providePreferences. Because the declared type is PreferencesService,
 * callers receive whatever implementation that module method returns. The Singleton scope metadata
 * marks the binding for sharing at component level.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import norsaria.driver.mobileapp.datastore.PrefDataStoreService;
import norsaria.driver.mobileapp.datastore.PreferencesService;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("norsaria.driver.mobileapp.di.IoDispatcher")
@DaggerGenerated
public final class DataStoreModule_ProvidePreferencesFactory implements Factory<PreferencesService> {
  private final Provider<PrefDataStoreService> preferenceServiceProvider;

  /**
   * This is the context under the IoDispatcher qualifier, and it is passed unchanged as the second
   * argument of providePreferences.
   */
  private final Provider<CoroutineContext> ioContextProvider;

  public DataStoreModule_ProvidePreferencesFactory(
      Provider<PrefDataStoreService> preferenceServiceProvider,
      Provider<CoroutineContext> ioContextProvider) {
    this.preferenceServiceProvider = preferenceServiceProvider;
    this.ioContextProvider = ioContextProvider;
  }

  @Override
  public PreferencesService get() {
    return providePreferences(preferenceServiceProvider.get(), ioContextProvider.get());
  }

  public static DataStoreModule_ProvidePreferencesFactory create(
      Provider<PrefDataStoreService> preferenceServiceProvider,
      Provider<CoroutineContext> ioContextProvider) {
    return new DataStoreModule_ProvidePreferencesFactory(preferenceServiceProvider, ioContextProvider);
  }

  public static PreferencesService providePreferences(PrefDataStoreService preferenceService,
      CoroutineContext ioContext) {
    // Argument order is fixed: the data store service goes first and the context second. A null
    // result makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providePreferences(preferenceService, ioContext));
  }
}
