/*
 * Declares the Dagger component tree for the app and the modules that join each parent to its
 * child components. Each small nested module names one child in its subcomponents attribute. Its
 * @Binds maps that child's Builder to the framework builder interface. The parent component can
 * then return the builder from the matching entry-point method. The Android component managers
 * call those builder methods to create one component per application, retained activity scope,
 * activity, fragment, view, ViewModel or service. The inject methods listed on each component fill
 * the fields of the matching app classes.
 */
package norsaria.driver.mobileapp.appmain;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import javax.inject.Singleton;

import norsaria.driver.mobileapp.di.DataStoreModule;
import norsaria.driver.mobileapp.di.DispatcherModule;
import norsaria.driver.mobileapp.di.NetworkModule;
import norsaria.driver.mobileapp.di.RepositoryModule;
import norsaria.driver.mobileapp.di.ResourcesModule;
import norsaria.driver.mobileapp.ui.area.AreaMapActivity;
import norsaria.driver.mobileapp.ui.area.AreaMapActivity_GeneratedInjector;
import norsaria.driver.mobileapp.ui.area.AreaMapViewModel_HiltModules;
import norsaria.driver.mobileapp.ui.area.fragment.AreaNaverMapFragment;
import norsaria.driver.mobileapp.ui.area.fragment.AreaNaverMapFragment_GeneratedInjector;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;
import norsaria.driver.mobileapp.ui.assign.AssignActivity_GeneratedInjector;
import norsaria.driver.mobileapp.ui.assign.AssignViewModel_HiltModules;
import norsaria.driver.mobileapp.ui.assign.fragment.AssignNaverMapFragment;
import norsaria.driver.mobileapp.ui.assign.fragment.AssignNaverMapFragment_GeneratedInjector;
import norsaria.driver.mobileapp.ui.assign.fragment.AssignTMapFragment;
import norsaria.driver.mobileapp.ui.assign.fragment.AssignTMapFragment_GeneratedInjector;
import norsaria.driver.mobileapp.ui.mapv2.MapViewModel_HiltModules;

/**
 * A collection of components that are managed by Hilt.
 */
public final class AppSkin_HiltComponents {
  /**
   * Only a namespace for the nested types, and it is never instantiated.
   */
  private AppSkin_HiltComponents() {
  }

  /**
   * Root component of the application.
   */
  @Component(
      modules = {AppSkin_HiltComponents.SingletonModule.class, SingletonBindingsModule.class,ApplicationContextModule.class,DataStoreModule.class, DispatcherModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, NetworkModule.class, ResourcesModule.class}
  )
  @Singleton
  public abstract static class SingletonC implements SingletonComponent, GeneratedComponent, AppSkin_GeneratedInjector, ServiceComponentManager.ServiceComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    // Called from AppSkinBaseApplication.injectAppSkin2. It fills AppSkin's injected members from
    // the root bindings, such as the network, data store, dispatcher and resources modules listed
    // above.
    @Override
    public abstract void injectAppSkin(AppSkin app);

    // Resolves to ServiceC.Builder through the @Binds in SingletonBindingsModule. A new ServiceC
    // is built from it for each service.
    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();

    // Resolves to ActivityRetainedC.Builder through the @Binds in SingletonModule.
    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    // Multibound set of flags from modules such as the FragmentGetContextFix wrapper module. It is
    // read to decide whether the fragment getContext fix is disabled.
    @Override
    @FragmentGetContextFix.DisableFragmentGetContextFix
    public abstract Set<Boolean> getDisableFragmentGetContextFix();
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link ActivityRetainedC}.
   */
  @Subcomponent(
      modules = {ActivityModule.class, ActivityCommonModule.class, HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class}
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, AssignActivity_GeneratedInjector,
AreaMapActivity_GeneratedInjector, GeneratedComponent, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    // Resolves to FragmentC.Builder through ActivityModule, which is in this component's module
    // list.
    @Override
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    // Resolves to ViewC.Builder through ActivityCommonModule.
    @Override
    public abstract ViewComponentBuilder viewComponentBuilder();

    // ViewModel keys come from the KeyModule entries installed in the parent ActivityRetainedC,
    // and a child component can see them. Adding a ViewModel needs its KeyModule there and its
    // BindsModule in ViewModelC.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Set<String> getViewModelKeys();

    // Bound by ActivityRetainedBindingsModule in the parent ActivityRetainedC, not in this
    // component. Activities therefore share the retained-scope builder.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    // The factory wraps the default ViewModel factory, so ViewModels whose keys appear in the key
    // set are created from ViewModelC's map.
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    // Each injected activity needs both its injector interface in the implements list and a method
    // like this one. Without both, its fields are never filled.
    @Override
    public abstract void injectAssignActivity(AssignActivity activity);

    @Override
    public abstract void injectAreaMapActivity(AreaMapActivity activity);

    // The component manager first passes the activity through activity(), then calls build().
    // @BindsInstance makes that Activity available to every activity-scoped binding and to the
    // fragment and view children.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
      @Override
      ActivityComponentBuilder activity(@BindsInstance Activity activity);

      /**
       * build() returns the framework interface type. Callers cast the result to the needed
       * injector or entry point.
       */
      @Override
      ActivityComponent build();
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link ActivityC}.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Built per view through the ViewC builder bound by ActivityCommonModule. It sees activity
     * bindings but not fragment ones.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
      @Override
      ViewComponent build();

      /**
       * Dagger requires the view instance to be set before build(). Otherwise build() fails.
       */
      @Override
      ViewComponentBuilder view(@BindsInstance View view);
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link ActivityC}.
   */
  @Subcomponent(
      modules = FragmentModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, AssignTMapFragment_GeneratedInjector,
             AssignNaverMapFragment_GeneratedInjector,
             AreaNaverMapFragment_GeneratedInjector {
    /**
     * Resolves to ViewWithFragmentC.Builder through FragmentModule.
     */
    @Override
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    /**
     * Same wrapping as the activity factory, applied to ViewModels requested from fragments.
     */
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();


    /**
     * The three map fragments below are injected here. Each one also needs its injector interface
     * in the implements list.
     */
    @Override
    public abstract void injectAssignTMapFragment(AssignTMapFragment fragment);
    @Override
    public abstract void injectAssignNaverMapFragment(AssignNaverMapFragment fragment);

    @Override
    public abstract void injectAreaNaverMapFragment(AreaNaverMapFragment fragment);

    /**
     * The fragment is bound as an instance, so fragment-scoped bindings and the child
     * ViewWithFragmentC can depend on it.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
      @Override
      FragmentComponent build();

      @Override
      FragmentComponentBuilder fragment(@BindsInstance Fragment fragment);
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link FragmentC}.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Because this sits under FragmentC, a view created inside a fragment sees the view, fragment
     * and activity bindings together.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
      @Override
      ViewWithFragmentComponent build();

      @Override
      ViewWithFragmentComponentBuilder view(@BindsInstance View view);
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link SingletonC}.
   */
  @Subcomponent(
      modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, ActivityRetainedModule.class, ActivityRetainedBindingsModule.class, AssignViewModel_HiltModules.KeyModule.class, AreaMapViewModel_HiltModules.KeyModule.class, MapViewModel_HiltModules.KeyModule.class}
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    // Resolves to ActivityC.Builder through ActivityRetainedModule. Each activity instance gets
    // its own ActivityC under the shared retained component.
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    // Supplied by the lifecycle module in this component's list. Retained-scoped objects use it to
    // run cleanup when the retained scope ends.
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    // The builder binds no instance, so this component depends only on root bindings and its own
    // modules.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
      @Override
      ActivityRetainedComponent build();
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link ActivityRetainedC}.
   */
  @Subcomponent(
      modules = {AssignViewModel_HiltModules.BindsModule.class, AreaMapViewModel_HiltModules.BindsModule.class, MapViewModel_HiltModules.BindsModule.class, RepositoryModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class}
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    // Maps a ViewModel class name to its provider, filled from the BindsModule entries in this
    // component's module list. RepositoryModule is installed only here, so its bindings are
    // reachable from ViewModels but not from activities or fragments.
    @Override
    @HiltViewModelMap
    public abstract Map<String, Provider<ViewModel>> getHiltViewModelMap();

    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
      @Override
      ViewModelComponent build();

      /**
       * Both savedStateHandle and viewModelLifecycle must be set before build(). Dagger rejects a
       * build with either one missing.
       */
      @Override
      ViewModelComponentBuilder savedStateHandle(@BindsInstance SavedStateHandle handle);

      @Override
      ViewModelComponentBuilder viewModelLifecycle(@BindsInstance ViewModelLifecycle viewModelLifecycle);
    }
  }

  /**
   * Base class for a Hilt component.
   *
   * <p>The component is a subcomponent of {@link SingletonC}.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * A new instance is built per service with the service bound in. Only root bindings are
     * visible to it.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
      @Override
      ServiceComponent build();

      @Override
      ServiceComponentBuilder service(@BindsInstance Service service);
    }
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Makes FragmentC a child of ActivityC.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Makes ViewC a child of ActivityC, beside FragmentC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCommonModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC. ViewModels
   * therefore cannot depend on Activity or Fragment bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedBindingsModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Makes ActivityRetainedC a child of the root SingletonC.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface SingletonModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Makes ServiceC a child of the root SingletonC, separate from the activity branch.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface SingletonBindingsModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
