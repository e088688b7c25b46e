/*
 * Supplies MainViewModel.Factory objects from three inputs: the Application, a DreamRepository and
 * a PurchasesRepository. create wraps the three providers unchanged. get reads every provider on
 * each call and passes the values to newInstance in constructor order, so each get builds a new
 * factory object around whatever instances the providers return.
 */
package com.brarelin.babydreamtracker.ui.main;

import android.app.Application;

import com.brarelin.babydreamtracker.repositories.DreamRepository;
import com.brarelin.babydreamtracker.repositories.PurchasesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory_Factory implements Factory<MainViewModel.Factory> {
  private final Provider<Application> applicationProvider;

  private final Provider<DreamRepository> dreamRepositoryProvider;

  private final Provider<PurchasesRepository> purchasesRepositoryProvider;

  public MainViewModel_Factory_Factory(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider,
      Provider<PurchasesRepository> purchasesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dreamRepositoryProvider = dreamRepositoryProvider;
    this.purchasesRepositoryProvider = purchasesRepositoryProvider;
  }

  @Override
  public MainViewModel.Factory get() {
    // The providers are read in the order application, dream repository, purchases repository. The
    // dream repository is pulled once per get, so it is not shared between separate get calls
    // unless its provider returns a shared instance.
    return newInstance(applicationProvider.get(), dreamRepositoryProvider.get(), purchasesRepositoryProvider.get());
  }

  public static MainViewModel_Factory_Factory create(Provider<Application> applicationProvider,
      Provider<DreamRepository> dreamRepositoryProvider,
      Provider<PurchasesRepository> purchasesRepositoryProvider) {
    return new MainViewModel_Factory_Factory(applicationProvider, dreamRepositoryProvider, purchasesRepositoryProvider);
  }

  public static MainViewModel.Factory newInstance(Application application,
      DreamRepository dreamRepository, PurchasesRepository purchasesRepository) {
    return new MainViewModel.Factory(application, dreamRepository, purchasesRepository);
  }
}
