/*
 * Calls DatabaseModule.provideDatabase with the application context and throws if it returns null,
 * so callers always get a database.
 */
package com.jalmeria.english.di;

import android.content.Context;
import com.jalmeria.english.data.local.db.TutorDatabase;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDatabaseFactory {
  public static TutorDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
