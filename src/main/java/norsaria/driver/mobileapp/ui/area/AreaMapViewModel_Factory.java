/*
 * Builds AssignViewModel-free area map view models: creates AreaMapViewModel instances for
 * injection from five providers stored by the constructor. create wraps the providers in a
 * factory, get pulls one value from each provider and hands them to newInstance, and newInstance
 * calls the view model constructor directly, so every get call returns a new view model.
 */
package norsaria.driver.mobileapp.ui.area;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import norsaria.driver.mobileapp.resources.ResourceContextService;
import norsaria.driver.mobileapp.ui.area.model.AreaMapRepository;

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
public final class AreaMapViewModel_Factory implements Factory<AreaMapViewModel> {
  private final Provider<AreaMapRepository> repositoryProvider;

  private final Provider<ResourceContextService> resourceContextServiceProvider;

  private final Provider<CoroutineContext> mainContextProvider;

  private final Provider<CoroutineContext> ioContextProvider;

  private final Provider<CoroutineContext> defaultDispatcherProvider;

  public AreaMapViewModel_Factory(Provider<AreaMapRepository> repositoryProvider,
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
  public AreaMapViewModel get() {
    // Every provider is asked again on each call; the CoroutineContext values must stay in main,
    // io, default order, because a swap would still compile but give the view model the wrong
    // context.
    return newInstance(repositoryProvider.get(), resourceContextServiceProvider.get(), mainContextProvider.get(), ioContextProvider.get(), defaultDispatcherProvider.get());
  }

  public static AreaMapViewModel_Factory create(Provider<AreaMapRepository> repositoryProvider,
      Provider<ResourceContextService> resourceContextServiceProvider,
      Provider<CoroutineContext> mainContextProvider, Provider<CoroutineContext> ioContextProvider,
      Provider<CoroutineContext> defaultDispatcherProvider) {
    return new AreaMapViewModel_Factory(repositoryProvider, resourceContextServiceProvider, mainContextProvider, ioContextProvider, defaultDispatcherProvider);
  }

  // Static, so callers that already hold the five values can build the view model without any
  // providers.
  public static AreaMapViewModel newInstance(AreaMapRepository repository,
      ResourceContextService resourceContextService, CoroutineContext mainContext,
      CoroutineContext ioContext, CoroutineContext defaultDispatcher) {
    return new AreaMapViewModel(repository, resourceContextService, mainContext, ioContext, defaultDispatcher);
  }
}
