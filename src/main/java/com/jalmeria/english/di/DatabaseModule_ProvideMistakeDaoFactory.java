/*
 * Gets MistakeDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.MistakeDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideMistakeDaoFactory {
  public static MistakeDao provideMistakeDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMistakeDao(db));
  }
}
