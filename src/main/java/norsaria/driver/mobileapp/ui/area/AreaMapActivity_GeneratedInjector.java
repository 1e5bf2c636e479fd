/*
 * Hilt entry point, installed in the activity component, whose single method injects dependencies
 * into an AreaMapActivity instance.
 */
package norsaria.driver.mobileapp.ui.area;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AreaMapActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AreaMapActivity_GeneratedInjector {
  void injectAreaMapActivity(AreaMapActivity areaMapActivity);
}
