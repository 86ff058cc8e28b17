package com.jalmeria.english.ui.auth.register;

/**
 * Holds the class name used as the lazy class key of the view model.
 */
public final class RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RegistrationViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.jalmeria.english.ui.auth.register.RegistrationViewModel";
}
