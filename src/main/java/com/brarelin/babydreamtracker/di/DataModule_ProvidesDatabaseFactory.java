/*
 * Supplies the AppDatabase from a DataModule. get and the static providesDatabase call the
 * module's providesDatabase and throw via Preconditions.checkNotNullFromProvides if it returns
 * null; create wraps the constructor.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesDatabaseFactory implements Factory<AppDatabase> {
  private final DataModule module;

  public DataModule_ProvidesDatabaseFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return providesDatabase(module);
  }

  public static DataModule_ProvidesDatabaseFactory create(DataModule module) {
    return new DataModule_ProvidesDatabaseFactory(module);
  }

  public static AppDatabase providesDatabase(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDatabase());
  }
}
