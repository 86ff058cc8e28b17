/*
 * Supplies VoiceAnnouncementTextBuilder to the dependency graph from a provided Context, and the
 * reminder worker factory takes a provider of this same type. get constructs a new builder on
 * every call, so whether builders are shared depends on the binding's scope.
 */
package com.jalmeria.english.data.schedule.voice;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceAnnouncementTextBuilder_Factory implements Factory<VoiceAnnouncementTextBuilder> {
  private final Provider<Context> contextProvider;

  public VoiceAnnouncementTextBuilder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceAnnouncementTextBuilder get() {
    return newInstance(contextProvider.get());
  }

  public static VoiceAnnouncementTextBuilder_Factory create(Provider<Context> contextProvider) {
    return new VoiceAnnouncementTextBuilder_Factory(contextProvider);
  }

  public static VoiceAnnouncementTextBuilder newInstance(Context context) {
    return new VoiceAnnouncementTextBuilder(context);
  }
}
