/*
 * Gets ScheduledSessionDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideScheduledSessionDaoFactory {
  public static ScheduledSessionDao provideScheduledSessionDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideScheduledSessionDao(db));
  }
}
