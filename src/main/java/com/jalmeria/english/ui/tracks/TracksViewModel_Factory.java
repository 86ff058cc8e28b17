/*
 * Builds a TracksViewModel from six dependencies: use cases for listing and switching study
 * tracks, reading the profile, checking for an ongoing track chat and setting the language level,
 * plus the SettingsDataStore. The factory keeps one provider per dependency. get resolves all six
 * and hands the values to newInstance, while create only wraps providers and resolves nothing.
 */
package com.jalmeria.english.ui.tracks;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase;
import com.jalmeria.english.domain.usecase.track.HasOngoingTrackChatUseCase;
import com.jalmeria.english.domain.usecase.track.ListStudyTracksUseCase;
import com.jalmeria.english.domain.usecase.track.SetLanguageLevelUseCase;
import com.jalmeria.english.domain.usecase.track.SwitchStudyTrackUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TracksViewModel_Factory implements Factory<TracksViewModel> {
  /**
   * Holds one provider per constructor parameter, in the same order the constructor takes them.
   */
  private final Provider<ListStudyTracksUseCase> listStudyTracksUseCaseProvider;

  private final Provider<SwitchStudyTrackUseCase> switchStudyTrackUseCaseProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private final Provider<HasOngoingTrackChatUseCase> hasOngoingTrackChatUseCaseProvider;

  private final Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  /**
   * Each provider is stored as given, and nothing is resolved until get runs.
   */
  public TracksViewModel_Factory(Provider<ListStudyTracksUseCase> listStudyTracksUseCaseProvider,
      Provider<SwitchStudyTrackUseCase> switchStudyTrackUseCaseProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<HasOngoingTrackChatUseCase> hasOngoingTrackChatUseCaseProvider,
      Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.listStudyTracksUseCaseProvider = listStudyTracksUseCaseProvider;
    this.switchStudyTrackUseCaseProvider = switchStudyTrackUseCaseProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.hasOngoingTrackChatUseCaseProvider = hasOngoingTrackChatUseCaseProvider;
    this.setLanguageLevelUseCaseProvider = setLanguageLevelUseCaseProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public TracksViewModel get() {
    // Providers are asked left to right on every call, so each get yields a new view model. If one
    // provider throws, the providers after it are never asked and no view model is built.
    return newInstance(listStudyTracksUseCaseProvider.get(), switchStudyTrackUseCaseProvider.get(), getProfileUseCaseProvider.get(), hasOngoingTrackChatUseCaseProvider.get(), setLanguageLevelUseCaseProvider.get(), settingsDataStoreProvider.get());
  }

  public static TracksViewModel_Factory create(
      Provider<ListStudyTracksUseCase> listStudyTracksUseCaseProvider,
      Provider<SwitchStudyTrackUseCase> switchStudyTrackUseCaseProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<HasOngoingTrackChatUseCase> hasOngoingTrackChatUseCaseProvider,
      Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // Adding or removing a dependency means updating the constructor, create, get and newInstance
    // together, with the same parameter order in each. A mismatch in one of them breaks the
    // positional handoff to the TracksViewModel constructor.
    return new TracksViewModel_Factory(listStudyTracksUseCaseProvider, switchStudyTrackUseCaseProvider, getProfileUseCaseProvider, hasOngoingTrackChatUseCaseProvider, setLanguageLevelUseCaseProvider, settingsDataStoreProvider);
  }

  public static TracksViewModel newInstance(ListStudyTracksUseCase listStudyTracksUseCase,
      SwitchStudyTrackUseCase switchStudyTrackUseCase, GetProfileUseCase getProfileUseCase,
      HasOngoingTrackChatUseCase hasOngoingTrackChatUseCase,
      SetLanguageLevelUseCase setLanguageLevelUseCase, SettingsDataStore settingsDataStore) {
    // Lets callers that already hold resolved dependencies build the view model without any
    // providers. The arguments go straight to the constructor in the order received.
    return new TracksViewModel(listStudyTracksUseCase, switchStudyTrackUseCase, getProfileUseCase, hasOngoingTrackChatUseCase, setLanguageLevelUseCase, settingsDataStore);
  }
}
