/*
 * Sets the vmFactory field of an already constructed DreamDetailsFragment. injectMembers takes one
 * DreamDetailsViewModel.Factory from the provider per call and hands it to the static
 * injectVmFactory, which can also be invoked directly with an existing factory.
 */
package com.brarelin.babydreamtracker.ui.dreams.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DreamDetailsFragment_MembersInjector implements MembersInjector<DreamDetailsFragment> {
  private final Provider<DreamDetailsViewModel.Factory> vmFactoryProvider;

  public DreamDetailsFragment_MembersInjector(
      Provider<DreamDetailsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<DreamDetailsFragment> create(
      Provider<DreamDetailsViewModel.Factory> vmFactoryProvider) {
    return new DreamDetailsFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(DreamDetailsFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(DreamDetailsFragment instance,
      DreamDetailsViewModel.Factory vmFactory) {
    // This is a direct field write, so DreamDetailsFragment's vmFactory must be visible from this
    // package.
    instance.vmFactory = vmFactory;
  }
}
