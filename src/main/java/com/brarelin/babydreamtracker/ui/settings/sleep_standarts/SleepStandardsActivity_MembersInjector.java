/*
 * SleepStandardsActivity gets its view model factory here: the Provider passed in is stored, and
 * injectMembers resolves it and hands the result to the static injectVmFactory, which only assigns
 * the field.
 */
package com.brarelin.babydreamtracker.ui.settings.sleep_standarts;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a SleepStandardsActivity that already exists.
 */
public final class SleepStandardsActivity_MembersInjector implements MembersInjector<SleepStandardsActivity> {
  private final Provider<SleepStandardsViewModel.Factory> vmFactoryProvider;

  public SleepStandardsActivity_MembersInjector(
      Provider<SleepStandardsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<SleepStandardsActivity> create(
      Provider<SleepStandardsViewModel.Factory> vmFactoryProvider) {
    return new SleepStandardsActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(SleepStandardsActivity instance) {
    // get() is called per injection, so whether two activities share one factory rests on the
    // provider's binding, not on this class.
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(SleepStandardsActivity instance,
      SleepStandardsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
