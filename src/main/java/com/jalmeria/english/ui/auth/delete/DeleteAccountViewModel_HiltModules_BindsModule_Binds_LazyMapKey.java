/*
 * Holds DeleteAccountViewModel's class name as the string key for its BindsModule map entry.
 */
package com.jalmeria.english.ui.auth.delete;

public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DeleteAccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel";
}
