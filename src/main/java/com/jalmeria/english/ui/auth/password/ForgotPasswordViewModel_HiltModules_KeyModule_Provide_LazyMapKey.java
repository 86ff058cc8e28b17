package com.jalmeria.english.ui.auth.password;

/**
 * Holds the class name used as the lazy class key of the view model.
 */
public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ForgotPasswordViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel";
}
