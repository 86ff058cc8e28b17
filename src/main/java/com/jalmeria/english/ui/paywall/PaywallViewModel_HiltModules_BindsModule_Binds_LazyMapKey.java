/*
 * Holds PaywallViewModel's qualified name as the string key that the binds map entry is stored
 * under.
 */
package com.jalmeria.english.ui.paywall;

public final class PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.paywall.PaywallViewModel";

  static PaywallViewModel keepFieldType;
}
