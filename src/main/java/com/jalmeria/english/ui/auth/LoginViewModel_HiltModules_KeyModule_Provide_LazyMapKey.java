/*
 * Holds LoginViewModel's class name as the string key for the KeyModule entry.
 */
package com.jalmeria.english.ui.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalmeria.english.ui.auth.LoginViewModel";
}
