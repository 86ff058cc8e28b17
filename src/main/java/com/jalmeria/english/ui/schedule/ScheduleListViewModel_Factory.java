/*
 * Builds ScheduleListViewModel instances for the injector from six providers: the auth repository
 * plus use cases that get schedules, get upcoming sessions, delete a schedule, toggle whether it
 * is enabled, and mark a session's status. Each get() call resolves every provider once and passes
 * the results, in constructor order, through newInstance to the constructor. create() wires the
 * providers in. newInstance() builds directly from resolved dependencies.
 */
package com.jalmeria.english.ui.schedule;

import com.jalmeria.english.domain.repository.AuthRepository;
import com.jalmeria.english.domain.usecase.schedule.DeleteScheduleUseCase;
import com.jalmeria.english.domain.usecase.schedule.GetSchedulesUseCase;
import com.jalmeria.english.domain.usecase.schedule.GetUpcomingSessionsUseCase;
import com.jalmeria.english.domain.usecase.schedule.MarkSessionStatusUseCase;
import com.jalmeria.english.domain.usecase.schedule.ToggleScheduleEnabledUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleListViewModel_Factory implements Factory<ScheduleListViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<GetSchedulesUseCase> getSchedulesProvider;

  private final Provider<GetUpcomingSessionsUseCase> getUpcomingProvider;

  private final Provider<DeleteScheduleUseCase> deleteScheduleProvider;

  private final Provider<ToggleScheduleEnabledUseCase> toggleEnabledProvider;

  private final Provider<MarkSessionStatusUseCase> markSessionStatusProvider;

  public ScheduleListViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<GetSchedulesUseCase> getSchedulesProvider,
      Provider<GetUpcomingSessionsUseCase> getUpcomingProvider,
      Provider<DeleteScheduleUseCase> deleteScheduleProvider,
      Provider<ToggleScheduleEnabledUseCase> toggleEnabledProvider,
      Provider<MarkSessionStatusUseCase> markSessionStatusProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.getSchedulesProvider = getSchedulesProvider;
    this.getUpcomingProvider = getUpcomingProvider;
    this.deleteScheduleProvider = deleteScheduleProvider;
    this.toggleEnabledProvider = toggleEnabledProvider;
    this.markSessionStatusProvider = markSessionStatusProvider;
  }

  @Override
  public ScheduleListViewModel get() {
    // Resolution order follows the constructor parameters. If any of the six providers throws, no
    // view model is created.
    return newInstance(authRepositoryProvider.get(), getSchedulesProvider.get(), getUpcomingProvider.get(), deleteScheduleProvider.get(), toggleEnabledProvider.get(), markSessionStatusProvider.get());
  }

  public static ScheduleListViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<GetSchedulesUseCase> getSchedulesProvider,
      Provider<GetUpcomingSessionsUseCase> getUpcomingProvider,
      Provider<DeleteScheduleUseCase> deleteScheduleProvider,
      Provider<ToggleScheduleEnabledUseCase> toggleEnabledProvider,
      Provider<MarkSessionStatusUseCase> markSessionStatusProvider) {
    // Only stores the six providers. Nothing is resolved until get() runs.
    return new ScheduleListViewModel_Factory(authRepositoryProvider, getSchedulesProvider, getUpcomingProvider, deleteScheduleProvider, toggleEnabledProvider, markSessionStatusProvider);
  }

  public static ScheduleListViewModel newInstance(AuthRepository authRepository,
      GetSchedulesUseCase getSchedules, GetUpcomingSessionsUseCase getUpcoming,
      DeleteScheduleUseCase deleteSchedule, ToggleScheduleEnabledUseCase toggleEnabled,
      MarkSessionStatusUseCase markSessionStatus) {
    // Argument order must match the ScheduleListViewModel constructor, because several parameters
    // are distinct use-case types passed by position.
    return new ScheduleListViewModel(authRepository, getSchedules, getUpcoming, deleteSchedule, toggleEnabled, markSessionStatus);
  }
}
