/*
 * Supplies KeyModule's boolean map value for ScheduleListViewModel through the Factory interface.
 * create() returns one shared instance from a nested holder class. The JVM initializes that holder
 * lazily and thread-safely on first access.
 */
package com.jalmeria.english.ui.schedule;

import dagger.internal.Factory;

public final class ScheduleListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ScheduleListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
