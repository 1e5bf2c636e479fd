/*
 * Builds a content-provider URI for a given package name, and constructs an Api named
 * "Phenotype.API" from the static client key and builder when the class is loaded. The private
 * constructor leaves the static method as the only entry point.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zzd;
import com.google.android.gms.internal.phenotype.zze;

@KeepForSdk
public final class Phenotype {

  private static final Api.ClientKey<zze> a = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder<zze, Api.ApiOptions.NoOptions> b =
      new b();

  static {
    new Api<>("Phenotype.API", b, a);
    new zzd();
  }

  /**
   * Zero-argument constructor: do not instantiate from external code.
   */
  private Phenotype() {}

  /**
   * Returns the Phenotype ContentProvider URI for the given package name.
   */
  @KeepForSdk
  public static Uri getContentProviderUri(String packageName) {
    String encodedPackageName = String.valueOf(Uri.encode(packageName));
    return Uri.parse(
        encodedPackageName.length() != 0
            ? "content://com.google.android.gms.phenotype/".concat(encodedPackageName)
            : new String("content://com.google.android.gms.phenotype/"));
  }
}
