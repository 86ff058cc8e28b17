package com.jalmeria.english;

public final class ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Fully qualified name of the view model, used as the lazy map key.
  public static String lazyClassKeyName = "com.jalmeria.english.ThemeViewModel";

  /**
   * Ties the string key to the real class; renaming ThemeViewModel means updating both.
   */
  static ThemeViewModel keepFieldType;
}
