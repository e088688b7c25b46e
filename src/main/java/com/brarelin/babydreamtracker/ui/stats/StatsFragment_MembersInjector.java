/*
 * Stores a Provider of StatsViewModel.Factory and fills StatsFragment.vmFactory from it whenever
 * injectMembers runs; nothing is resolved at construction.
 */
package com.brarelin.babydreamtracker.ui.stats;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a StatsFragment that already exists.
 */
public final class StatsFragment_MembersInjector implements MembersInjector<StatsFragment> {
  private final Provider<StatsViewModel.Factory> vmFactoryProvider;

  public StatsFragment_MembersInjector(Provider<StatsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<StatsFragment> create(
      Provider<StatsViewModel.Factory> vmFactoryProvider) {
    return new StatsFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(StatsFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(StatsFragment instance, StatsViewModel.Factory vmFactory) {
    // A direct assignment that overwrites any earlier value, so injecting the same fragment twice
    // leaves the second factory in place.
    instance.vmFactory = vmFactory;
  }
}
