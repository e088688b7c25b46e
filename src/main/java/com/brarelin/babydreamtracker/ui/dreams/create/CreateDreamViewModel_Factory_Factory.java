/*
 * Supplies CreateDreamViewModel.Factory objects from the Application and a DreamRepository. create
 * wraps the providers. get asks each provider for a value on every call and forwards them to
 * newInstance, which is the only constructor call.
 */
package com.brarelin.babydreamtracker.ui.dreams.create;

import android.app.Application;

import com.brarelin.babydreamtracker.repositories.DreamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateDreamViewModel_Factory_Factory implements Factory<CreateDreamViewModel.Factory> {
  private final Provider<Application> applicationProvider;

  private final Provider<DreamRepository> dreamRepositoryProvider;

  public CreateDreamViewModel_Factory_Factory(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dreamRepositoryProvider = dreamRepositoryProvider;
  }

  @Override
  public CreateDreamViewModel.Factory get() {
    // The argument order, application then repository, must match the constructor. A new factory
    // object is built on every get.
    return newInstance(applicationProvider.get(), dreamRepositoryProvider.get());
  }

  public static CreateDreamViewModel_Factory_Factory create(
      Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider) {
    return new CreateDreamViewModel_Factory_Factory(applicationProvider, dreamRepositoryProvider);
  }

  public static CreateDreamViewModel.Factory newInstance(Application application,
      DreamRepository dreamRepository) {
    return new CreateDreamViewModel.Factory(application, dreamRepository);
  }
}
