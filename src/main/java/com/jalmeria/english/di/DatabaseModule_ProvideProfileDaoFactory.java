/*
 * Gets ProfileDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.ProfileDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideProfileDaoFactory {
  public static ProfileDao provideProfileDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProfileDao(db));
  }
}
