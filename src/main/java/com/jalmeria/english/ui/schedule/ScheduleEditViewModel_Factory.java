/*
 * Builds ScheduleEditViewModel instances for the injector from four providers: the auth repository
 * and the create, update and get schedule use cases. Each get() call resolves all four providers
 * and passes the results, in constructor order, through newInstance to the constructor. create()
 * wires the providers in. newInstance() skips them when the dependencies are already at hand.
 */
package com.jalmeria.english.ui.schedule;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.schedule.CreateScheduleUseCase;
import com.jalmeria.english.domain.usecase.schedule.GetSchedulesUseCase;
import com.jalmeria.english.domain.usecase.schedule.UpdateScheduleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleEditViewModel_Factory implements Factory<ScheduleEditViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CreateScheduleUseCase> createScheduleProvider;

  private final Provider<UpdateScheduleUseCase> updateScheduleProvider;

  private final Provider<GetSchedulesUseCase> getSchedulesProvider;

  public ScheduleEditViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<CreateScheduleUseCase> createScheduleProvider,
      Provider<UpdateScheduleUseCase> updateScheduleProvider,
      Provider<GetSchedulesUseCase> getSchedulesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.createScheduleProvider = createScheduleProvider;
    this.updateScheduleProvider = updateScheduleProvider;
    this.getSchedulesProvider = getSchedulesProvider;
  }

  @Override
  public ScheduleEditViewModel get() {
    // Providers are called in the order of the constructor parameters. A provider that throws
    // stops construction.
    return newInstance(authRepositoryProvider.get(), createScheduleProvider.get(), updateScheduleProvider.get(), getSchedulesProvider.get());
  }

  public static ScheduleEditViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CreateScheduleUseCase> createScheduleProvider,
      Provider<UpdateScheduleUseCase> updateScheduleProvider,
      Provider<GetSchedulesUseCase> getSchedulesProvider) {
    // Only stores the providers. No dependency is resolved until get() is called.
    return new ScheduleEditViewModel_Factory(authRepositoryProvider, createScheduleProvider, updateScheduleProvider, getSchedulesProvider);
  }

  public static ScheduleEditViewModel newInstance(AuthRepository authRepository,
      CreateScheduleUseCase createSchedule, UpdateScheduleUseCase updateSchedule,
      GetSchedulesUseCase getSchedules) {
    return new ScheduleEditViewModel(authRepository, createSchedule, updateSchedule, getSchedules);
  }
}
