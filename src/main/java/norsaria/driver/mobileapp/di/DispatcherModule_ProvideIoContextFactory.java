/*
 * Supplies the CoroutineContext qualified as IoDispatcher, which is the qualifier that
 * Preferences_Factory and DataStoreModule_ProvidePreferencesFactory ask for, by delegating to
 * DispatcherModule.INSTANCE.provideIoContext.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata
@QualifierMetadata("norsaria.driver.mobileapp.di.IoDispatcher")
@DaggerGenerated
public final class DispatcherModule_ProvideIoContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    return provideIoContext();
  }

  public static DispatcherModule_ProvideIoContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext provideIoContext() {
    // Without scope metadata, each get calls the module method again, and a null result throws
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.provideIoContext());
  }

  private static final class InstanceHolder {
    private static final DispatcherModule_ProvideIoContextFactory INSTANCE = new DispatcherModule_ProvideIoContextFactory();
  }
}
