package norsaria.driver.mobileapp.appmain;

import dagger.hilt.android.HiltAndroidApp;

/**
 * 어플리케이션 클래스 (Hilt 컴포넌트는 AppSkinBaseApplication 에서 만든다)
 */
@HiltAndroidApp
public class AppSkin extends AppSkinBaseApplication {
}
