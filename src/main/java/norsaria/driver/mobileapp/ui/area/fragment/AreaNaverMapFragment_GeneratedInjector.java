/*
 * Hilt entry point, installed in the fragment component, whose single method injects dependencies
 * into an AreaNaverMapFragment instance.
 */
package norsaria.driver.mobileapp.ui.area.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AreaNaverMapFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AreaNaverMapFragment_GeneratedInjector {
  void injectAreaNaverMapFragment(AreaNaverMapFragment areaNaverMapFragment);
}
