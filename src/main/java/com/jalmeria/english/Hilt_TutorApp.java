/*
 * Makes the application the holder of its dependency component. componentManager hands out one
 * ApplicationComponentManager, whose supplier builds the component. hiltInternalInject casts that
 * component to TutorApp_GeneratedInjector to fill TutorApp's fields.
 */
package com.jalmeria.english;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of TutorApp: owns the singleton component, built once on first use from this
 * application's context, and injects TutorApp's fields in onCreate before the subclass body runs.
 */
public abstract class Hilt_TutorApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTutorApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TutorApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns every later call into a no-op, so the fields are injected at most once per
    // application object.
    if (!injected) {
      injected = true;
      ((TutorApp_GeneratedInjector) generatedComponent()).injectTutorApp(UnsafeCasts.<TutorApp>unsafeCast(this));
    }
  }
}
