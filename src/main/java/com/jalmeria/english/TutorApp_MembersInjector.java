/*
 * Fills TutorApp's workerFactory field. injectMembers takes a value from the Provider on each call
 * and passes it to the static injectWorkerFactory, which can also be called directly with an
 * already-built factory.
 */
package com.jalmeria.english;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TutorApp_MembersInjector implements MembersInjector<TutorApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public TutorApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<TutorApp> create(Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new TutorApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(TutorApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(TutorApp instance, HiltWorkerFactory workerFactory) {
    // This class writes the field directly, so workerFactory must stay non-private in TutorApp.
    instance.workerFactory = workerFactory;
  }
}
