/*
 * Builds PrefDataStore objects for Dagger by taking a Context from the supplied provider and
 * passing it straight to the PrefDataStore constructor.
 */
package norsaria.driver.mobileapp.datastore;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrefDataStore_Factory implements Factory<PrefDataStore> {
  private final Provider<Context> contextProvider;

  public PrefDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefDataStore get() {
    // Each call asks the provider for a Context again and builds a new PrefDataStore, because this
    // factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static PrefDataStore_Factory create(Provider<Context> contextProvider) {
    return new PrefDataStore_Factory(contextProvider);
  }

  public static PrefDataStore newInstance(Context context) {
    return new PrefDataStore(context);
  }
}
