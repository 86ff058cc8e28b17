/*
 * Stores VoiceSelectionViewModel's full class name, which keys the BindsModule map entry and must
 * match the class.
 */
package com.jalmeria.english.ui.settings.voice;

public final class VoiceSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel";

  static VoiceSelectionViewModel keepFieldType;
}
