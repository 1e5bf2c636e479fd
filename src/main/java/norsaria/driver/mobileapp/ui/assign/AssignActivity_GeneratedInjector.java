/*
 * Hilt entry point, installed in the activity component, whose single method injects dependencies
 * into an AssignActivity instance.
 */
package norsaria.driver.mobileapp.ui.assign;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AssignActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AssignActivity_GeneratedInjector {
  void injectAssignActivity(AssignActivity assignActivity);
}
