/*
 * Registers AreaMapViewModel for injected view model creation through two modules: BindsModule
 * puts it into a ViewModel map in the view model component, and KeyModule adds its key string to a
 * key set in the activity-retained component.
 */
package norsaria.driver.mobileapp.ui.area;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = AreaMapViewModel.class
)
public final class AreaMapViewModel_HiltModules {
  private AreaMapViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string returned by KeyModule.provide are the same class name and must
     * stay equal so the key set entry matches this binding.
     */
    @Binds
    @IntoMap
    @StringKey("norsaria.driver.mobileapp.ui.area.AreaMapViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AreaMapViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
          return "norsaria.driver.mobileapp.ui.area.AreaMapViewModel";
    }
  }
}
