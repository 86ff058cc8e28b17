/*
 * Names the lazy map key for the TracksViewModel entry in BindsModule; it must equal its full
 * name.
 */
package com.jalmeria.english.ui.tracks;

public final class TracksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.tracks.TracksViewModel";

  static TracksViewModel keepFieldType;
}
