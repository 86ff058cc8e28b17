/*
 * Tells Hilt which data-layer class answers each domain repository interface in the app-wide
 * singleton component. Each abstract method maps one implementation parameter to its interface
 * return type, so callers inject only interfaces. AuthRepositoryImpl is bound twice, behind both
 * AuthRepository and GuestProgressSyncRepository. Nothing here constructs objects; the
 * implementations' own injectable constructors do.
 */
package com.jalmeria.english.di

import com.jalmeria.english.data.billing.BillingRepositoryImpl
import com.jalmeria.english.data.repository.AuthRepositoryImpl
import com.jalmeria.english.data.repository.ChatRepositoryImpl
import com.jalmeria.english.data.repository.OnboardingRepositoryImpl
import com.jalmeria.english.data.repository.ProgressRepositoryImpl
import com.jalmeria.english.data.repository.TakeawaysRepositoryImpl
import com.jalmeria.english.data.repository.TokenRepositoryImpl
import com.jalmeria.english.domain.billing.BillingRepository
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.repository.ChatRepository
import com.jalmeria.english.domain.repository.GuestProgressSyncRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.domain.repository.ProgressRepository
import com.jalmeria.english.domain.repository.TakeawaysRepository
import com.jalmeria.english.domain.repository.TokenRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Abstract because binding methods have no body; Dagger reads only their signatures.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Swapping the implementation means changing this parameter type; the interface that callers
     * see stays the same.
     */
    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    /** The same singleton also serves the guest-progress sync. */
    @Binds
    abstract fun bindGuestProgressSyncRepository(impl: AuthRepositoryImpl): GuestProgressSyncRepository

    @Binds
    abstract fun bindTokenRepository(impl: TokenRepositoryImpl): TokenRepository

    @Binds
    abstract fun bindOnboardingRepository(impl: OnboardingRepositoryImpl): OnboardingRepository

    @Binds
    abstract fun bindChatRepository(impl: ChatRepositoryImpl): ChatRepository

    @Binds
    abstract fun bindProgressRepository(impl: ProgressRepositoryImpl): ProgressRepository

    @Binds
    abstract fun bindTakeawaysRepository(impl: TakeawaysRepositoryImpl): TakeawaysRepository

    /**
     * Billing comes from a separate data package but is bound the same way.
     */
    @Binds
    abstract fun bindBillingRepository(impl: BillingRepositoryImpl): BillingRepository
}
