/*
 * Holds OnboardingViewModel's qualified name as the string key for the key-module map entry.
 */
package com.jalmeria.english.ui.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalmeria.english.ui.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
