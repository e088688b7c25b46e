/*
 * SoundsFragment's vmFactory comes from the Provider stored at construction or through create.
 * injectMembers resolves that Provider each time and passes the factory to injectVmFactory, a
 * plain field assignment that callers with a factory of their own can use directly.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a SoundsFragment that already exists.
 */
public final class SoundsFragment_MembersInjector implements MembersInjector<SoundsFragment> {
  private final Provider<SoundsViewModel.Factory> vmFactoryProvider;

  public SoundsFragment_MembersInjector(Provider<SoundsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<SoundsFragment> create(
      Provider<SoundsViewModel.Factory> vmFactoryProvider) {
    return new SoundsFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(SoundsFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(SoundsFragment instance, SoundsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
