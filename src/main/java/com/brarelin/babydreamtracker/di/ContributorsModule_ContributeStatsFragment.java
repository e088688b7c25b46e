/*
 * Registers StatsFragment for member injection through dagger.android, declaring a subcomponent
 * whose Factory builds that fragment's AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.stats.StatsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributeStatsFragment {
  private ContributorsModule_ContributeStatsFragment() {}

  /**
   * Contributes the Factory to the multibound map under StatsFragment.class, so injecting a
   * StatsFragment resolves to this subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(StatsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StatsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface StatsFragmentSubcomponent extends AndroidInjector<StatsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<StatsFragment> {}
  }
}
