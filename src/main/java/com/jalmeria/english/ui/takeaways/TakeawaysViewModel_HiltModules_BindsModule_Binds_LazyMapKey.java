/*
 * Names the lazy map key for the TakeawaysViewModel entry in BindsModule; it must equal the
 * class's full name.
 */
package com.jalmeria.english.ui.takeaways;

public final class TakeawaysViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.takeaways.TakeawaysViewModel";

  static TakeawaysViewModel keepFieldType;
}
