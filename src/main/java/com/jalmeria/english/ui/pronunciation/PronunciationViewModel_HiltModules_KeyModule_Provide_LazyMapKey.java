/*
 * Holds the class-name string that serves as the lazy map key for the KeyModule entry of
 * PronunciationViewModel.
 */
package com.jalmeria.english.ui.pronunciation;

public final class PronunciationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PronunciationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ui.pronunciation.PronunciationViewModel";
}
