/*
 * Gets SessionDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.SessionDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideSessionDaoFactory {
  public static SessionDao provideSessionDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSessionDao(db));
  }
}
