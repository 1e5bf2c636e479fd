/*
 * Supplies the AssignViewModel key string from KeyModule.provide as an injectable Factory, with
 * create handing out one shared stateless instance.
 */
package norsaria.driver.mobileapp.ui.assign;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class AssignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AssignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method raises an exception here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(AssignViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays building the shared instance until create first reads it, and class
   * initialisation builds it once.
   */
  private static final class InstanceHolder {
    private static final AssignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
