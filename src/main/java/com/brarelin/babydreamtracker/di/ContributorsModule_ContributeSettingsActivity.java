/*
 * Registers SettingsActivity for member injection through dagger.android; the nested
 * subcomponent's Factory creates its AndroidInjector.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.settings.SettingsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.class)
public abstract class ContributorsModule_ContributeSettingsActivity {
  private ContributorsModule_ContributeSettingsActivity() {}

  /**
   * Binds that Factory into the multibound map with SettingsActivity.class as key, which selects
   * it when a SettingsActivity is injected; the module cannot be instantiated.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SettingsActivity> {}
  }
}
