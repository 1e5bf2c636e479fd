/*
 * Hilt entry point in the singleton component whose injectAppSkin method fills the injected
 * members of an AppSkin instance.
 */
package norsaria.driver.mobileapp.appmain;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AppSkin.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AppSkin_GeneratedInjector {
  void injectAppSkin(AppSkin appSkin);
}
