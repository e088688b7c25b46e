/*
 * Fills AfterSaleFragment.vmFactory from a stored Provider of AfterSaleViewModel.Factory. The
 * Provider is read inside injectMembers, not in the constructor, so building this injector
 * resolves nothing. injectVmFactory performs the assignment alone and can be called with a factory
 * obtained elsewhere.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.aftersale;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets vmFactory on a AfterSaleFragment that already exists.
 */
public final class AfterSaleFragment_MembersInjector implements MembersInjector<AfterSaleFragment> {
  private final Provider<AfterSaleViewModel.Factory> vmFactoryProvider;

  public AfterSaleFragment_MembersInjector(Provider<AfterSaleViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<AfterSaleFragment> create(
      Provider<AfterSaleViewModel.Factory> vmFactoryProvider) {
    return new AfterSaleFragment_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(AfterSaleFragment instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(AfterSaleFragment instance,
      AfterSaleViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
