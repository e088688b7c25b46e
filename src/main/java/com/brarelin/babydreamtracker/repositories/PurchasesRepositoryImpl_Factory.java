/*
 * Creates PurchasesRepositoryImpl objects for Dagger from a database provider and an Android
 * Context provider. create wraps the providers. get asks each provider for a value on every call
 * and passes both to newInstance, which runs the constructor.
 */
package com.brarelin.babydreamtracker.repositories;

import android.content.Context;

import com.brarelin.babydreamtracker.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesRepositoryImpl_Factory implements Factory<PurchasesRepositoryImpl> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public PurchasesRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchasesRepositoryImpl get() {
    // The database is read before the context, matching the constructor's parameter order.
    return newInstance(databaseProvider.get(), contextProvider.get());
  }

  public static PurchasesRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new PurchasesRepositoryImpl_Factory(databaseProvider, contextProvider);
  }

  public static PurchasesRepositoryImpl newInstance(AppDatabase database, Context context) {
    return new PurchasesRepositoryImpl(database, context);
  }
}
