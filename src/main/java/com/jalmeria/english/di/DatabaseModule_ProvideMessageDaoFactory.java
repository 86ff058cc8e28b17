/*
 * Gets MessageDao from the given TutorDatabase through DatabaseModule and throws a
 * NullPointerException if null comes back.
 */
package com.jalmeria.english.di;

import com.jalmeria.english.data.local.db.TutorDatabase;
import com.jalmeria.english.data.local.db.dao.MessageDao;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideMessageDaoFactory {
  public static MessageDao provideMessageDao(TutorDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMessageDao(db));
  }
}
