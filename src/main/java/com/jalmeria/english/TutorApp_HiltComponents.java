/*
 * Declares the dependency-injection component tree for TutorApp as nested Dagger components.
 * SingletonC is the root, with ServiceC and ActivityRetainedC under it. ActivityC and ViewModelC
 * sit under ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under
 * FragmentC. A parent gains a child only by listing the matching builder module, whose
 * subcomponents attribute names the child. Each component's interfaces act as injectors or entry
 * points through which Hilt's managers and app code fetch bindings.
 */
package com.jalmeria.english;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.jalmeria.english.data.schedule.ScheduleNextSessionsWorker_HiltModule;
import com.jalmeria.english.data.schedule.ScheduleReminderWorker_HiltModule;
import com.jalmeria.english.data.schedule.voice.ForegroundAnnouncementService_GeneratedInjector;
import com.jalmeria.english.di.AzureNetworkModule;
import com.jalmeria.english.di.DatabaseModule;
import com.jalmeria.english.di.LanguageServicesModule;
import com.jalmeria.english.di.NetworkModule;
import com.jalmeria.english.di.RepositoryModule;
import com.jalmeria.english.di.ScheduleModule;
import com.jalmeria.english.ui.auth.LoginViewModel_HiltModules;
import com.jalmeria.english.ui.auth.delete.DeleteAccountViewModel_HiltModules;
import com.jalmeria.english.ui.auth.email.EmailRegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.auth.password.ForgotPasswordViewModel_HiltModules;
import com.jalmeria.english.ui.auth.phone.PhoneRegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.auth.register.RegistrationViewModel_HiltModules;
import com.jalmeria.english.ui.chat.ChatViewModel_HiltModules;
import com.jalmeria.english.ui.navigation.BootstrapViewModel_HiltModules;
import com.jalmeria.english.ui.onboarding.OnboardingViewModel_HiltModules;
import com.jalmeria.english.ui.paywall.PaywallViewModel_HiltModules;
import com.jalmeria.english.ui.progress.ProgressViewModel_HiltModules;
import com.jalmeria.english.ui.pronunciation.PronunciationViewModel_HiltModules;
import com.jalmeria.english.ui.schedule.ScheduleAnalyticsEntryPoint;
import com.jalmeria.english.ui.schedule.ScheduleEditViewModel_HiltModules;
import com.jalmeria.english.ui.schedule.ScheduleListViewModel_HiltModules;
import com.jalmeria.english.ui.settings.SettingsViewModel_HiltModules;
import com.jalmeria.english.ui.settings.voice.VoiceSelectionViewModel_HiltModules;
import com.jalmeria.english.ui.takeaways.TakeawaysViewModel_HiltModules;
import com.jalmeria.english.ui.tracks.TracksViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class TutorApp_HiltComponents {
  /**
   * Private so the holder class cannot be instantiated.
   */
  private TutorApp_HiltComponents() {
  }

  /**
   * Service-level child of SingletonC, reached through ServiceCBuilderModule. With no modules of
   * its own it holds only inherited bindings. Extending
   * ForegroundAnnouncementService_GeneratedInjector makes it the component that injects that
   * service.
   */
  @Subcomponent
  public abstract static class ServiceC implements ForegroundAnnouncementService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * ServiceComponentManager gets this builder through SingletonC's
     * ServiceComponentBuilderEntryPoint and binds the service instance before build().
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of SingletonC. Each view model's KeyModule registers its key at this level, and the same
   * nineteen view models appear with their BindsModule in ViewModelC, so keep the two lists in
   * step. The two builder modules make ActivityC and ViewModelC its children, and the lifecycle
   * and SavedStateHandle wrapper modules add retained-lifecycle and saved-state bindings.
   */
  @Subcomponent(
      modules = {
          BootstrapViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          EmailRegistrationViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PaywallViewModel_HiltModules.KeyModule.class,
          PhoneRegistrationViewModel_HiltModules.KeyModule.class,
          ProgressViewModel_HiltModules.KeyModule.class,
          PronunciationViewModel_HiltModules.KeyModule.class,
          RegistrationViewModel_HiltModules.KeyModule.class,
          ScheduleEditViewModel_HiltModules.KeyModule.class,
          ScheduleListViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TakeawaysViewModel_HiltModules.KeyModule.class,
          ThemeViewModel_HiltModules.KeyModule.class,
          TracksViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VoiceSelectionViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Obtained through SingletonC's ActivityRetainedComponentBuilderEntryPoint. The built
    // component then hands out ActivityC builders via ActivityComponentBuilderEntryPoint, which is
    // why ActivityC is nested here rather than under SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-activity child of ActivityRetainedC. The two builder modules let it create FragmentC and
   * ViewC. Implementing MainActivity_GeneratedInjector makes this the component that injects
   * MainActivity, and the view model entry points let Hilt's factories reach activity-level
   * bindings.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // ActivityComponentBuilder takes the activity as a bound instance before build(), so each
    // activity gets its own ActivityC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC used to construct view models. Each BindsModule contributes a view
   * model provider to the collection that HiltViewModelFactory reads through
   * ViewModelFactoriesEntryPoint. HiltWrapper_HiltViewModelFactory_ViewModelModule adds the
   * factory's own bindings.
   */
  @Subcomponent(
      modules = {
          BootstrapViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          EmailRegistrationViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PaywallViewModel_HiltModules.BindsModule.class,
          PhoneRegistrationViewModel_HiltModules.BindsModule.class,
          ProgressViewModel_HiltModules.BindsModule.class,
          PronunciationViewModel_HiltModules.BindsModule.class,
          RegistrationViewModel_HiltModules.BindsModule.class,
          ScheduleEditViewModel_HiltModules.BindsModule.class,
          ScheduleListViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TakeawaysViewModel_HiltModules.BindsModule.class,
          ThemeViewModel_HiltModules.BindsModule.class,
          TracksViewModel_HiltModules.BindsModule.class,
          VoiceSelectionViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelComponentBuilder binds the SavedStateHandle and view model lifecycle before
    // build(), making them injectable here.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-fragment child of ActivityC; its only module makes ViewWithFragmentC its child.
   * FragmentEntryPoint lets fragments look up default view model factories from this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Built through ActivityC's FragmentComponentBuilderEntryPoint with the fragment bound as an
     * instance.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Per-view child of ActivityC with no modules, so it holds only inherited bindings plus the
   * bound view.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC for views inside a fragment, reached through FragmentC's
   * ViewWithFragmentComponentBuilderEntryPoint; like ViewC it has no modules.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          AzureNetworkModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LanguageServicesModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          ScheduleModule.class,
          ScheduleNextSessionsWorker_HiltModule.class,
          ScheduleReminderWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  public abstract static class SingletonC implements SessionEntryPoint,
      TutorApp_GeneratedInjector, ScheduleAnalyticsEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed in SingletonC; the subcomponents attribute makes ActivityRetainedC its child.
   * Without it, the builder entry point on SingletonC would have no binding and the graph would
   * fail validation.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the concrete Builder under Hilt's generic type, the type Hilt's component managers
     * request; Dagger supplies the implementation.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than nested
   * under it, and view models cannot reach activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC also sees fragment-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get singleton bindings but none from the activity branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
