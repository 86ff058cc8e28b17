/*
 * Holds the class-name string that serves as the lazy map key for the BindsModule entry.
 */
package com.jalmeria.english.ui.schedule;

public final class ScheduleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ScheduleListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ui.schedule.ScheduleListViewModel";
}
