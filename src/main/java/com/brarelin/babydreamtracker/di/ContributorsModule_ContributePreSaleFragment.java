/*
 * Registers PreSaleFragment for member injection through dagger.android, declaring a subcomponent
 * whose Factory builds that fragment's AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributePreSaleFragment {
  private ContributorsModule_ContributePreSaleFragment() {}

  /**
   * Places the Factory in the injector-factory map keyed by PreSaleFragment.class, so injecting
   * such a fragment resolves to this subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(PreSaleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PreSaleFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PreSaleFragmentSubcomponent extends AndroidInjector<PreSaleFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PreSaleFragment> {}
  }
}
