/*
 * Stores a Provider of PreSaleViewModel.Factory. injectMembers takes one factory from it per call
 * and assigns that factory to the fragment's vmFactory through injectVmFactory, so the provider is
 * consulted once for each fragment injected.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.presale;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a PreSaleFragment that already exists.
 */
public final class PreSaleFragment_MembersInjector implements MembersInjector<PreSaleFragment> {
  private final Provider<PreSaleViewModel.Factory> vmFactoryProvider;

  public PreSaleFragment_MembersInjector(Provider<PreSaleViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<PreSaleFragment> create(
      Provider<PreSaleViewModel.Factory> vmFactoryProvider) {
    return new PreSaleFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(PreSaleFragment instance) {
    // Each call reassigns vmFactory, replacing whatever a previous injection left.
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(PreSaleFragment instance, PreSaleViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
