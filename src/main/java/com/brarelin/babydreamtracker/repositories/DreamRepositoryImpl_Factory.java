/*
 * Creates DreamRepositoryImpl objects for Dagger from two providers, one for the network service
 * and one for the app database. create only wraps the providers. Each get call pulls a value from
 * both providers and passes them to newInstance, which is the only place here that calls the
 * constructor.
 */
package com.brarelin.babydreamtracker.repositories;

import com.brarelin.babydreamtracker.database.AppDatabase;
import com.brarelin.babydreamtracker.network.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DreamRepositoryImpl_Factory implements Factory<DreamRepositoryImpl> {
  private final Provider<NetworkService> networkProvider;

  private final Provider<AppDatabase> databaseProvider;

  public DreamRepositoryImpl_Factory(Provider<NetworkService> networkProvider,
      Provider<AppDatabase> databaseProvider) {
    this.networkProvider = networkProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DreamRepositoryImpl get() {
    // Both providers are asked again on every call, so whether repositories share one network
    // service or database depends on how those providers are scoped.
    return newInstance(networkProvider.get(), databaseProvider.get());
  }

  public static DreamRepositoryImpl_Factory create(Provider<NetworkService> networkProvider,
      Provider<AppDatabase> databaseProvider) {
    return new DreamRepositoryImpl_Factory(networkProvider, databaseProvider);
  }

  public static DreamRepositoryImpl newInstance(NetworkService network, AppDatabase database) {
    return new DreamRepositoryImpl(network, database);
  }
}
