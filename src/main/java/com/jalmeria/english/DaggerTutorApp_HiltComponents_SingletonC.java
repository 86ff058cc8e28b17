/*
 * Builds and holds the app's whole object graph. A root component is made from the application
 * context and owns the long-lived objects; child components for retained activity state,
 * activities, fragments, views, view models and services read from it. Every object comes from a
 * SwitchingProvider that picks a constructor by an integer id, and most root providers keep the
 * first instance they build. Control runs from Builder.build into SingletonCImpl, whose
 * constructor assigns every provider before any request. Later requests go through child builders,
 * each of which needs its Android object before build. Each view model request builds a new view
 * model with new use cases over the shared repositories, stores and clients.
 */
package com.jalmeria.english;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.jalmeria.english.data.auth.SmsRetrieverHelper;
import com.jalmeria.english.data.billing.BillingRepositoryImpl;
import com.jalmeria.english.data.billing.PlayBillingClient;
import com.jalmeria.english.data.local.auth.TokenStorage;
import com.jalmeria.english.data.local.datastore.AuthDataStore;
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore;
import com.jalmeria.english.data.local.datastore.SettingsDataStore;
import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.MessageDao;
import com.jalmeria.english.data.local.db.dao.MistakeDao;
import com.jalmeria.english.data.local.db.dao.ProfileDao;
import com.jalmeria.english.data.local.db.dao.PronunciationDao;
import com.jalmeria.english.data.local.db.dao.ScheduleDao;
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao;
import com.jalmeria.english.data.local.db.dao.SessionDao;
import com.jalmeria.english.data.prompt.PromptBuilder;
import com.jalmeria.english.data.remote.AuthInterceptor;
import com.jalmeria.english.data.remote.azure.AzureSpeechApi;
import com.jalmeria.english.data.remote.deepseek.DeepSeekApi;
import com.jalmeria.english.data.remote.pronunciation.SpeechaceApi;
import com.jalmeria.english.data.remote.stt.GroqTranscriptionApi;
import com.jalmeria.english.data.repository.AuthRepositoryImpl;
import com.jalmeria.english.data.repository.ChatRepositoryImpl;
import com.jalmeria.english.data.repository.OnboardingRepositoryImpl;
import com.jalmeria.english.data.repository.ProgressRepositoryImpl;
import com.jalmeria.english.data.repository.ScheduleRepositoryImpl;
import com.jalmeria.english.data.repository.TakeawaysRepositoryImpl;
import com.jalmeria.english.data.repository.TokenRepositoryImpl;
import com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker;
import com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker_AssistedFactory;
import com.jalmeria.english.data.schedule.ScheduleReminderWorker;
import com.jalmeria.english.data.schedule.ScheduleReminderWorker_AssistedFactory;
import com.jalmeria.english.data.schedule.ScheduleWorkScheduler;
import com.jalmeria.english.data.schedule.voice.ForegroundAnnouncementService;
import com.jalmeria.english.data.schedule.voice.ForegroundAnnouncementService_MembersInjector;
import com.jalmeria.english.data.schedule.voice.VoiceAnnouncementTextBuilder;
import com.jalmeria.english.data.speech.AndroidSpeechRecognitionService;
import com.jalmeria.english.data.speech.AndroidTextToSpeechService;
import com.jalmeria.english.data.speech.DeepSeekAiTutorService;
import com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService;
import com.jalmeria.english.data.speech.FallbackTextToSpeechService;
import com.jalmeria.english.data.speech.GroqSpeechRecognitionService;
import com.jalmeria.english.data.speech.ProfilePronunciationAssessmentService;
import com.jalmeria.english.data.speech.ProfileSpeechRecognitionService;
import com.jalmeria.english.data.speech.TtsCacheManager;
import com.jalmeria.english.data.speech.TtsLogger;
import com.jalmeria.english.data.speech.azure.AzureSpeechRemoteDataSource;
import com.jalmeria.english.data.speech.azure.AzureTextToSpeechService;
import com.jalmeria.english.di.AzureNetworkModule_ProvideAzureOkHttpFactory;
import com.jalmeria.english.di.AzureNetworkModule_ProvideAzureRetrofitFactory;
import com.jalmeria.english.di.AzureNetworkModule_ProvideAzureSpeechApiFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideDatabaseFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideMessageDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideMistakeDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideProfileDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvidePronunciationDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideScheduleDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideScheduledSessionDaoFactory;
import com.jalmeria.english.di.DatabaseModule_ProvideSessionDaoFactory;
import com.jalmeria.english.di.NetworkModule_ProvideDeepSeekApiFactory;
import com.jalmeria.english.di.NetworkModule_ProvideDeepSeekRetrofitFactory;
import com.jalmeria.english.di.NetworkModule_ProvideGroqRetrofitFactory;
import com.jalmeria.english.di.NetworkModule_ProvideGroqTranscriptionApiFactory;
import com.jalmeria.english.di.NetworkModule_ProvideJsonFactory;
import com.jalmeria.english.di.NetworkModule_ProvideOkHttpClientFactory;
import com.jalmeria.english.di.NetworkModule_ProvideSpeechaceApiFactory;
import com.jalmeria.english.di.NetworkModule_ProvideSpeechaceRetrofitFactory;
import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.language.LanguageRegistry;
import com.jalmeria.english.domain.usecase.auth.IssueAuthSessionUseCase;
import com.jalmeria.english.domain.usecase.auth.LoginUseCase;
import com.jalmeria.english.domain.usecase.auth.LogoutUseCase;
import com.jalmeria.english.domain.usecase.auth.ObserveAuthUseCase;
import com.jalmeria.english.domain.usecase.auth.ResolveNeedsOnboardingUseCase;
import com.jalmeria.english.domain.usecase.auth.SyncGuestProgressUseCase;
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
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase;
import com.jalmeria.english.domain.usecase.onboarding.SaveOnboardingUseCase;
import com.jalmeria.english.domain.usecase.progress.ObserveProgressUseCase;
import com.jalmeria.english.domain.usecase.progress.ProgressFilterStore;
import com.jalmeria.english.domain.usecase.pronunciation.AssessPronunciationUseCase;
import com.jalmeria.english.domain.usecase.schedule.CancelScheduleNotificationsUseCase;
import com.jalmeria.english.domain.usecase.schedule.CreateScheduleUseCase;
import com.jalmeria.english.domain.usecase.schedule.DeleteScheduleUseCase;
import com.jalmeria.english.domain.usecase.schedule.GetSchedulesUseCase;
import com.jalmeria.english.domain.usecase.schedule.GetUpcomingSessionsUseCase;
import com.jalmeria.english.domain.usecase.schedule.MarkSessionStatusUseCase;
import com.jalmeria.english.domain.usecase.schedule.ScheduleNextSessionsUseCase;
import com.jalmeria.english.domain.usecase.schedule.ToggleScheduleEnabledUseCase;
import com.jalmeria.english.domain.usecase.schedule.UpdateScheduleUseCase;
import com.jalmeria.english.domain.usecase.settings.SaveSettingsUseCase;
import com.jalmeria.english.domain.usecase.takeaways.GenerateTakeawaysUseCase;
import com.jalmeria.english.domain.usecase.track.HasOngoingTrackChatUseCase;
import com.jalmeria.english.domain.usecase.track.ListStudyTracksUseCase;
import com.jalmeria.english.domain.usecase.track.SetLanguageLevelUseCase;
import com.jalmeria.english.domain.usecase.track.SwitchStudyTrackUseCase;
import com.jalmeria.english.ui.auth.LoginViewModel;
import com.jalmeria.english.ui.auth.LoginViewModel_HiltModules;
import com.jalmeria.english.ui.auth.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel;
import com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel_HiltModules;
import com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel;
import com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel;
import com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel_HiltModules;
import com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel;
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.auth.register.RegistrationViewModel;
import com.jalmeria.english.ui.auth.register.RegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.auth.register.RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.auth.register.RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.chat.ChatViewModel;
import com.jalmeria.english.ui.chat.ChatViewModel_HiltModules;
import com.jalmeria.english.ui.chat.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.chat.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.navigation.BootstrapViewModel;
import com.jalmeria.english.ui.navigation.BootstrapViewModel_HiltModules;
import com.jalmeria.english.ui.navigation.BootstrapViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.navigation.BootstrapViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.onboarding.OnboardingViewModel;
import com.jalmeria.english.ui.onboarding.OnboardingViewModel_HiltModules;
import com.jalmeria.english.ui.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.paywall.PaywallViewModel;
import com.jalmeria.english.ui.paywall.PaywallViewModel_HiltModules;
import com.jalmeria.english.ui.paywall.PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.paywall.PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.progress.ProgressViewModel;
import com.jalmeria.english.ui.progress.ProgressViewModel_HiltModules;
import com.jalmeria.english.ui.progress.ProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.progress.ProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.pronunciation.PronunciationViewModel;
import com.jalmeria.english.ui.pronunciation.PronunciationViewModel_HiltModules;
import com.jalmeria.english.ui.pronunciation.PronunciationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.pronunciation.PronunciationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.schedule.ScheduleEditViewModel;
import com.jalmeria.english.ui.schedule.ScheduleEditViewModel_HiltModules;
import com.jalmeria.english.ui.schedule.ScheduleEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.schedule.ScheduleEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.schedule.ScheduleListViewModel;
import com.jalmeria.english.ui.schedule.ScheduleListViewModel_HiltModules;
import com.jalmeria.english.ui.schedule.ScheduleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.schedule.ScheduleListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.settings.SettingsViewModel;
import com.jalmeria.english.ui.settings.SettingsViewModel_HiltModules;
import com.jalmeria.english.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel;
import com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel_HiltModules;
import com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.speech.AudioRecorderManager;
import com.jalmeria.english.ui.takeaways.TakeawaysViewModel;
import com.jalmeria.english.ui.takeaways.TakeawaysViewModel_HiltModules;
import com.jalmeria.english.ui.takeaways.TakeawaysViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.takeaways.TakeawaysViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.ui.tracks.TracksViewModel;
import com.jalmeria.english.ui.tracks.TracksViewModel_HiltModules;
import com.jalmeria.english.ui.tracks.TracksViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalmeria.english.ui.tracks.TracksViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalmeria.english.util.auth.SessionManager;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Outer holder for the root builder and for every component implementation, all kept as private
 * nested classes. Callers reach the graph only through builder(), and every other component is
 * made by a builder that a parent component hands out.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerTutorApp_HiltComponents_SingletonC {
  // The private constructor means no instance of the outer class can exist, so the static
  // builder() is the only way in.
  private DaggerTutorApp_HiltComponents_SingletonC() {
  }

  // Each call returns a new Builder. Two roots built from separate builders share no providers and
  // no cached objects, so the app must build the root once and keep it.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single module the root needs, which is the source of the application Context that
  // the graph reads. build() cannot succeed until applicationContextModule(...) has been called
  // with a non-null module.
  public static final class Builder {
    /**
     * Null until applicationContextModule(...) runs. build() checks it, and SingletonCImpl keeps
     * it so that later provider cases can read the Context from it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull rejects a null module at this call rather than later at build(), so the
      // failure points at the caller. If this is called twice, the last module given wins.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public TutorApp_HiltComponents.SingletonC build() {
      // Fails before any provider exists when the module was never supplied, so a half-built root
      // can never be returned.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The SingletonCImpl constructor assigns all of its providers, so the returned root is ready
      // to serve any request right away.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the component for a view that sits inside a fragment. It carries all four ancestor
  // components (root, retained, activity and fragment) so the new component can reach any of them.
  // A view must be supplied before build().
  private static final class ViewWithFragmentCBuilder implements TutorApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * The only value the caller supplies. It stays null until view(...) is called, and build()
     * checks it.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is rejected here, at the call that supplied it.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ViewWithFragmentC build() {
      // Stops the build when view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Hands the ancestors to the new component unchanged, so it reads the same root singletons
      // as its fragment and activity.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the component for a view attached directly to an activity. Compared with the fragment
  // variant it has no fragment ancestor and carries only the root, retained and activity
  // components.
  private static final class ViewCBuilder implements TutorApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until view(...) is called. build() refuses to continue without it.
     */
    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ViewC build() {
      // Same requirement check as the fragment variant: there is no view component without a view.
      Preconditions.checkBuilderRequirement(view, View.class);
      // The activity component is passed along, so this view component shares the activity's
      // ancestors.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one view model component. Both a SavedStateHandle and a ViewModelLifecycle are
  // required. The activity component creates a new builder for each factory request, so builders
  // are never reused across view models.
  private static final class ViewModelCBuilder implements TutorApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The handle that PronunciationViewModel and TakeawaysViewModel later receive. It belongs to
     * the single view model component this builder produces.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected at the setter, so build() only has to check whether the setter
      // was called at all.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle is rejected here, just as the handle is.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ViewModelC build() {
      // The handle is checked first, so when both values are missing the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build gives a separate ViewModelCImpl with its own set of providers. View models from
      // different builds therefore never share provider objects, although they do share the root
      // singletons those providers read.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a service component. It hangs directly off the root with no activity ancestors, so
  // anything a service receives is a root object.
  private static final class ServiceCBuilder implements TutorApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service is rejected at the setter.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ServiceC build() {
      // build() fails if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Only the root is handed on, which matches the single parent of ServiceCImpl.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Builds an activity component under a given retained component. Activities that share a
  // retained component therefore reach the same retained lifecycle and the same view model builder
  // parentage.
  private static final class ActivityCBuilder implements TutorApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected immediately.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ActivityC build() {
      // build() fails when no activity was supplied.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component under an activity. It keeps the root, retained and activity
  // components so fragment lookups can delegate to the activity.
  private static final class FragmentCBuilder implements TutorApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected at the setter.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.FragmentC build() {
      // build() fails when fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Component for a view inside a fragment. It only stores its ancestors and declares no objects
  // of its own here.
  private static final class ViewWithFragmentCImpl extends TutorApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Alias of this, kept in the same shape as the other components.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * Stores the four ancestors. Nothing is created when this component is built.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Component for a view inside an activity. It stores its ancestors and declares no objects of
  // its own.
  private static final class ViewCImpl extends TutorApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Alias of this, in the same shape as the other components.
     */
    private final ViewCImpl viewCImpl = this;

    /**
     * Stores the three ancestors. No object is built eagerly.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Serves view models. It has one provider per view model (ids 0 to 18) and private factory
  // methods that build a new use case on every call. Each use case wraps root singletons, so view
  // models from the same root see the same repository and store instances while holding their own
  // use-case objects.
  private static final class ViewModelCImpl extends TutorApp_HiltComponents.ViewModelC {
    /**
     * The handle given by ViewModelCBuilder. SwitchingProvider reads it when building
     * PronunciationViewModel (case 10) and TakeawaysViewModel (case 15).
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Alias of this that is handed to each SwitchingProvider, so the switch cases can call this
     * component's private use-case methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * All nineteen provider fields stay null until initialize runs in the constructor. They must
     * not be read before construction finishes.
     */
    private Provider<BootstrapViewModel> bootstrapViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    private Provider<EmailRegistrationViewModel> emailRegistrationViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PaywallViewModel> paywallViewModelProvider;

    private Provider<PhoneRegistrationViewModel> phoneRegistrationViewModelProvider;

    private Provider<ProgressViewModel> progressViewModelProvider;

    private Provider<PronunciationViewModel> pronunciationViewModelProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    private Provider<ScheduleEditViewModel> scheduleEditViewModelProvider;

    private Provider<ScheduleListViewModel> scheduleListViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<TakeawaysViewModel> takeawaysViewModelProvider;

    private Provider<ThemeViewModel> themeViewModelProvider;

    private Provider<TracksViewModel> tracksViewModelProvider;

    private Provider<VoiceSelectionViewModel> voiceSelectionViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Runs inside the constructor, so every provider field is assigned before
      // getHiltViewModelMap can be called on the finished component.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each call builds a new use case. The repository argument comes from a cached root provider,
     * so every ObserveAuthUseCase built here wraps the same AuthRepositoryImpl.
     */
    private ObserveAuthUseCase observeAuthUseCase() {
      return new ObserveAuthUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * A new use case over the shared OnboardingRepositoryImpl. BootstrapViewModel,
     * PaywallViewModel and VoiceSelectionViewModel each get their own instance of it.
     */
    private ObserveProfileUseCase observeProfileUseCase() {
      return new ObserveProfileUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    /**
     * Pairs the shared chat repository with the shared onboarding repository. The streaming,
     * non-streaming and new-chat use cases below take the same two singletons in the same order.
     */
    private StartChatSessionUseCase startChatSessionUseCase() {
      return new StartChatSessionUseCase(singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    private StartNewChatUseCase startNewChatUseCase() {
      return new StartNewChatUseCase(singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    private SendChatMessageUseCase sendChatMessageUseCase() {
      return new SendChatMessageUseCase(singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    private SendChatMessageStreamingUseCase sendChatMessageStreamingUseCase() {
      return new SendChatMessageStreamingUseCase(singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    /**
     * Needs only the chat repository. It shares that singleton with the start, send and end use
     * cases inside ChatViewModel.
     */
    private ObserveChatMessagesUseCase observeChatMessagesUseCase() {
      return new ObserveChatMessagesUseCase(singletonCImpl.chatRepositoryImplProvider.get());
    }

    private EndChatSessionUseCase endChatSessionUseCase() {
      return new EndChatSessionUseCase(singletonCImpl.chatRepositoryImplProvider.get());
    }

    /**
     * A new use case per call. ChatViewModel, ProgressViewModel, PronunciationViewModel and
     * TracksViewModel each receive a separate instance over one repository.
     */
    private GetProfileUseCase getProfileUseCase() {
      return new GetProfileUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    private SaveOnboardingUseCase saveOnboardingUseCase() {
      return new SaveOnboardingUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    /**
     * Combines the shared onboarding repository with the shared SettingsDataStore. ChatViewModel
     * and TracksViewModel both use it, so they read the same settings store.
     */
    private SetLanguageLevelUseCase setLanguageLevelUseCase() {
      return new SetLanguageLevelUseCase(singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.settingsDataStoreProvider.get());
    }

    /**
     * Uses the FallbackTextToSpeechService singleton (case 32 gives it both the Azure and the
     * Android speech services) together with the shared ExoPlayerAudioPlayerService and settings
     * store.
     */
    private PlayTutorMessageUseCase playTutorMessageUseCase() {
      return new PlayTutorMessageUseCase(singletonCImpl.fallbackTextToSpeechServiceProvider.get(), singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.settingsDataStoreProvider.get());
    }

    /**
     * Pause, resume, seek and speed toggle all wrap the same ExoPlayerAudioPlayerService singleton
     * that ChatViewModel also receives directly. All of these act on one player instance.
     */
    private PauseTutorMessageUseCase pauseTutorMessageUseCase() {
      return new PauseTutorMessageUseCase(singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
    }

    private ResumeTutorMessageUseCase resumeTutorMessageUseCase() {
      return new ResumeTutorMessageUseCase(singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
    }

    private SeekTutorMessageUseCase seekTutorMessageUseCase() {
      return new SeekTutorMessageUseCase(singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
    }

    private TogglePlaybackSpeedUseCase togglePlaybackSpeedUseCase() {
      return new TogglePlaybackSpeedUseCase(singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
    }

    /**
     * The provider is cached, so the same AuthRepositoryImpl object fills both of the first two
     * parameters. It is combined with the onboarding repository and two data stores.
     */
    private SyncGuestProgressUseCase syncGuestProgressUseCase() {
      return new SyncGuestProgressUseCase(singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.onboardingProgressDataStoreProvider.get(), singletonCImpl.settingsDataStoreProvider.get());
    }

    /**
     * A new login use case over the shared auth repository. LoginViewModel also receives that
     * repository directly.
     */
    private LoginUseCase loginUseCase() {
      return new LoginUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * The SessionDao comes from a new sessionDao() call, which reads the cached database. The DAO
     * object itself is not cached by this component.
     */
    private ResolveNeedsOnboardingUseCase resolveNeedsOnboardingUseCase() {
      return new ResolveNeedsOnboardingUseCase(singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.onboardingProgressDataStoreProvider.get(), singletonCImpl.sessionDao());
    }

    /**
     * Joins the progress repository, the onboarding repository and the shared ProgressFilterStore.
     * ProgressViewModel receives that same filter store directly, so filter changes made through
     * either reference act on one object.
     */
    private ObserveProgressUseCase observeProgressUseCase() {
      return new ObserveProgressUseCase(singletonCImpl.progressRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.progressFilterStoreProvider.get());
    }

    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * The pronunciation service singleton feeds this use case. PronunciationViewModel also gets
     * the service directly, alongside this wrapper.
     */
    private AssessPronunciationUseCase assessPronunciationUseCase() {
      return new AssessPronunciationUseCase(singletonCImpl.profilePronunciationAssessmentServiceProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.progressRepositoryImplProvider.get());
    }

    /**
     * Receives a new ScheduleNextSessionsUseCase from the root on each call, plus the shared
     * schedule repository, work scheduler and analytics tracker.
     */
    private CreateScheduleUseCase createScheduleUseCase() {
      return new CreateScheduleUseCase(singletonCImpl.scheduleRepositoryImplProvider.get(), singletonCImpl.scheduleWorkSchedulerProvider.get(), singletonCImpl.scheduleNextSessionsUseCase(), singletonCImpl.analyticsTrackerProvider.get());
    }

    /**
     * Needs only the work scheduler. A separate instance is built inside each update, delete and
     * toggle use case below.
     */
    private CancelScheduleNotificationsUseCase cancelScheduleNotificationsUseCase() {
      return new CancelScheduleNotificationsUseCase(singletonCImpl.scheduleWorkSchedulerProvider.get());
    }

    /**
     * Composes five collaborators. Both ScheduleNextSessionsUseCase and
     * CancelScheduleNotificationsUseCase are built new for this instance, while the repository,
     * scheduler and tracker are root singletons.
     */
    private UpdateScheduleUseCase updateScheduleUseCase() {
      return new UpdateScheduleUseCase(singletonCImpl.scheduleRepositoryImplProvider.get(), singletonCImpl.scheduleWorkSchedulerProvider.get(), singletonCImpl.scheduleNextSessionsUseCase(), cancelScheduleNotificationsUseCase(), singletonCImpl.analyticsTrackerProvider.get());
    }

    private GetSchedulesUseCase getSchedulesUseCase() {
      return new GetSchedulesUseCase(singletonCImpl.scheduleRepositoryImplProvider.get());
    }

    private GetUpcomingSessionsUseCase getUpcomingSessionsUseCase() {
      return new GetUpcomingSessionsUseCase(singletonCImpl.scheduleRepositoryImplProvider.get());
    }

    /**
     * Builds its own cancel use case. Like every other schedule use case here, it shares the one
     * ScheduleRepositoryImpl.
     */
    private DeleteScheduleUseCase deleteScheduleUseCase() {
      return new DeleteScheduleUseCase(singletonCImpl.scheduleRepositoryImplProvider.get(), cancelScheduleNotificationsUseCase(), singletonCImpl.analyticsTrackerProvider.get());
    }

    /**
     * Receives a new next-sessions use case and a new cancel use case, but no direct work
     * scheduler. Its scheduler access goes only through those two use cases.
     */
    private ToggleScheduleEnabledUseCase toggleScheduleEnabledUseCase() {
      return new ToggleScheduleEnabledUseCase(singletonCImpl.scheduleRepositoryImplProvider.get(), singletonCImpl.scheduleNextSessionsUseCase(), cancelScheduleNotificationsUseCase(), singletonCImpl.analyticsTrackerProvider.get());
    }

    /**
     * Uses the shared repository, scheduler and tracker. ScheduleListViewModel is its only
     * consumer in this component.
     */
    private MarkSessionStatusUseCase markSessionStatusUseCase() {
      return new MarkSessionStatusUseCase(singletonCImpl.scheduleRepositoryImplProvider.get(), singletonCImpl.scheduleWorkSchedulerProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
    }

    /**
     * Draws on four repositories: takeaways, chat, onboarding and progress.
     * TakeawaysRepositoryImpl and ChatRepositoryImpl both wrap the same DeepSeekAiTutorService
     * singleton.
     */
    private GenerateTakeawaysUseCase generateTakeawaysUseCase() {
      return new GenerateTakeawaysUseCase(singletonCImpl.takeawaysRepositoryImplProvider.get(), singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.progressRepositoryImplProvider.get());
    }

    private ListStudyTracksUseCase listStudyTracksUseCase() {
      return new ListStudyTracksUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    private SwitchStudyTrackUseCase switchStudyTrackUseCase() {
      return new SwitchStudyTrackUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    /**
     * Reads the session and message DAOs directly instead of a repository. Each DAO comes from a
     * new accessor call on the shared database.
     */
    private HasOngoingTrackChatUseCase hasOngoingTrackChatUseCase() {
      return new HasOngoingTrackChatUseCase(singletonCImpl.sessionDao(), singletonCImpl.messageDao());
    }

    /**
     * A new use case per call over the shared SettingsDataStore, which ThemeViewModel and several
     * others also read.
     */
    private SaveSettingsUseCase saveSettingsUseCase() {
      return new SaveSettingsUseCase(singletonCImpl.settingsDataStoreProvider.get());
    }

    /**
     * Ties each field to an id. The id picks the matching case in SwitchingProvider.get below.
     * None of these providers are cached, so every get() constructs a new view model. Adding a
     * view model needs a field, an id here, a case in get, and an entry in both this map and the
     * activity key map.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // For example, id 0 routes bootstrapViewModelProvider.get() to case 0, which builds
      // BootstrapViewModel from two new use cases and three root singletons.
      this.bootstrapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.emailRegistrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.paywallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.phoneRegistrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.progressViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.pronunciationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.registrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.scheduleEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.scheduleListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.takeawaysViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.tracksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.voiceSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
    }

    /**
     * Builds the class-to-provider map used to create view models. LazyClassKeyMap matches a Class
     * key by its name, so entries are keyed by the class-name strings from the LazyMapKey holders.
     * The raw Provider casts let the internal provider type serve as a javax.inject Provider of
     * ViewModel. There are 19 entries, matching the expected size.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(19).put(BootstrapViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bootstrapViewModelProvider)).put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatViewModelProvider)).put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deleteAccountViewModelProvider)).put(EmailRegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) emailRegistrationViewModelProvider)).put(ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) forgotPasswordViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paywallViewModelProvider)).put(PhoneRegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) phoneRegistrationViewModelProvider)).put(ProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) progressViewModelProvider)).put(PronunciationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pronunciationViewModelProvider)).put(RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) registrationViewModelProvider)).put(ScheduleEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduleEditViewModelProvider)).put(ScheduleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduleListViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(TakeawaysViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) takeawaysViewModelProvider)).put(ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) themeViewModelProvider)).put(TracksViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tracksViewModelProvider)).put(VoiceSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) voiceSelectionViewModelProvider)).build());
    }

    /**
     * Empty, because no view model here is built through an assisted factory. Every one comes from
     * the provider map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class backs all nineteen view model providers, and the id chooses which constructor
     * runs. It holds the root and this component, so each case can read root singletons and call
     * the use-case methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Set once at construction. An id with no matching case is only detected when get() runs,
       * which throws an AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The switch runs on every get() and nothing is cached, so each call yields a new view
        // model with new use cases.
        switch (id) {
          case 0: // com.jalmeria.english.ui.navigation.BootstrapViewModel 
          // The bootstrap view model gets the auth and profile observers as new use cases, plus
          // the cached onboarding progress store, billing repository and token repository.
          return (T) new BootstrapViewModel(viewModelCImpl.observeAuthUseCase(), viewModelCImpl.observeProfileUseCase(), singletonCImpl.onboardingProgressDataStoreProvider.get(), singletonCImpl.billingRepositoryImplProvider.get(), singletonCImpl.tokenRepositoryImplProvider.get());

          case 1: // com.jalmeria.english.ui.chat.ChatViewModel 
          // Eighteen arguments, in constructor order. Fourteen of them are new use cases from this
          // component. The other four are root singletons: the speech recognition service, the
          // fallback speech service, the player service and the settings store.
          return (T) new ChatViewModel(viewModelCImpl.startChatSessionUseCase(), viewModelCImpl.startNewChatUseCase(), viewModelCImpl.sendChatMessageUseCase(), viewModelCImpl.sendChatMessageStreamingUseCase(), viewModelCImpl.observeChatMessagesUseCase(), viewModelCImpl.endChatSessionUseCase(), viewModelCImpl.getProfileUseCase(), viewModelCImpl.saveOnboardingUseCase(), viewModelCImpl.setLanguageLevelUseCase(), singletonCImpl.profileSpeechRecognitionServiceProvider.get(), singletonCImpl.fallbackTextToSpeechServiceProvider.get(), viewModelCImpl.playTutorMessageUseCase(), viewModelCImpl.pauseTutorMessageUseCase(), viewModelCImpl.resumeTutorMessageUseCase(), viewModelCImpl.seekTutorMessageUseCase(), viewModelCImpl.togglePlaybackSpeedUseCase(), singletonCImpl.exoPlayerAudioPlayerServiceProvider.get(), singletonCImpl.settingsDataStoreProvider.get());

          case 2: // com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel 
          // Takes only the auth repository singleton. Account deletion goes straight through the
          // shared repository.
          return (T) new DeleteAccountViewModel(singletonCImpl.authRepositoryImplProvider.get());

          case 3: // com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel 
          // Gets its own SyncGuestProgressUseCase. Login, phone and registration view models each
          // build a separate one over the same repositories.
          return (T) new EmailRegistrationViewModel(singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.syncGuestProgressUseCase());

          case 4: // com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(singletonCImpl.authRepositoryImplProvider.get());

          case 5: // com.jalmeria.english.ui.auth.LoginViewModel 
          // Receives both a LoginUseCase and the raw auth repository it wraps. Both refer to one
          // AuthRepositoryImpl.
          return (T) new LoginViewModel(viewModelCImpl.loginUseCase(), singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.syncGuestProgressUseCase(), viewModelCImpl.resolveNeedsOnboardingUseCase());

          case 6: // com.jalmeria.english.ui.onboarding.OnboardingViewModel 
          // All six arguments are root singletons, so this view model holds no use case built by
          // this component.
          return (T) new OnboardingViewModel(singletonCImpl.onboardingProgressDataStoreProvider.get(), singletonCImpl.languageRegistryProvider.get(), singletonCImpl.onboardingRepositoryImplProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.settingsDataStoreProvider.get());

          case 7: // com.jalmeria.english.ui.paywall.PaywallViewModel 
          // The billing repository here is the same instance BootstrapViewModel receives.
          return (T) new PaywallViewModel(viewModelCImpl.observeProfileUseCase(), singletonCImpl.billingRepositoryImplProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 8: // com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel 
          // The SMS helper is a root singleton, shared across every phone registration screen
          // built from this root.
          return (T) new PhoneRegistrationViewModel(singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.syncGuestProgressUseCase(), singletonCImpl.smsRetrieverHelperProvider.get());

          case 9: // com.jalmeria.english.ui.progress.ProgressViewModel 
          // The filter store passed here is the same object that ObserveProgressUseCase wraps, so
          // both see the same filter state.
          return (T) new ProgressViewModel(viewModelCImpl.observeProgressUseCase(), viewModelCImpl.logoutUseCase(), singletonCImpl.progressFilterStoreProvider.get(), viewModelCImpl.getProfileUseCase());

          case 10: // com.jalmeria.english.ui.pronunciation.PronunciationViewModel 
          // Receives this component's SavedStateHandle, the AudioRecorderManager singleton that
          // GroqSpeechRecognitionService also uses, and the pronunciation service both directly
          // and inside the assessment use case.
          return (T) new PronunciationViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.assessPronunciationUseCase(), singletonCImpl.audioRecorderManagerProvider.get(), viewModelCImpl.getProfileUseCase(), singletonCImpl.profilePronunciationAssessmentServiceProvider.get());

          case 11: // com.jalmeria.english.ui.auth.register.RegistrationViewModel 
          // The onboarding progress store is the same instance the bootstrap and onboarding view
          // models receive.
          return (T) new RegistrationViewModel(singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.syncGuestProgressUseCase(), singletonCImpl.onboardingProgressDataStoreProvider.get());

          case 12: // com.jalmeria.english.ui.schedule.ScheduleEditViewModel 
          // The edit screen gets new create and update use cases plus a new GetSchedulesUseCase,
          // all over the shared schedule repository.
          return (T) new ScheduleEditViewModel(singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.createScheduleUseCase(), viewModelCImpl.updateScheduleUseCase(), viewModelCImpl.getSchedulesUseCase());

          case 13: // com.jalmeria.english.ui.schedule.ScheduleListViewModel 
          // Five new schedule use cases and the auth repository. The delete and toggle use cases
          // each carry their own cancel use case.
          return (T) new ScheduleListViewModel(singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.getSchedulesUseCase(), viewModelCImpl.getUpcomingSessionsUseCase(), viewModelCImpl.deleteScheduleUseCase(), viewModelCImpl.toggleScheduleEnabledUseCase(), viewModelCImpl.markSessionStatusUseCase());

          case 14: // com.jalmeria.english.ui.settings.SettingsViewModel 
          // Gets the application Context from the module, the shared stores and services, and
          // three DAOs. Each DAO is taken from the cached database at build time.
          return (T) new SettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsDataStoreProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.onboardingProgressDataStoreProvider.get(), singletonCImpl.ttsCacheManagerProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.languageRegistryProvider.get(), singletonCImpl.sessionDao(), singletonCImpl.messageDao(), singletonCImpl.mistakeDao());

          case 15: // com.jalmeria.english.ui.takeaways.TakeawaysViewModel 
          // Needs only this component's handle and a new takeaways use case.
          return (T) new TakeawaysViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.generateTakeawaysUseCase());

          case 16: // com.jalmeria.english.ThemeViewModel 
          // Declared in the root package, which is why it needs no import. It reads only the
          // settings store.
          return (T) new ThemeViewModel(singletonCImpl.settingsDataStoreProvider.get());

          case 17: // com.jalmeria.english.ui.tracks.TracksViewModel 
          return (T) new TracksViewModel(viewModelCImpl.listStudyTracksUseCase(), viewModelCImpl.switchStudyTrackUseCase(), viewModelCImpl.getProfileUseCase(), viewModelCImpl.hasOngoingTrackChatUseCase(), viewModelCImpl.setLanguageLevelUseCase(), singletonCImpl.settingsDataStoreProvider.get());

          case 18: // com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel 
          // The fallback speech service is passed twice, and both parameters receive the same
          // cached instance. The TtsLogger is the same one that the cache manager and the Azure
          // service hold.
          return (T) new VoiceSelectionViewModel(singletonCImpl.fallbackTextToSpeechServiceProvider.get(), viewModelCImpl.saveSettingsUseCase(), singletonCImpl.settingsDataStoreProvider.get(), viewModelCImpl.observeProfileUseCase(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.ttsLoggerProvider.get(), singletonCImpl.fallbackTextToSpeechServiceProvider.get());

          // Reached only if a provider was created with an id outside 0 to 18.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-level component. It injects MainActivity and hands out the view model factory pieces
  // and the fragment and view builders, all tied to its retained parent.
  private static final class ActivityCImpl extends TutorApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Alias of this, passed to the fragment and view builders as their activity ancestor.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private injector below, which sets each field.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the view model key set with a new ViewModelCBuilder under this activity's retained
      // component. View models created through this factory therefore get a fresh ViewModelCImpl
      // whose parent is the retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Marks which view model classes this factory may build. The Boolean values come from each
      // KeyModule.provide(). It has the same nineteen class names as the provider map, and a class
      // in one map but not the other cannot be served.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(19).put(BootstrapViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(BootstrapViewModel_HiltModules.KeyModule.provide())).put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ChatViewModel_HiltModules.KeyModule.provide())).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(DeleteAccountViewModel_HiltModules.KeyModule.provide())).put(EmailRegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(EmailRegistrationViewModel_HiltModules.KeyModule.provide())).put(ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ForgotPasswordViewModel_HiltModules.KeyModule.provide())).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(LoginViewModel_HiltModules.KeyModule.provide())).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(OnboardingViewModel_HiltModules.KeyModule.provide())).put(PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(PaywallViewModel_HiltModules.KeyModule.provide())).put(PhoneRegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(PhoneRegistrationViewModel_HiltModules.KeyModule.provide())).put(ProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ProgressViewModel_HiltModules.KeyModule.provide())).put(PronunciationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(PronunciationViewModel_HiltModules.KeyModule.provide())).put(RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(RegistrationViewModel_HiltModules.KeyModule.provide())).put(ScheduleEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ScheduleEditViewModel_HiltModules.KeyModule.provide())).put(ScheduleListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ScheduleListViewModel_HiltModules.KeyModule.provide())).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(SettingsViewModel_HiltModules.KeyModule.provide())).put(TakeawaysViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(TakeawaysViewModel_HiltModules.KeyModule.provide())).put(ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ThemeViewModel_HiltModules.KeyModule.provide())).put(TracksViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(TracksViewModel_HiltModules.KeyModule.provide())).put(VoiceSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(VoiceSelectionViewModel_HiltModules.KeyModule.provide())).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call. Builders are never cached, so each view model component is
      // independent.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder gets this activity as its parent. Fragments under one activity share
      // its retained component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built here hang off this activity and carry no fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * MainActivity's own GetProfileUseCase, separate from the instances view models receive,
     * though it wraps the same repository.
     */
    private GetProfileUseCase getProfileUseCase() {
      return new GetProfileUseCase(singletonCImpl.onboardingRepositoryImplProvider.get());
    }

    /**
     * Sets fields on an activity object that already exists and returns that same instance.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // MainActivity receives its own GetProfileUseCase, built over the shared
      // OnboardingRepositoryImpl, and the shared SettingsDataStore.
      MainActivity_MembersInjector.injectGetProfileUseCase(instance, getProfileUseCase());
      MainActivity_MembersInjector.injectSettingsDataStore(instance, singletonCImpl.settingsDataStoreProvider.get());
      return instance;
    }
  }

  // Fragment-level component. It creates no objects of its own and defers view model creation to
  // its activity.
  private static final class FragmentCImpl extends TutorApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Alias of this, passed as the fragment ancestor to views built inside it.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so a fragment's view models use the same key set and retained
      // parent as its activity's view models.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call. The resulting view component keeps this fragment as an ancestor.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Service-level component whose only parent is the root. ForegroundAnnouncementService therefore
  // receives root singletons only.
  private static final class ServiceCImpl extends TutorApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Alias of this. The injection method below does not read it.
     */
    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectForegroundAnnouncementService(ForegroundAnnouncementService foregroundAnnouncementService) {
      // Passes the service to the private injector, which sets its two fields.
      injectForegroundAnnouncementService2(foregroundAnnouncementService);
    }

    private ForegroundAnnouncementService injectForegroundAnnouncementService2(
        ForegroundAnnouncementService instance) {
      // The speech service set here is the same FallbackTextToSpeechService that view models and
      // use cases receive.
      ForegroundAnnouncementService_MembersInjector.injectTextToSpeechService(instance, singletonCImpl.fallbackTextToSpeechServiceProvider.get());
      // The same analytics tracker instance that every other consumer of this root holds.
      ForegroundAnnouncementService_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsTrackerProvider.get());
      return instance;
    }
  }

  // Component that outlives individual activity instances. It owns one ActivityRetainedLifecycle
  // and is the parent of activity and view model components.
  private static final class ActivityRetainedCImpl extends TutorApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned in initialize and cached there, so repeated getActivityRetainedLifecycle calls
     * return one object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs before the constructor returns, so the lifecycle provider exists before any caller
      // can ask for it.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the first result with locking, so at most one lifecycle is built per
      // retained component even under concurrent first calls.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Activities built from this builder all share this retained component as their parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle. The first call builds it through case 0.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Provider with a single case, for the retained lifecycle. Any other id is an error.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Builds the lifecycle from the library factory. DoubleCheck above makes sure this runs
          // at most once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only for an id other than 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a retained component under the root. A SavedStateHandleHolder must be supplied before
  // build().
  private static final class ActivityRetainedCBuilder implements TutorApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected at the setter.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public TutorApp_HiltComponents.ActivityRetainedC build() {
      // build() fails if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build creates a new retained component, with its own lifecycle, under the shared
      // root.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Root component. It holds 49 providers (ids 0 to 48), and all but the two worker factories
  // cache their first instance. DAOs, some use cases and the worker factory map are rebuilt on
  // each call from cached parts. It also injects TutorApp and is the parent of the retained and
  // service components.
  private static final class SingletonCImpl extends TutorApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context. Many switch cases call provideContext on it each time
     * they build something.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Alias of this, handed to every SwitchingProvider and child builder as the root reference.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Every provider field is null until initialize and initialize2 run in the constructor, so no
     * provider may be read during construction.
     */
    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private Provider<AndroidSpeechRecognitionService> androidSpeechRecognitionServiceProvider;

    private Provider<AndroidTextToSpeechService> androidTextToSpeechServiceProvider;

    private Provider<AudioRecorderManager> audioRecorderManagerProvider;

    private Provider<AuthDataStore> authDataStoreProvider;

    private Provider<AuthInterceptor> authInterceptorProvider;

    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    private Provider<AzureSpeechRemoteDataSource> azureSpeechRemoteDataSourceProvider;

    private Provider<AzureTextToSpeechService> azureTextToSpeechServiceProvider;

    private Provider<BillingRepositoryImpl> billingRepositoryImplProvider;

    private Provider<ChatRepositoryImpl> chatRepositoryImplProvider;

    private Provider<DeepSeekAiTutorService> deepSeekAiTutorServiceProvider;

    private Provider<ExoPlayerAudioPlayerService> exoPlayerAudioPlayerServiceProvider;

    private Provider<FallbackTextToSpeechService> fallbackTextToSpeechServiceProvider;

    private Provider<GroqSpeechRecognitionService> groqSpeechRecognitionServiceProvider;

    private Provider<LanguageRegistry> languageRegistryProvider;

    private Provider<OnboardingProgressDataStore> onboardingProgressDataStoreProvider;

    private Provider<OnboardingRepositoryImpl> onboardingRepositoryImplProvider;

    private Provider<PlayBillingClient> playBillingClientProvider;

    private Provider<ProfilePronunciationAssessmentService> profilePronunciationAssessmentServiceProvider;

    private Provider<ProfileSpeechRecognitionService> profileSpeechRecognitionServiceProvider;

    private Provider<ProgressFilterStore> progressFilterStoreProvider;

    private Provider<ProgressRepositoryImpl> progressRepositoryImplProvider;

    private Provider<PromptBuilder> promptBuilderProvider;

    private Provider<OkHttpClient> provideAzureOkHttpProvider;

    private Provider<Retrofit> provideAzureRetrofitProvider;

    private Provider<AzureSpeechApi> provideAzureSpeechApiProvider;

    private Provider<TutorDatabase> provideDatabaseProvider;

    private Provider<DeepSeekApi> provideDeepSeekApiProvider;

    private Provider<Retrofit> provideDeepSeekRetrofitProvider;

    private Provider<Retrofit> provideGroqRetrofitProvider;

    private Provider<GroqTranscriptionApi> provideGroqTranscriptionApiProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<SpeechaceApi> provideSpeechaceApiProvider;

    private Provider<Retrofit> provideSpeechaceRetrofitProvider;

    private Provider<ScheduleNextSessionsWorker_AssistedFactory> scheduleNextSessionsWorker_AssistedFactoryProvider;

    private Provider<ScheduleReminderWorker_AssistedFactory> scheduleReminderWorker_AssistedFactoryProvider;

    private Provider<ScheduleRepositoryImpl> scheduleRepositoryImplProvider;

    private Provider<ScheduleWorkScheduler> scheduleWorkSchedulerProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<SettingsDataStore> settingsDataStoreProvider;

    private Provider<SmsRetrieverHelper> smsRetrieverHelperProvider;

    private Provider<TakeawaysRepositoryImpl> takeawaysRepositoryImplProvider;

    private Provider<TokenRepositoryImpl> tokenRepositoryImplProvider;

    private Provider<TokenStorage> tokenStorageProvider;

    private Provider<TtsCacheManager> ttsCacheManagerProvider;

    private Provider<TtsLogger> ttsLoggerProvider;

    private Provider<VoiceAnnouncementTextBuilder> voiceAnnouncementTextBuilderProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // Stored before the provider setup. The cases that need a Context read this field only when
      // their provider's get() runs.
      this.applicationContextModule = applicationContextModuleParam;
      // Assigns the first 25 providers, and initialize2 assigns the remaining 24. Each case reads
      // the provider fields only when get() runs, so both halves must finish before the first
      // get(), and the constructor guarantees that.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Built only inside case 6. Because AuthRepositoryImpl is cached, this normally runs once per
     * root.
     */
    private IssueAuthSessionUseCase issueAuthSessionUseCase() {
      return new IssueAuthSessionUseCase(tokenRepositoryImplProvider.get());
    }

    /**
     * Each DAO accessor asks the cached database for a DAO on every call. No DAO object is cached
     * by this component.
     */
    private ScheduleDao scheduleDao() {
      return DatabaseModule_ProvideScheduleDaoFactory.provideScheduleDao(provideDatabaseProvider.get());
    }

    private ScheduledSessionDao scheduledSessionDao() {
      return DatabaseModule_ProvideScheduledSessionDaoFactory.provideScheduledSessionDao(provideDatabaseProvider.get());
    }

    /**
     * A new instance per call over the shared schedule repository and work scheduler. It is used
     * by the create, update and toggle use cases and by each ScheduleNextSessionsWorker.
     */
    private ScheduleNextSessionsUseCase scheduleNextSessionsUseCase() {
      return new ScheduleNextSessionsUseCase(scheduleRepositoryImplProvider.get(), scheduleWorkSchedulerProvider.get());
    }

    /**
     * Maps worker class names to their factory providers. The worker factory chooses a factory by
     * the worker's fully qualified class name, so renaming or moving either worker class breaks
     * the lookup unless these strings change with it.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // Two entries, in this order: next-sessions worker, then reminder worker. The raw casts let
      // the internal provider fields serve as javax.inject providers of the assisted factory type.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker", ((Provider) scheduleNextSessionsWorker_AssistedFactoryProvider), "com.jalmeria.english.data.schedule.ScheduleReminderWorker", ((Provider) scheduleReminderWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory over a newly built map. It is called once for each
     * injectTutorApp.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * The only consumer is OnboardingRepositoryImpl (case 13), which is cached, so this normally
     * runs once per root.
     */
    private ProfileDao profileDao() {
      return DatabaseModule_ProvideProfileDaoFactory.provideProfileDao(provideDatabaseProvider.get());
    }

    /**
     * Called by chat, progress, onboarding checks, track checks and settings. Each call fetches a
     * DAO from the one database.
     */
    private SessionDao sessionDao() {
      return DatabaseModule_ProvideSessionDaoFactory.provideSessionDao(provideDatabaseProvider.get());
    }

    private MessageDao messageDao() {
      return DatabaseModule_ProvideMessageDaoFactory.provideMessageDao(provideDatabaseProvider.get());
    }

    private MistakeDao mistakeDao() {
      return DatabaseModule_ProvideMistakeDaoFactory.provideMistakeDao(provideDatabaseProvider.get());
    }

    private PronunciationDao pronunciationDao() {
      return DatabaseModule_ProvidePronunciationDaoFactory.providePronunciationDao(provideDatabaseProvider.get());
    }

    /**
     * Ids do not follow field order. For example, tokenRepositoryImplProvider uses id 1 and is
     * assigned after ids 2, 3 and 4. Each field is tied to its case only by the id given here, so
     * an id must not be changed without changing the matching case.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck caches the first instance with locking, so only one TokenStorage exists per
      // root.
      this.tokenStorageProvider = DoubleCheck.provider(new SwitchingProvider<TokenStorage>(singletonCImpl, 2));
      this.authDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<AuthDataStore>(singletonCImpl, 3));
      this.analyticsTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsTracker>(singletonCImpl, 4));
      this.tokenRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TokenRepositoryImpl>(singletonCImpl, 1));
      // SessionManager uses id 0. Its first get() triggers building the token repository (id 1),
      // which in turn builds the token storage, auth store and analytics tracker (ids 2 to 4).
      this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 0));
      this.authRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 6));
      // The database is cached here, which is what lets every DAO accessor reuse one database.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<TutorDatabase>(singletonCImpl, 8));
      this.scheduleRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleRepositoryImpl>(singletonCImpl, 7));
      this.scheduleWorkSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleWorkScheduler>(singletonCImpl, 9));
      // SingleCheck caches the first factory but does not lock, so two threads racing on the first
      // call may each build one. The worker factories use this while the other providers use
      // DoubleCheck.
      this.scheduleNextSessionsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ScheduleNextSessionsWorker_AssistedFactory>(singletonCImpl, 5));
      this.settingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingsDataStore>(singletonCImpl, 11));
      this.voiceAnnouncementTextBuilderProvider = DoubleCheck.provider(new SwitchingProvider<VoiceAnnouncementTextBuilder>(singletonCImpl, 12));
      // The reminder worker factory is cached the same way, with SingleCheck rather than
      // DoubleCheck.
      this.scheduleReminderWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ScheduleReminderWorker_AssistedFactory>(singletonCImpl, 10));
      this.onboardingRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingRepositoryImpl>(singletonCImpl, 13));
      this.onboardingProgressDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingProgressDataStore>(singletonCImpl, 14));
      // The Play billing client is cached separately from the billing repository (id 15) that
      // wraps it.
      this.playBillingClientProvider = DoubleCheck.provider(new SwitchingProvider<PlayBillingClient>(singletonCImpl, 16));
      this.billingRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepositoryImpl>(singletonCImpl, 15));
      this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 22));
      // One shared OkHttpClient (id 21) carrying the AuthInterceptor. The DeepSeek, Groq and
      // Speechace Retrofit instances are all built from it.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 21));
      // One Json instance (id 23) is reused by all four Retrofit builders, including Azure's.
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 23));
      this.provideDeepSeekRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 20));
      this.provideDeepSeekApiProvider = DoubleCheck.provider(new SwitchingProvider<DeepSeekApi>(singletonCImpl, 19));
      this.promptBuilderProvider = DoubleCheck.provider(new SwitchingProvider<PromptBuilder>(singletonCImpl, 24));
      this.deepSeekAiTutorServiceProvider = DoubleCheck.provider(new SwitchingProvider<DeepSeekAiTutorService>(singletonCImpl, 18));
      // ProgressRepositoryImpl is assigned last in the first half, even though ChatRepositoryImpl,
      // assigned in initialize2, depends on it. Assignment order does not matter because lookups
      // happen only inside get().
      this.progressRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ProgressRepositoryImpl>(singletonCImpl, 25));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // ChatRepositoryImpl uses id 17. Its first get() pulls in the DeepSeek chain (ids 18 to 24),
      // the session and message DAOs, and the progress repository.
      this.chatRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ChatRepositoryImpl>(singletonCImpl, 17));
      this.audioRecorderManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioRecorderManager>(singletonCImpl, 28));
      // A second Retrofit field. It has the same type as the DeepSeek and Speechace ones, so only
      // the id (30) decides which builder runs.
      this.provideGroqRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 30));
      this.provideGroqTranscriptionApiProvider = DoubleCheck.provider(new SwitchingProvider<GroqTranscriptionApi>(singletonCImpl, 29));
      this.groqSpeechRecognitionServiceProvider = DoubleCheck.provider(new SwitchingProvider<GroqSpeechRecognitionService>(singletonCImpl, 27));
      this.androidSpeechRecognitionServiceProvider = DoubleCheck.provider(new SwitchingProvider<AndroidSpeechRecognitionService>(singletonCImpl, 31));
      // ProfileSpeechRecognitionService uses id 26. It holds both the Groq-backed and the Android
      // speech recognizers, each cached.
      this.profileSpeechRecognitionServiceProvider = DoubleCheck.provider(new SwitchingProvider<ProfileSpeechRecognitionService>(singletonCImpl, 26));
      // The Azure client (id 37) is built with no arguments, so it does not receive the
      // AuthInterceptor that the shared client carries.
      this.provideAzureOkHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 37));
      this.provideAzureRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 36));
      this.provideAzureSpeechApiProvider = DoubleCheck.provider(new SwitchingProvider<AzureSpeechApi>(singletonCImpl, 35));
      this.azureSpeechRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<AzureSpeechRemoteDataSource>(singletonCImpl, 34));
      this.ttsLoggerProvider = DoubleCheck.provider(new SwitchingProvider<TtsLogger>(singletonCImpl, 39));
      // TtsCacheManager and TtsLogger are each cached once and shared by the Azure speech service,
      // the fallback speech service and the settings screens.
      this.ttsCacheManagerProvider = DoubleCheck.provider(new SwitchingProvider<TtsCacheManager>(singletonCImpl, 38));
      this.azureTextToSpeechServiceProvider = DoubleCheck.provider(new SwitchingProvider<AzureTextToSpeechService>(singletonCImpl, 33));
      this.androidTextToSpeechServiceProvider = DoubleCheck.provider(new SwitchingProvider<AndroidTextToSpeechService>(singletonCImpl, 40));
      // The fallback speech service is assigned after both services it wraps (ids 33 and 40),
      // although, as elsewhere, only the lookup at get() time matters.
      this.fallbackTextToSpeechServiceProvider = DoubleCheck.provider(new SwitchingProvider<FallbackTextToSpeechService>(singletonCImpl, 32));
      this.exoPlayerAudioPlayerServiceProvider = DoubleCheck.provider(new SwitchingProvider<ExoPlayerAudioPlayerService>(singletonCImpl, 41));
      this.languageRegistryProvider = DoubleCheck.provider(new SwitchingProvider<LanguageRegistry>(singletonCImpl, 42));
      this.smsRetrieverHelperProvider = DoubleCheck.provider(new SwitchingProvider<SmsRetrieverHelper>(singletonCImpl, 43));
      this.progressFilterStoreProvider = DoubleCheck.provider(new SwitchingProvider<ProgressFilterStore>(singletonCImpl, 44));
      // The Speechace Retrofit (id 47) is the third Retrofit built on the shared client.
      this.provideSpeechaceRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 47));
      this.provideSpeechaceApiProvider = DoubleCheck.provider(new SwitchingProvider<SpeechaceApi>(singletonCImpl, 46));
      this.profilePronunciationAssessmentServiceProvider = DoubleCheck.provider(new SwitchingProvider<ProfilePronunciationAssessmentService>(singletonCImpl, 45));
      // The last assignment in the constructor. After this, any provider may be read.
      this.takeawaysRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TakeawaysRepositoryImpl>(singletonCImpl, 48));
    }

    @Override
    public void injectTutorApp(TutorApp tutorApp) {
      // Delegates to the private injector, which sets the worker factory on the application
      // object.
      injectTutorApp2(tutorApp);
    }

    @Override
    public AnalyticsTracker analytics() {
      // Entry point for the cached tracker. It returns the same instance every consumer in the
      // graph holds.
      return analyticsTrackerProvider.get();
    }

    @Override
    public SessionManager sessionManager() {
      // Entry point for the cached SessionManager. The first call also builds the token repository
      // chain.
      return sessionManagerProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Empty set, so no module contributes a value to this flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained-component builder per call. Each retained component it builds has its own
      // lifecycle under this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new service builder per call. Each service gets its own component over the shared root.
      return new ServiceCBuilder(singletonCImpl);
    }

    private TutorApp injectTutorApp2(TutorApp instance) {
      // The worker factory set on TutorApp is built here with the two assisted factories. Workers
      // created through it receive root singletons.
      TutorApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * One provider class backs all 49 root bindings. The id chooses the case, and the cache
     * wrapper around each instance (DoubleCheck or SingleCheck) decides how often a case actually
     * runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Tied to a case in get. An id with no case fails only when get() is called.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Runs without caching. The wrappers assigned in initialize are what keep these
        // constructors from running again on later calls.
        switch (id) {
          case 0: // com.jalmeria.english.util.auth.SessionManager 
          // Both arguments come from cached providers. Asking for SessionManager first builds
          // TokenRepositoryImpl (case 1), and the shared tracker ends up held by both.
          return (T) new SessionManager(singletonCImpl.tokenRepositoryImplProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 1: // com.jalmeria.english.data.repository.TokenRepositoryImpl 
          // Builds on the cached token storage, auth data store and tracker. The same
          // TokenRepositoryImpl is later held by SessionManager, AuthRepositoryImpl,
          // AuthInterceptor and BootstrapViewModel.
          return (T) new TokenRepositoryImpl(singletonCImpl.tokenStorageProvider.get(), singletonCImpl.authDataStoreProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 2: // com.jalmeria.english.data.local.auth.TokenStorage 
          // Receives only the application Context, read from the module at build time.
          return (T) new TokenStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.jalmeria.english.data.local.datastore.AuthDataStore 
          return (T) new AuthDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.jalmeria.english.domain.analytics.AnalyticsTracker 
          // Takes no arguments. Every consumer shares this one instance through its cached
          // provider.
          return (T) new AnalyticsTracker();

          case 5: // androidx.hilt.work.WorkerAssistedFactory<com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker> 
          // An anonymous factory whose create() runs once for each worker the factory builds. It
          // reads the root on each call instead of capturing dependencies when the factory is
          // made.
          return (T) new ScheduleNextSessionsWorker_AssistedFactory() {
            @Override
            public ScheduleNextSessionsWorker create(Context appContext, WorkerParameters params) {
              // Each worker gets the cached auth repository and a newly built
              // ScheduleNextSessionsUseCase over the shared schedule repository and scheduler.
              return new ScheduleNextSessionsWorker(appContext, params, singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.scheduleNextSessionsUseCase());
            }
          };

          case 6: // com.jalmeria.english.data.repository.AuthRepositoryImpl 
          // Holds the cached auth data store and token repository, plus a new
          // IssueAuthSessionUseCase that wraps the same token repository.
          return (T) new AuthRepositoryImpl(singletonCImpl.authDataStoreProvider.get(), singletonCImpl.issueAuthSessionUseCase(), singletonCImpl.tokenRepositoryImplProvider.get());

          case 7: // com.jalmeria.english.data.repository.ScheduleRepositoryImpl 
          // Receives two DAOs taken from the cached database at build time. Because this
          // repository is cached, those DAO objects stay with it for the life of the root.
          return (T) new ScheduleRepositoryImpl(singletonCImpl.scheduleDao(), singletonCImpl.scheduledSessionDao());

          case 8: // com.jalmeria.english.data.local.db.TutorDatabase 
          // The module factory builds the database from the application Context. The cached
          // provider means all DAOs come from this one database.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.jalmeria.english.data.schedule.ScheduleWorkScheduler 
          // Needs only the application Context. The create, update, mark and next-sessions use
          // cases all share this scheduler.
          return (T) new ScheduleWorkScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // androidx.hilt.work.WorkerAssistedFactory<com.jalmeria.english.data.schedule.ScheduleReminderWorker> 
          // Same pattern as the next-sessions factory. create() builds a reminder worker from four
          // cached root objects each time it runs.
          return (T) new ScheduleReminderWorker_AssistedFactory() {
            @Override
            public ScheduleReminderWorker create(Context appContext, WorkerParameters params) {
              // The reminder worker gets the schedule repository, the tracker, the settings store
              // and the announcement text builder, all shared with the rest of the graph.
              return new ScheduleReminderWorker(appContext, params, singletonCImpl.scheduleRepositoryImplProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.settingsDataStoreProvider.get(), singletonCImpl.voiceAnnouncementTextBuilderProvider.get());
            }
          };

          case 11: // com.jalmeria.english.data.local.datastore.SettingsDataStore 
          // Built from the application Context. It is the settings store that many view models,
          // use cases and workers read.
          return (T) new SettingsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.jalmeria.english.data.schedule.voice.VoiceAnnouncementTextBuilder 
          // Built from the application Context and cached. Reminder workers get this one instance.
          return (T) new VoiceAnnouncementTextBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.jalmeria.english.data.repository.OnboardingRepositoryImpl 
          // Holds a ProfileDao taken once, when this cached repository is built.
          return (T) new OnboardingRepositoryImpl(singletonCImpl.profileDao());

          case 14: // com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore 
          // Built from the application Context. The bootstrap, onboarding, registration, settings
          // and guest-sync code all share this one store.
          return (T) new OnboardingProgressDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.jalmeria.english.data.billing.BillingRepositoryImpl 
          // Wraps the cached PlayBillingClient together with the application Context.
          return (T) new BillingRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playBillingClientProvider.get());

          case 16: // com.jalmeria.english.data.billing.PlayBillingClient 
          // Built from the application Context. Only BillingRepositoryImpl consumes it here.
          return (T) new PlayBillingClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.jalmeria.english.data.repository.ChatRepositoryImpl 
          // The first build walks a chain. The AI tutor service (18) needs the DeepSeek API (19),
          // which needs its Retrofit (20), which needs the shared OkHttpClient (21). That client
          // needs the AuthInterceptor (22), which needs the token repository (1).
          return (T) new ChatRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.deepSeekAiTutorServiceProvider.get(), singletonCImpl.sessionDao(), singletonCImpl.messageDao(), singletonCImpl.progressRepositoryImplProvider.get());

          case 18: // com.jalmeria.english.data.speech.DeepSeekAiTutorService 
          // Combines the DeepSeek API with the prompt builder. ChatRepositoryImpl and
          // TakeawaysRepositoryImpl share this one service.
          return (T) new DeepSeekAiTutorService(singletonCImpl.provideDeepSeekApiProvider.get(), singletonCImpl.promptBuilderProvider.get());

          case 19: // com.jalmeria.english.data.remote.deepseek.DeepSeekApi 
          // The API object is created from the DeepSeek Retrofit (id 20) only.
          return (T) NetworkModule_ProvideDeepSeekApiFactory.provideDeepSeekApi(singletonCImpl.provideDeepSeekRetrofitProvider.get());

          case 20: // retrofit2.Retrofit 
          // One of three Retrofit cases built on the shared client and Json. Here the DeepSeek
          // factory decides the configuration.
          return (T) NetworkModule_ProvideDeepSeekRetrofitFactory.provideDeepSeekRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 21: // okhttp3.OkHttpClient 
          // The shared client is built around the AuthInterceptor. Every Retrofit built from it
          // (ids 20, 30 and 47) therefore sends requests through that interceptor.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.authInterceptorProvider.get());

          case 22: // com.jalmeria.english.data.remote.AuthInterceptor 
          // The interceptor holds the same cached TokenRepositoryImpl that the auth code uses.
          return (T) new AuthInterceptor(singletonCImpl.tokenRepositoryImplProvider.get());

          case 23: // kotlinx.serialization.json.Json 
          // Built with no arguments and cached. All four Retrofit builders receive this instance.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 24: // com.jalmeria.english.data.prompt.PromptBuilder 
          // Built from the application Context and cached. Only DeepSeekAiTutorService uses it.
          return (T) new PromptBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.jalmeria.english.data.repository.ProgressRepositoryImpl 
          // Holds the session, mistake and pronunciation DAOs taken at build time. It is shared by
          // ChatRepositoryImpl, the progress, pronunciation and takeaways use cases.
          return (T) new ProgressRepositoryImpl(singletonCImpl.sessionDao(), singletonCImpl.mistakeDao(), singletonCImpl.pronunciationDao());

          case 26: // com.jalmeria.english.data.speech.ProfileSpeechRecognitionService 
          // Combines the Groq-backed recognizer with the Android recognizer. ChatViewModel
          // receives this combined service.
          return (T) new ProfileSpeechRecognitionService(singletonCImpl.groqSpeechRecognitionServiceProvider.get(), singletonCImpl.androidSpeechRecognitionServiceProvider.get());

          case 27: // com.jalmeria.english.data.speech.GroqSpeechRecognitionService 
          // Shares the cached AudioRecorderManager with PronunciationViewModel, and uses the Groq
          // transcription API (id 29).
          return (T) new GroqSpeechRecognitionService(singletonCImpl.audioRecorderManagerProvider.get(), singletonCImpl.provideGroqTranscriptionApiProvider.get());

          case 28: // com.jalmeria.english.ui.speech.AudioRecorderManager 
          // Built from the application Context and cached. There is one recorder per root.
          return (T) new AudioRecorderManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.jalmeria.english.data.remote.stt.GroqTranscriptionApi 
          // The API object comes from the Groq Retrofit (id 30).
          return (T) NetworkModule_ProvideGroqTranscriptionApiFactory.provideGroqTranscriptionApi(singletonCImpl.provideGroqRetrofitProvider.get());

          case 30: // retrofit2.Retrofit 
          // A second Retrofit on the shared client and Json, configured by the Groq factory.
          return (T) NetworkModule_ProvideGroqRetrofitFactory.provideGroqRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 31: // com.jalmeria.english.data.speech.AndroidSpeechRecognitionService 
          // Built from the application Context. It is the second recognizer inside
          // ProfileSpeechRecognitionService.
          return (T) new AndroidSpeechRecognitionService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.jalmeria.english.data.speech.FallbackTextToSpeechService 
          // Wraps the Azure speech service (33) and the Android speech service (40) with the
          // shared TtsLogger and the application Context. Chat, voice selection, the foreground
          // service and the play use case all share this one instance.
          return (T) new FallbackTextToSpeechService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.azureTextToSpeechServiceProvider.get(), singletonCImpl.androidTextToSpeechServiceProvider.get(), singletonCImpl.ttsLoggerProvider.get());

          case 33: // com.jalmeria.english.data.speech.azure.AzureTextToSpeechService 
          // Combines the Azure data source with the cached TtsCacheManager and TtsLogger.
          return (T) new AzureTextToSpeechService(singletonCImpl.azureSpeechRemoteDataSourceProvider.get(), singletonCImpl.ttsCacheManagerProvider.get(), singletonCImpl.ttsLoggerProvider.get());

          case 34: // com.jalmeria.english.data.speech.azure.AzureSpeechRemoteDataSource 
          // Wraps the Azure speech API (id 35).
          return (T) new AzureSpeechRemoteDataSource(singletonCImpl.provideAzureSpeechApiProvider.get());

          case 35: // com.jalmeria.english.data.remote.azure.AzureSpeechApi 
          // Built from the Azure Retrofit (id 36), not from any of the three that share the
          // intercepted client.
          return (T) AzureNetworkModule_ProvideAzureSpeechApiFactory.provideAzureSpeechApi(singletonCImpl.provideAzureRetrofitProvider.get());

          case 36: // retrofit2.Retrofit 
          // The Azure Retrofit uses the Azure client (id 37) with the shared Json.
          return (T) AzureNetworkModule_ProvideAzureRetrofitFactory.provideAzureRetrofit(singletonCImpl.provideAzureOkHttpProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 37: // okhttp3.OkHttpClient 
          // Built without arguments, so the Azure client is configured independently of the
          // shared, intercepted client.
          return (T) AzureNetworkModule_ProvideAzureOkHttpFactory.provideAzureOkHttp();

          case 38: // com.jalmeria.english.data.speech.TtsCacheManager 
          // Receives the application Context and the shared logger. SettingsViewModel gets this
          // same cache manager.
          return (T) new TtsCacheManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.ttsLoggerProvider.get());

          case 39: // com.jalmeria.english.data.speech.TtsLogger 
          // Depends only on the cached tracker. It is shared by the cache manager, both speech
          // services and VoiceSelectionViewModel.
          return (T) new TtsLogger(singletonCImpl.analyticsTrackerProvider.get());

          case 40: // com.jalmeria.english.data.speech.AndroidTextToSpeechService 
          // Built from the application Context. It is the second service wrapped by the fallback
          // speech service.
          return (T) new AndroidTextToSpeechService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 41: // com.jalmeria.english.data.speech.ExoPlayerAudioPlayerService 
          // Built from the application Context and cached. The chat view model and the playback
          // use cases all drive this one player.
          return (T) new ExoPlayerAudioPlayerService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // com.jalmeria.english.domain.language.LanguageRegistry 
          // Takes no arguments. The onboarding and settings view models share it.
          return (T) new LanguageRegistry();

          case 43: // com.jalmeria.english.data.auth.SmsRetrieverHelper 
          // Built from the application Context. It is shared by phone registration screens.
          return (T) new SmsRetrieverHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 44: // com.jalmeria.english.domain.usecase.progress.ProgressFilterStore 
          // Takes no arguments. It is cached, so the progress use case and the progress view model
          // hold the same filter state.
          return (T) new ProgressFilterStore();

          case 45: // com.jalmeria.english.data.speech.ProfilePronunciationAssessmentService 
          // Wraps the Speechace API (id 46). Both the assessment use case and
          // PronunciationViewModel hold it.
          return (T) new ProfilePronunciationAssessmentService(singletonCImpl.provideSpeechaceApiProvider.get());

          case 46: // com.jalmeria.english.data.remote.pronunciation.SpeechaceApi 
          // The API object is built from the Speechace Retrofit (id 47).
          return (T) NetworkModule_ProvideSpeechaceApiFactory.provideSpeechaceApi(singletonCImpl.provideSpeechaceRetrofitProvider.get());

          case 47: // retrofit2.Retrofit 
          // The third Retrofit on the shared client and Json, configured by the Speechace factory.
          return (T) NetworkModule_ProvideSpeechaceRetrofitFactory.provideSpeechaceRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 48: // com.jalmeria.english.data.repository.TakeawaysRepositoryImpl 
          // Shares the cached DeepSeekAiTutorService with ChatRepositoryImpl.
          return (T) new TakeawaysRepositoryImpl(singletonCImpl.deepSeekAiTutorServiceProvider.get());

          // Reached only for an id outside 0 to 48, which would mean a provider was created with
          // an id that has no case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
