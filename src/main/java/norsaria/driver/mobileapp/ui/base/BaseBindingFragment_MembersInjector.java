/*
 * Fills the two coroutine-context fields of a BaseBindingFragment from two providers. The
 * IO-qualified provider feeds ioContext and the main-qualified provider feeds mainContext.
 * injectMembers reads both providers and hands each value to a static setter. The setters assign
 * the fields directly, so those fields must be reachable from this package.
 */
package norsaria.driver.mobileapp.ui.base;

import androidx.databinding.ViewDataBinding;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import norsaria.driver.mobileapp.di.IoDispatcher;
import norsaria.driver.mobileapp.di.MainDispatcher;

@DaggerGenerated
@QualifierMetadata({
        "norsaria.driver.mobileapp.di.IoDispatcher",
        "norsaria.driver.mobileapp.di.MainDispatcher"
})
public final class BaseBindingFragment_MembersInjector<T extends ViewDataBinding> implements MembersInjector<BaseBindingFragment<T>> {
  // Supplies the context that injectIoContext marks with @IoDispatcher. It is read once per
  // injectMembers call, not cached here.
  private final Provider<CoroutineContext> ioContextProvider;

  private final Provider<CoroutineContext> mainContextProvider;

  public BaseBindingFragment_MembersInjector(Provider<CoroutineContext> ioContextProvider,
      Provider<CoroutineContext> mainContextProvider) {
    this.ioContextProvider = ioContextProvider;
    this.mainContextProvider = mainContextProvider;
  }

  public static <T extends ViewDataBinding> MembersInjector<BaseBindingFragment<T>> create(
      Provider<CoroutineContext> ioContextProvider, Provider<CoroutineContext> mainContextProvider) {
    return new norsaria.driver.mobileapp.ui.base.BaseBindingFragment_MembersInjector<T>(ioContextProvider, mainContextProvider);  }

  @Override
  public void injectMembers(BaseBindingFragment<T> instance) {
    // Each call asks both providers for a value and sets the IO context before the main context.
    // The instance receives whatever each provider yields at that moment.
    injectIoContext(instance, ioContextProvider.get());
    injectMainContext(instance, mainContextProvider.get());
  }

  @InjectedFieldSignature("norsaria.driver.mobileapp.ui.base.BaseBindingFragment.ioContext")
  @IoDispatcher
  public static <T extends ViewDataBinding> void injectIoContext(BaseBindingFragment<T> instance,
      CoroutineContext ioContext) {
    // Plain field assignment with no checks, so a null context from the provider is stored as is.
    instance.ioContext = ioContext;
  }

  @InjectedFieldSignature("norsaria.driver.mobileapp.ui.base.BaseBindingFragment.mainContext")
  @MainDispatcher
  public static <T extends ViewDataBinding> void injectMainContext(BaseBindingFragment<T> instance,
      CoroutineContext mainContext) {
    instance.mainContext = mainContext;
  }
}
