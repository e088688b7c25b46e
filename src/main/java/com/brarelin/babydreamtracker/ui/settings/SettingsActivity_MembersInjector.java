/*
 * Keeps a Provider of SettingsViewModel.Factory and, on every injectMembers call, asks it for a
 * factory and writes that into the activity's vmFactory field. The static injectVmFactory is the
 * bare write, usable with a factory already in hand; create just calls the constructor.
 */
package com.brarelin.babydreamtracker.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a SettingsActivity that already exists.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsViewModel.Factory> vmFactoryProvider;

  public SettingsActivity_MembersInjector(Provider<SettingsViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsViewModel.Factory> vmFactoryProvider) {
    return new SettingsActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(SettingsActivity instance,
      SettingsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
