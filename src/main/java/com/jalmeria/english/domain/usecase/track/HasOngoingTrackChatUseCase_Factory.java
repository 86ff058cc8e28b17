/*
 * Supplies HasOngoingTrackChatUseCase to Dagger from two providers, one for SessionDao and one for
 * MessageDao. get() reads both and hands the DAOs to newInstance, which forwards them to the
 * constructor. create() only wraps the two providers in a new factory.
 */
package com.jalmeria.english.domain.usecase.track;

import com.jalmeria.english.data.local.db.dao.MessageDao;
import com.jalmeria.english.data.local.db.dao.SessionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HasOngoingTrackChatUseCase_Factory implements Factory<HasOngoingTrackChatUseCase> {
  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  public HasOngoingTrackChatUseCase_Factory(Provider<SessionDao> sessionDaoProvider,
      Provider<MessageDao> messageDaoProvider) {
    this.sessionDaoProvider = sessionDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public HasOngoingTrackChatUseCase get() {
    // The session DAO comes first and the message DAO second, matching the constructor's parameter
    // order, which newInstance relies on.
    return newInstance(sessionDaoProvider.get(), messageDaoProvider.get());
  }

  public static HasOngoingTrackChatUseCase_Factory create(
      Provider<SessionDao> sessionDaoProvider, Provider<MessageDao> messageDaoProvider) {
    return new HasOngoingTrackChatUseCase_Factory(sessionDaoProvider, messageDaoProvider);
  }

  public static HasOngoingTrackChatUseCase newInstance(SessionDao sessionDao,
      MessageDao messageDao) {
    return new HasOngoingTrackChatUseCase(sessionDao, messageDao);
  }
}
