/*
 * Holds the class-name string that serves as the lazy map key for the KeyModule entry.
 */
package com.jalmeria.english.ui.progress;

public final class ProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProgressViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ui.progress.ProgressViewModel";
}
