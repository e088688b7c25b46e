/*
 * Sets the vmFactory field of an already constructed DreamsActivity. injectMembers takes one
 * DreamsViewModel.Factory from the provider per call and hands it to the static injectVmFactory,
 * which can also be called on its own.
 */
package com.brarelin.babydreamtracker.ui.dreams;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DreamsActivity_MembersInjector implements MembersInjector<DreamsActivity> {
  private final Provider<DreamsViewModel.Factory> vmFactoryProvider;

  public DreamsActivity_MembersInjector(Provider<DreamsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<DreamsActivity> create(
      Provider<DreamsViewModel.Factory> vmFactoryProvider) {
    return new DreamsActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(DreamsActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(DreamsActivity instance, DreamsViewModel.Factory vmFactory) {
    // This is a direct field assignment, so DreamsActivity's vmFactory must be visible from this
    // package.
    instance.vmFactory = vmFactory;
  }
}
