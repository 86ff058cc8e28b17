/*
 * Delegates to NetworkModule for the shared Json configuration and throws if that provider yields
 * null.
 */
package com.jalmeria.english.di;

import kotlinx.serialization.json.Json;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideJsonFactory {
  public static Json provideJson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJson());
  }
}
