/*
 * Supplies ScheduleWorkScheduler to the dependency graph, building it from a Context obtained
 * through a provider. Each get call resolves the context and constructs a new scheduler, so any
 * sharing comes from the binding's scope and not from this factory.
 */
package com.jalmeria.english.data.schedule;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleWorkScheduler_Factory implements Factory<ScheduleWorkScheduler> {
  private final Provider<Context> contextProvider;

  public ScheduleWorkScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ScheduleWorkScheduler get() {
    return newInstance(contextProvider.get());
  }

  public static ScheduleWorkScheduler_Factory create(Provider<Context> contextProvider) {
    return new ScheduleWorkScheduler_Factory(contextProvider);
  }

  public static ScheduleWorkScheduler newInstance(Context context) {
    return new ScheduleWorkScheduler(context);
  }
}
