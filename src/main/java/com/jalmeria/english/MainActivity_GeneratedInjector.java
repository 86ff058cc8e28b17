package com.jalmeria.english;

public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so MainActivity is injected from its activity component.
   */
  void injectMainActivity(MainActivity mainActivity);
}
