/*
 * Gets ScheduleDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.ScheduleDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideScheduleDaoFactory {
  public static ScheduleDao provideScheduleDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideScheduleDao(db));
  }
}
