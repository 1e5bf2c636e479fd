/*
 * Supplies the CoroutineContext qualified as MainDispatcher by delegating to
 * DispatcherModule.INSTANCE.provideMainContext. Since it needs no inputs, create always returns
 * the single stateless factory held in InstanceHolder.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata
@QualifierMetadata("norsaria.driver.mobileapp.di.MainDispatcher")
@DaggerGenerated
public final class DispatcherModule_ProvideMainContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    // Nothing is cached, so each call goes through provideMainContext, which throws if the module
    // returns null.
    return provideMainContext();
  }

  public static DispatcherModule_ProvideMainContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext provideMainContext() {
    return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.provideMainContext());
  }

  private static final class InstanceHolder {
    private static final DispatcherModule_ProvideMainContextFactory INSTANCE = new DispatcherModule_ProvideMainContextFactory();
  }
}
