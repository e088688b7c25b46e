/*
 * Supplies DreamsViewModel.Factory objects built from the Application and a DreamRepository.
 * create wraps the two providers. get reads both providers each time it is called and passes them,
 * application first, to newInstance, which is the single place that constructs the factory.
 */
package com.brarelin.babydreamtracker.ui.dreams;

import android.app.Application;

import com.brarelin.babydreamtracker.repositories.DreamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DreamsViewModel_Factory_Factory implements Factory<DreamsViewModel.Factory> {
  private final Provider<Application> applicationProvider;

  private final Provider<DreamRepository> dreamRepositoryProvider;

  public DreamsViewModel_Factory_Factory(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dreamRepositoryProvider = dreamRepositoryProvider;
  }

  @Override
  public DreamsViewModel.Factory get() {
    // The repository's lifetime is set by its provider's scoping, not by this class. This class
    // never caches a value.
    return newInstance(applicationProvider.get(), dreamRepositoryProvider.get());
  }

  public static DreamsViewModel_Factory_Factory create(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    return new DreamsViewModel_Factory_Factory(applicationProvider, dreamRepositoryProvider);
  }

  public static DreamsViewModel.Factory newInstance(Application application,
      DreamRepository dreamRepository) {
    return new DreamsViewModel.Factory(application, dreamRepository);
  }
}
