/*
 * Registers MainActivity for member injection through dagger.android; the subcomponent's Factory
 * builds its AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.main.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ContributorsModule_ContributeMainActivity {
  private ContributorsModule_ContributeMainActivity() {}

  /**
   * Contributes the Factory to the multibound map under MainActivity.class, the key used to select
   * an injector for an instance of that class.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
