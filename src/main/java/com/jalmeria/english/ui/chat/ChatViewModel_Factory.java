/*
 * Builds ChatViewModel instances for dependency injection through Dagger's Factory interface. The
 * constructor, or the static create, stores eighteen Providers, one for each ChatViewModel
 * dependency, without resolving any of them. Each get() call asks every Provider for its value in
 * a fixed order and hands the results to newInstance. newInstance calls the ChatViewModel
 * constructor, so every get() returns a new view model. newInstance can also be called directly
 * with dependencies that are already built. The argument order in get, create and newInstance must
 * match the ChatViewModel constructor's parameter order.
 */
package com.jalmeria.english.ui.chat;

import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService;
import com.jalmeria.english.domain.speech.SpeechRecognitionService;
import com.jalmeria.english.domain.speech.TextToSpeechService;
import com.jalmeria.english.domain.usecase.chat.EndChatSessionUseCase;
import com.jalmeria.english.domain.usecase.chat.ObserveChatMessagesUseCase;
import com.jalmeria.english.domain.usecase.chat.PauseTutorMessageUseCase;
import com.jalmeria.english.domain.usecase.chat.PlayTutorMessageUseCase;
import com.jalmeria.english.domain.usecase.chat.ResumeTutorMessageUseCase;
import com.jalmeria.english.domain.usecase.chat.SeekTutorMessageUseCase;
import com.jalmeria.english.domain.usecase.chat.SendChatMessageStreamingUseCase;
import com.jalmeria.english.domain.usecase.chat.SendChatMessageUseCase;
import com.jalmeria.english.domain.usecase.chat.StartChatSessionUseCase;
import com.jalmeria.english.domain.usecase.chat.StartNewChatUseCase;
import com.jalmeria.english.domain.usecase.chat.TogglePlaybackSpeedUseCase;
import com.jalmeria.english.domain.usecase.onboarding.GetProfileUseCase;
import com.jalmeria.english.domain.usecase.onboarding.SaveOnboardingUseCase;
import com.jalmeria.english.domain.usecase.track.SetLanguageLevelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no mutable state: every field is final and set once in the constructor, so get() can be
 * called any number of times.
 */
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * Each field holds a Provider rather than the dependency itself, so nothing is created until
   * get() runs. Whether repeated get() calls share a dependency instance depends on that Provider,
   * not on this class.
   */
  private final Provider<StartChatSessionUseCase> startChatSessionUseCaseProvider;

  private final Provider<StartNewChatUseCase> startNewChatUseCaseProvider;

  private final Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SendChatMessageStreamingUseCase> sendChatMessageStreamingUseCaseProvider;

  private final Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider;

  private final Provider<EndChatSessionUseCase> endChatSessionUseCaseProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private final Provider<SaveOnboardingUseCase> saveOnboardingUseCaseProvider;

  private final Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider;

  /**
   * Both speech dependencies are typed as domain interfaces, so any implementation bound to those
   * types can be supplied.
   */
  private final Provider<SpeechRecognitionService> speechRecognitionServiceProvider;

  private final Provider<TextToSpeechService> textToSpeechServiceProvider;

  private final Provider<PlayTutorMessageUseCase> playTutorMessageUseCaseProvider;

  private final Provider<PauseTutorMessageUseCase> pauseTutorMessageUseCaseProvider;

  private final Provider<ResumeTutorMessageUseCase> resumeTutorMessageUseCaseProvider;

  private final Provider<SeekTutorMessageUseCase> seekTutorMessageUseCaseProvider;

  private final Provider<TogglePlaybackSpeedUseCase> togglePlaybackSpeedUseCaseProvider;

  /**
   * Typed to the concrete ExoPlayerAudioPlayerService class, so whatever is bound here must be
   * that class or a subclass of it.
   */
  private final Provider<ExoPlayerAudioPlayerService> audioPlayerProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  /**
   * Only stores the providers. A null Provider is accepted here and fails later with a
   * NullPointerException when get() dereferences it.
   */
  public ChatViewModel_Factory(Provider<StartChatSessionUseCase> startChatSessionUseCaseProvider,
      Provider<StartNewChatUseCase> startNewChatUseCaseProvider,
      Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider,
      Provider<SendChatMessageStreamingUseCase> sendChatMessageStreamingUseCaseProvider,
      Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider,
      Provider<EndChatSessionUseCase> endChatSessionUseCaseProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<SaveOnboardingUseCase> saveOnboardingUseCaseProvider,
      Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider,
      Provider<SpeechRecognitionService> speechRecognitionServiceProvider,
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<PlayTutorMessageUseCase> playTutorMessageUseCaseProvider,
      Provider<PauseTutorMessageUseCase> pauseTutorMessageUseCaseProvider,
      Provider<ResumeTutorMessageUseCase> resumeTutorMessageUseCaseProvider,
      Provider<SeekTutorMessageUseCase> seekTutorMessageUseCaseProvider,
      Provider<TogglePlaybackSpeedUseCase> togglePlaybackSpeedUseCaseProvider,
      Provider<ExoPlayerAudioPlayerService> audioPlayerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // The order of these assignments has no effect. Only the argument order in get() and
    // newInstance decides which value reaches which ChatViewModel parameter.
    this.startChatSessionUseCaseProvider = startChatSessionUseCaseProvider;
    this.startNewChatUseCaseProvider = startNewChatUseCaseProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.sendChatMessageStreamingUseCaseProvider = sendChatMessageStreamingUseCaseProvider;
    this.observeChatMessagesUseCaseProvider = observeChatMessagesUseCaseProvider;
    this.endChatSessionUseCaseProvider = endChatSessionUseCaseProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.saveOnboardingUseCaseProvider = saveOnboardingUseCaseProvider;
    this.setLanguageLevelUseCaseProvider = setLanguageLevelUseCaseProvider;
    this.speechRecognitionServiceProvider = speechRecognitionServiceProvider;
    this.textToSpeechServiceProvider = textToSpeechServiceProvider;
    this.playTutorMessageUseCaseProvider = playTutorMessageUseCaseProvider;
    this.pauseTutorMessageUseCaseProvider = pauseTutorMessageUseCaseProvider;
    this.resumeTutorMessageUseCaseProvider = resumeTutorMessageUseCaseProvider;
    this.seekTutorMessageUseCaseProvider = seekTutorMessageUseCaseProvider;
    this.togglePlaybackSpeedUseCaseProvider = togglePlaybackSpeedUseCaseProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ChatViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order.
    // If one throws, the later providers are not asked and no ChatViewModel is built. For example,
    // if settingsDataStoreProvider, the last one, throws, the seventeen dependencies already
    // obtained are simply dropped.
    return newInstance(startChatSessionUseCaseProvider.get(), startNewChatUseCaseProvider.get(), sendChatMessageUseCaseProvider.get(), sendChatMessageStreamingUseCaseProvider.get(), observeChatMessagesUseCaseProvider.get(), endChatSessionUseCaseProvider.get(), getProfileUseCaseProvider.get(), saveOnboardingUseCaseProvider.get(), setLanguageLevelUseCaseProvider.get(), speechRecognitionServiceProvider.get(), textToSpeechServiceProvider.get(), playTutorMessageUseCaseProvider.get(), pauseTutorMessageUseCaseProvider.get(), resumeTutorMessageUseCaseProvider.get(), seekTutorMessageUseCaseProvider.get(), togglePlaybackSpeedUseCaseProvider.get(), audioPlayerProvider.get(), settingsDataStoreProvider.get());
  }

  /**
   * Static equivalent of the constructor. All eighteen Provider types differ, so passing two
   * providers in swapped positions is a compile error rather than a silent mix-up.
   */
  public static ChatViewModel_Factory create(
      Provider<StartChatSessionUseCase> startChatSessionUseCaseProvider,
      Provider<StartNewChatUseCase> startNewChatUseCaseProvider,
      Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider,
      Provider<SendChatMessageStreamingUseCase> sendChatMessageStreamingUseCaseProvider,
      Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider,
      Provider<EndChatSessionUseCase> endChatSessionUseCaseProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<SaveOnboardingUseCase> saveOnboardingUseCaseProvider,
      Provider<SetLanguageLevelUseCase> setLanguageLevelUseCaseProvider,
      Provider<SpeechRecognitionService> speechRecognitionServiceProvider,
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<PlayTutorMessageUseCase> playTutorMessageUseCaseProvider,
      Provider<PauseTutorMessageUseCase> pauseTutorMessageUseCaseProvider,
      Provider<ResumeTutorMessageUseCase> resumeTutorMessageUseCaseProvider,
      Provider<SeekTutorMessageUseCase> seekTutorMessageUseCaseProvider,
      Provider<TogglePlaybackSpeedUseCase> togglePlaybackSpeedUseCaseProvider,
      Provider<ExoPlayerAudioPlayerService> audioPlayerProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // Returns a new factory on every call. Nothing is cached, so two create calls with the same
    // providers give two independent factories.
    return new ChatViewModel_Factory(startChatSessionUseCaseProvider, startNewChatUseCaseProvider, sendChatMessageUseCaseProvider, sendChatMessageStreamingUseCaseProvider, observeChatMessagesUseCaseProvider, endChatSessionUseCaseProvider, getProfileUseCaseProvider, saveOnboardingUseCaseProvider, setLanguageLevelUseCaseProvider, speechRecognitionServiceProvider, textToSpeechServiceProvider, playTutorMessageUseCaseProvider, pauseTutorMessageUseCaseProvider, resumeTutorMessageUseCaseProvider, seekTutorMessageUseCaseProvider, togglePlaybackSpeedUseCaseProvider, audioPlayerProvider, settingsDataStoreProvider);
  }

  /**
   * Builds a ChatViewModel directly from already-resolved dependencies, without any Provider.
   * get() delegates here so both paths construct the view model the same way.
   */
  public static ChatViewModel newInstance(StartChatSessionUseCase startChatSessionUseCase,
      StartNewChatUseCase startNewChatUseCase, SendChatMessageUseCase sendChatMessageUseCase,
      SendChatMessageStreamingUseCase sendChatMessageStreamingUseCase,
      ObserveChatMessagesUseCase observeChatMessagesUseCase,
      EndChatSessionUseCase endChatSessionUseCase, GetProfileUseCase getProfileUseCase,
      SaveOnboardingUseCase saveOnboardingUseCase,
      SetLanguageLevelUseCase setLanguageLevelUseCase,
      SpeechRecognitionService speechRecognitionService, TextToSpeechService textToSpeechService,
      PlayTutorMessageUseCase playTutorMessageUseCase,
      PauseTutorMessageUseCase pauseTutorMessageUseCase,
      ResumeTutorMessageUseCase resumeTutorMessageUseCase,
      SeekTutorMessageUseCase seekTutorMessageUseCase,
      TogglePlaybackSpeedUseCase togglePlaybackSpeedUseCase,
      ExoPlayerAudioPlayerService audioPlayer, SettingsDataStore settingsDataStore) {
    // Forwards the arguments in the ChatViewModel constructor's order. Adding or removing a
    // constructor dependency means changing the fields, constructor, get, create and this method
    // together.
    return new ChatViewModel(startChatSessionUseCase, startNewChatUseCase, sendChatMessageUseCase, sendChatMessageStreamingUseCase, observeChatMessagesUseCase, endChatSessionUseCase, getProfileUseCase, saveOnboardingUseCase, setLanguageLevelUseCase, speechRecognitionService, textToSpeechService, playTutorMessageUseCase, pauseTutorMessageUseCase, resumeTutorMessageUseCase, seekTutorMessageUseCase, togglePlaybackSpeedUseCase, audioPlayer, settingsDataStore);
  }
}
