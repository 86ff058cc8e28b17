/*
 * Exposes ThemeViewModel's qualified class name as a mutable static string key.
 */
package com.jalmeria.english;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ThemeViewModel";
}
