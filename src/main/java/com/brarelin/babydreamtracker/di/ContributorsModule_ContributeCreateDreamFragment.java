/*
 * Registers CreateDreamFragment for member injection through dagger.android, declaring a
 * subcomponent whose Factory yields an AndroidInjector for the fragment.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent.class)
public abstract class ContributorsModule_ContributeCreateDreamFragment {
  private ContributorsModule_ContributeCreateDreamFragment() {}

  /**
   * Binds the subcomponent Factory into the injector-factory map with CreateDreamFragment.class as
   * key, which is how an injector is chosen for an instance of that class.
   */
  @Binds
  @IntoMap
  @ClassKey(CreateDreamFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CreateDreamFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface CreateDreamFragmentSubcomponent extends AndroidInjector<CreateDreamFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CreateDreamFragment> {}
  }
}
