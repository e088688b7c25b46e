/*
 * Registers SoundsFragment for member injection through dagger.android; the nested subcomponent's
 * Factory produces its AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributeSoundsFragment {
  private ContributorsModule_ContributeSoundsFragment() {}

  /**
   * Adds the Factory to the injector-factory map keyed by SoundsFragment.class, which is how an
   * injector for that fragment is found.
   */
  @Binds
  @IntoMap
  @ClassKey(SoundsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SoundsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SoundsFragmentSubcomponent extends AndroidInjector<SoundsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SoundsFragment> {}
  }
}
