/*
 * Supplies the NetworkService from a DataModule. get and the static provideNetworkService both
 * call the module's provideNetworkService and reject a null result through
 * Preconditions.checkNotNullFromProvides; create simply wraps the constructor.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final DataModule module;

  public DataModule_ProvideNetworkServiceFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public NetworkService get() {
    return provideNetworkService(module);
  }

  public static DataModule_ProvideNetworkServiceFactory create(DataModule module) {
    return new DataModule_ProvideNetworkServiceFactory(module);
  }

  public static NetworkService provideNetworkService(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkService());
  }
}
