/*
 * Registers AfterSaleFragment for member injection through dagger.android. The declared
 * subcomponent's Factory builds an AndroidInjector for that fragment.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributeAfterSaleFragment {
  private ContributorsModule_ContributeAfterSaleFragment() {}

  /**
   * Puts that Factory into the multibound injector map under the key AfterSaleFragment.class,
   * where it is looked up by the instance's class; the private constructor prevents instantiation.
   */
  @Binds
  @IntoMap
  @ClassKey(AfterSaleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AfterSaleFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AfterSaleFragmentSubcomponent extends AndroidInjector<AfterSaleFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AfterSaleFragment> {}
  }
}
