/*
 * Hilt entry point, installed in the fragment component, whose single method injects dependencies
 * into an AssignTMapFragment instance.
 */
package norsaria.driver.mobileapp.ui.assign.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AssignTMapFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AssignTMapFragment_GeneratedInjector {
  void injectAssignTMapFragment(AssignTMapFragment assignTMapFragment);
}
