/*
 * Supplies DreamDetailsViewModel.Factory objects from the Application and a DreamRepository.
 * create wraps the providers. get reads both providers on every call and passes the values to
 * newInstance, which runs the constructor.
 */
package com.brarelin.babydreamtracker.ui.dreams.details;

import android.app.Application;

import com.brarelin.babydreamtracker.repositories.DreamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DreamDetailsViewModel_Factory_Factory implements Factory<DreamDetailsViewModel.Factory> {
  private final Provider<Application> applicationProvider;

  private final Provider<DreamRepository> dreamRepositoryProvider;

  public DreamDetailsViewModel_Factory_Factory(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dreamRepositoryProvider = dreamRepositoryProvider;
  }

  @Override
  public DreamDetailsViewModel.Factory get() {
    // Nothing is cached here, so repeated get calls yield distinct factory objects. Any sharing of
    // the repository comes from its provider.
    return newInstance(applicationProvider.get(), dreamRepositoryProvider.get());
  }

  public static DreamDetailsViewModel_Factory_Factory create(
      Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    return new DreamDetailsViewModel_Factory_Factory(applicationProvider, dreamRepositoryProvider);
  }

  public static DreamDetailsViewModel.Factory newInstance(Application application,
      DreamRepository dreamRepository) {
    return new DreamDetailsViewModel.Factory(application, dreamRepository);
  }
}
