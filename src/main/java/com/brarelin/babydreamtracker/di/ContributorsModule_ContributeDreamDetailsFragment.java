/*
 * Registers DreamDetailsFragment for member injection through dagger.android; the nested
 * subcomponent's Factory produces that fragment's AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributeDreamDetailsFragment {
  private ContributorsModule_ContributeDreamDetailsFragment() {}

  /**
   * Adds that Factory to the multibound map under DreamDetailsFragment.class, the key used to pick
   * an injector for such an instance; the private constructor keeps the module uninstantiable.
   */
  @Binds
  @IntoMap
  @ClassKey(DreamDetailsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DreamDetailsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DreamDetailsFragmentSubcomponent extends AndroidInjector<DreamDetailsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<DreamDetailsFragment> {}
  }
}
