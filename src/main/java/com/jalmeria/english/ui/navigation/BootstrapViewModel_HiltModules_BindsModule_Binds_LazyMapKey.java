/*
 * Holds BootstrapViewModel's qualified name as the string key that the binds entry is stored under
 * in the map.
 */
package com.jalmeria.english.ui.navigation;

public final class BootstrapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.navigation.BootstrapViewModel";

  static BootstrapViewModel keepFieldType;
}
