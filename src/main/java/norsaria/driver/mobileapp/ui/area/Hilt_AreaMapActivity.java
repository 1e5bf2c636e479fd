/*
 * Base for AreaMapActivity that injects its members once a context is available and supplies a
 * view model factory for injected view models. The constructor registers a listener calling
 * injectMembers, which gets the component through componentManager, created lazily under a lock,
 * and casts it to the activity's injector.
 */
package norsaria.driver.mobileapp.ui.area;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import norsaria.driver.mobileapp.ui.base.BaseActivity;

public abstract class Hilt_AreaMapActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a manager stored inside the lock is fully visible to another thread's unlocked
   * check.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_AreaMapActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectMembers();
      }
    });
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked check skips the lock once set; the second check stops two threads that both saw
    // null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectMembers() {
    // The flag makes repeat calls return without injecting a second time.
    if (!injected) {
      injected = true;
      ((AreaMapActivity_GeneratedInjector) generatedComponent())
          .injectAreaMapActivity(UnsafeCasts.<AreaMapActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed along as the delegate for view models this setup does not
    // build itself.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
