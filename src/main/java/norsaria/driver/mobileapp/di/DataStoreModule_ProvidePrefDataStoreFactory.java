/*
 * Supplies the PrefDataStoreService binding by passing the application Context from its provider
 * to DataStoreModule.INSTANCE.providePrefDataStore. The scope metadata names
 * javax.inject.Singleton, so the component holding this factory keeps one shared result, even
 * though the factory itself calls the module on every get.
 */
package norsaria.driver.mobileapp.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import norsaria.driver.mobileapp.datastore.PrefDataStoreService;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DataStoreModule_ProvidePrefDataStoreFactory implements Factory<PrefDataStoreService> {
  private final Provider<Context> appProvider;

  public DataStoreModule_ProvidePrefDataStoreFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public PrefDataStoreService get() {
    return providePrefDataStore(appProvider.get());
  }

  public static DataStoreModule_ProvidePrefDataStoreFactory create(Provider<Context> appProvider) {
    return new DataStoreModule_ProvidePrefDataStoreFactory(appProvider);
  }

  public static PrefDataStoreService providePrefDataStore(Context app) {
    // If the module method returns null, checkNotNullFromProvides throws instead of handing null
    // on to dependents.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providePrefDataStore(app));
  }
}
