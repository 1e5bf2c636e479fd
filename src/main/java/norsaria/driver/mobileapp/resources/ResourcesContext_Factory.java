/*
 * Dagger factory that builds a ResourcesContext from the application-qualified Context its
 * provider supplies. get resolves the Context at call time and passes it to newInstance, which
 * runs the constructor. Because the scope metadata is empty, every call yields a new
 * ResourcesContext.
 */
package norsaria.driver.mobileapp.resources;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ResourcesContext_Factory implements Factory<ResourcesContext> {
  private final Provider<Context> contextProvider;

  public ResourcesContext_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesContext get() {
    return newInstance(contextProvider.get());
  }

  public static ResourcesContext_Factory create(Provider<Context> contextProvider) {
    return new ResourcesContext_Factory(contextProvider);
  }

  public static ResourcesContext newInstance(Context context) {
    return new ResourcesContext(context);
  }
}
