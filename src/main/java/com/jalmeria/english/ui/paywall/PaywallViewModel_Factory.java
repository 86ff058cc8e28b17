/*
 * Builds PaywallViewModel instances for Dagger from three stored providers. Each get() reads the
 * profile, billing and analytics providers once and passes their values through newInstance to the
 * constructor, so every call returns a new view model.
 */
package com.jalmeria.english.ui.paywall;

import com.jalmeria.english.domain.analytics.AnalyticsTracker;
import com.jalmeria.english.domain.billing.BillingRepository;
import com.jalmeria.english.domain.usecase.onboarding.ObserveProfileUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaywallViewModel_Factory implements Factory<PaywallViewModel> {
  /**
   * Providers are held so each dependency is resolved at get() time, not when this factory is
   * built.
   */
  private final Provider<ObserveProfileUseCase> observeProfileProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public PaywallViewModel_Factory(Provider<ObserveProfileUseCase> observeProfileProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.observeProfileProvider = observeProfileProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PaywallViewModel get() {
    return newInstance(observeProfileProvider.get(), billingRepositoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Returns a new factory on each call, holding the three given providers.
   */
  public static PaywallViewModel_Factory create(
      Provider<ObserveProfileUseCase> observeProfileProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new PaywallViewModel_Factory(observeProfileProvider, billingRepositoryProvider, analyticsProvider);
  }

  /**
   * Builds the view model from dependencies already in hand; get() also goes through here, so both
   * paths share this one constructor call.
   */
  public static PaywallViewModel newInstance(ObserveProfileUseCase observeProfile,
      BillingRepository billingRepository, AnalyticsTracker analytics) {
    return new PaywallViewModel(observeProfile, billingRepository, analytics);
  }
}
