/*
 * Stores SettingsViewModel's full class name, which keys the KeyModule map entry and must match
 * the class.
 */
package com.jalmeria.english.ui.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
