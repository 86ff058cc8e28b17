package com.jalmeria.english.ui.chat;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the key type referenced so the lazy class key name stays resolvable.
  static ChatViewModel keepFieldType;

  /**
   * Must equal ChatViewModel's fully qualified name, or key lookup breaks after a rename.
   */
  public static String lazyClassKeyName = "com.jalmeria.english.ui.chat.ChatViewModel";
}
