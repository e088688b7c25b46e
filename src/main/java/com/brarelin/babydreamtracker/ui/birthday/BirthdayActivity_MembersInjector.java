/*
 * Sets the vmFactory field of an already constructed BirthdayActivity. injectMembers reads one
 * BirthdayViewModel.Factory from the provider per call and delegates to the static
 * injectVmFactory, which can also be called directly with a ready factory.
 */
package com.brarelin.babydreamtracker.ui.birthday;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BirthdayActivity_MembersInjector implements MembersInjector<BirthdayActivity> {
  private final Provider<BirthdayViewModel.Factory> vmFactoryProvider;

  public BirthdayActivity_MembersInjector(
      Provider<BirthdayViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BirthdayActivity> create(
      Provider<BirthdayViewModel.Factory> vmFactoryProvider) {
    return new BirthdayActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(BirthdayActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(BirthdayActivity instance,
      BirthdayViewModel.Factory vmFactory) {
    // This is a plain field write, so the activity's vmFactory field must be visible from this
    // package.
    instance.vmFactory = vmFactory;
  }
}
