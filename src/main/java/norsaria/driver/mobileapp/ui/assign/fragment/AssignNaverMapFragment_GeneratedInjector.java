/*
 * Hilt entry point, installed in the fragment component, whose single method injects dependencies
 * into an AssignNaverMapFragment instance.
 */
package norsaria.driver.mobileapp.ui.assign.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AssignNaverMapFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AssignNaverMapFragment_GeneratedInjector {
  void injectAssignNaverMapFragment(AssignNaverMapFragment assignNaverMapFragment);
}
