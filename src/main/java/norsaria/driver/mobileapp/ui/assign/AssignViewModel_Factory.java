/*
 * Creates AssignViewModel instances for injection from five providers stored by the constructor.
 * create wraps the providers in a factory, get pulls one value from each provider and hands them
 * to newInstance, and newInstance calls the view model constructor directly, so every get call
 * returns a new view model.
 */
package norsaria.driver.mobileapp.ui.assign;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import norsaria.driver.mobileapp.resources.ResourceContextService;
import norsaria.driver.mobileapp.ui.assign.model.AssignRepository;

/**
 * The three listed qualifiers mark the three CoroutineContext parameters, which share one type and
 * so are told apart only by these qualifiers and by argument position.
 */
@DaggerGenerated
@QualifierMetadata({
    "norsaria.driver.mobileapp.di.MainDispatcher",
    "norsaria.driver.mobileapp.di.IoDispatcher",
    "norsaria.driver.mobileapp.di.DefaultDispatcher"
})
@ScopeMetadata
public final class AssignViewModel_Factory implements Factory<AssignViewModel> {
  private final Provider<AssignRepository> repositoryProvider;

  private final Provider<ResourceContextService> resourceContextServiceProvider;

  private final Provider<CoroutineContext> mainContextProvider;

  private final Provider<CoroutineContext> ioContextProvider;

  private final Provider<CoroutineContext> defaultDispatcherProvider;

  public AssignViewModel_Factory(Provider<AssignRepository> repositoryProvider,
      Provider<ResourceContextService> resourceContextServiceProvider,
      Provider<CoroutineContext> mainContextProvider, Provider<CoroutineContext> ioContextProvider,
      Provider<CoroutineContext> defaultDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceContextServiceProvider = resourceContextServiceProvider;
    this.mainContextProvider = mainContextProvider;
    this.ioContextProvider = ioContextProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public AssignViewModel get() {
    // Every provider is asked again on each call; the CoroutineContext values must stay in main,
    // io, default order, because a swap would still compile but give the view model the wrong
    // context.
    return newInstance(repositoryProvider.get(), resourceContextServiceProvider.get(), mainContextProvider.get(), ioContextProvider.get(), defaultDispatcherProvider.get());
  }

  public static AssignViewModel_Factory create(
      Provider<AssignRepository> repositoryProvider,
      Provider<ResourceContextService> resourceContextServiceProvider,
      Provider<CoroutineContext> mainContextProvider, Provider<CoroutineContext> ioContextProvider,
      Provider<CoroutineContext> defaultDispatcherProvider) {
    return new AssignViewModel_Factory(repositoryProvider, resourceContextServiceProvider, mainContextProvider, ioContextProvider, defaultDispatcherProvider);
  }

  // Static, so callers that already hold the five values can build the view model without any
  // providers.
  public static AssignViewModel newInstance(AssignRepository repository,
      ResourceContextService resourceContextService, CoroutineContext mainContext,
      CoroutineContext ioContext, CoroutineContext defaultDispatcher) {
    return new AssignViewModel(repository, resourceContextService, mainContext, ioContext, defaultDispatcher);
  }
}
