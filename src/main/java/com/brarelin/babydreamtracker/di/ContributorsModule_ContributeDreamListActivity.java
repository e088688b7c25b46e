/*
 * Registers DreamsActivity for member injection through dagger.android, with a subcomponent whose
 * Factory creates the AndroidInjector for it.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.dreams.DreamsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent.class)
public abstract class ContributorsModule_ContributeDreamListActivity {
  private ContributorsModule_ContributeDreamListActivity() {}

  /**
   * The Factory goes into the multibound injector map keyed by DreamsActivity.class, so injecting
   * a DreamsActivity resolves to this subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(DreamsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DreamsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface DreamsActivitySubcomponent extends AndroidInjector<DreamsActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<DreamsActivity> {}
  }
}
