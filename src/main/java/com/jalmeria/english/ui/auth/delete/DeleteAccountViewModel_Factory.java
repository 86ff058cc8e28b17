/*
 * Builds DeleteAccountViewModel instances for Dagger from a provider of AuthRepository. get()
 * fetches a repository from the provider on each call and passes it to newInstance, which calls
 * the constructor. create() wraps a provider in a new factory.
 */
package com.jalmeria.english.ui.auth.delete;

import com.jalmeria.english.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public DeleteAccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new DeleteAccountViewModel_Factory(authRepositoryProvider);
  }

  /**
   * Direct construction path that get() also uses.
   */
  public static DeleteAccountViewModel newInstance(AuthRepository authRepository) {
    return new DeleteAccountViewModel(authRepository);
  }
}
