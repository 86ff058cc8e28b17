/*
 * Gets PronunciationDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.PronunciationDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvidePronunciationDaoFactory {
  public static PronunciationDao providePronunciationDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePronunciationDao(db));
  }
}
