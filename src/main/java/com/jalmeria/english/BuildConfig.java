/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.jalmeria.english;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // Field from default config.
  public static final String AZURE_SPEECH_KEY = "";
  // Field from default config.
  public static final String AZURE_SPEECH_REGION = "westeurope";
}
