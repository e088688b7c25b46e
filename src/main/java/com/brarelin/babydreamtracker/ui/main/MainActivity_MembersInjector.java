/*
 * Sets the vmFactory field of an already constructed MainActivity. injectMembers pulls one
 * MainViewModel.Factory from the provider per call and delegates to the static injectVmFactory,
 * which can also be called directly.
 */
package com.brarelin.babydreamtracker.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainViewModel.Factory> vmFactoryProvider;

  public MainActivity_MembersInjector(Provider<MainViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainViewModel.Factory> vmFactoryProvider) {
    return new MainActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(MainActivity instance, MainViewModel.Factory vmFactory) {
    // This is a plain field write, so MainActivity's vmFactory must be visible from this package.
    instance.vmFactory = vmFactory;
  }
}
