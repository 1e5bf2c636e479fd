/*
 * Supplies the CoroutineContext qualified as DefaultDispatcher by delegating to
 * DispatcherModule.INSTANCE.provideDefaultContext. The factory has no dependencies, so create
 * always returns the one shared instance held in the nested InstanceHolder class.
 */
package norsaria.driver.mobileapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.coroutines.CoroutineContext;

@ScopeMetadata
@QualifierMetadata("norsaria.driver.mobileapp.di.DefaultDispatcher")
@DaggerGenerated
public final class DispatcherModule_ProvideDefaultContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    return provideDefaultContext();
  }

  public static DispatcherModule_ProvideDefaultContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext provideDefaultContext() {
    return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.provideDefaultContext());
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes InstanceHolder on the first call to create, so this instance is built
     * lazily and only once.
     */
    private static final DispatcherModule_ProvideDefaultContextFactory INSTANCE = new DispatcherModule_ProvideDefaultContextFactory();
  }
}
