/*
 * Supplies BirthdayViewModel.Factory objects whose only input is the Application. get reads the
 * provider on every call and passes the value to newInstance, so each get builds a separate
 * factory object.
 */
package com.brarelin.babydreamtracker.ui.birthday;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BirthdayViewModel_Factory_Factory implements Factory<BirthdayViewModel.Factory> {
  private final Provider<Application> applicationProvider;

  public BirthdayViewModel_Factory_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BirthdayViewModel.Factory get() {
    return newInstance(applicationProvider.get());
  }

  public static BirthdayViewModel_Factory_Factory create(
      Provider<Application> applicationProvider) {
    return new BirthdayViewModel_Factory_Factory(applicationProvider);
  }

  public static BirthdayViewModel.Factory newInstance(Application application) {
    return new BirthdayViewModel.Factory(application);
  }
}
