/*
 * Sets the vmFactory field of an already constructed CreateDreamFragment. injectMembers reads one
 * CreateDreamViewModel.Factory from the provider per call and delegates to the static
 * injectVmFactory, which callers holding a ready factory can use directly.
 */
package com.brarelin.babydreamtracker.ui.dreams.create;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateDreamFragment_MembersInjector implements MembersInjector<CreateDreamFragment> {
  private final Provider<CreateDreamViewModel.Factory> vmFactoryProvider;

  public CreateDreamFragment_MembersInjector(
      Provider<CreateDreamViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<CreateDreamFragment> create(
      Provider<CreateDreamViewModel.Factory> vmFactoryProvider) {
    return new CreateDreamFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(CreateDreamFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(CreateDreamFragment instance,
      CreateDreamViewModel.Factory vmFactory) {
    // This is a direct field write, so the fragment's vmFactory must be visible from this package.
    instance.vmFactory = vmFactory;
  }
}
