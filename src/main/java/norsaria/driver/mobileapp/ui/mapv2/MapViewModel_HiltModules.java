package norsaria.driver.mobileapp.ui.mapv2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * AppSkin_HiltComponents 가 설치하는 모듈. 대상 ViewModel(ui.mapv2.MapViewModel)은 소스에 없고 쓰는 곳도 없으므로
 * 바인딩 없이 모듈만 둔다.
 */
public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }
  }
}
