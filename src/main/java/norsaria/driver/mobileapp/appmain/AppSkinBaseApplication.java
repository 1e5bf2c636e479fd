/*
 * Base application that builds the app-wide Dagger component on demand and injects the application
 * into it once during startup. The component manager holds a supplier for the root component, and
 * generatedComponent() delegates to it. injectAppSkin2 reads that component as the application
 * injector.
 */
package norsaria.driver.mobileapp.appmain;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class AppSkinBaseApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
    /**
     * The supplier builds Dagger's implementation of SingletonC and passes this application to
     * ApplicationContextModule as the application context. The manager calls it when
     * generatedComponent() is first used.
     */
    private final ApplicationComponentManager appComponentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppSkin_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(AppSkinBaseApplication.this)).build();

                }
            }
    );
    /**
     * Stops injection from running twice if injectAppSkin2 is called more than once.
     */
    private boolean injected = false;

    /**
     * The unchecked cast assumes the concrete application object is an AppSkin, because
     * injectAppSkin accepts only that type.
     */
    protected void injectAppSkin2(){
        if (injected == false) {
            injected = true;
            ((AppSkin_GeneratedInjector) generatedComponent()).injectAppSkin(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }


    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate(), so injected fields are already set for the rest
        // of startup. @CallSuper makes overriding subclasses keep this step.
        injectAppSkin2();
        super.onCreate();
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return appComponentManager;
    }
}
