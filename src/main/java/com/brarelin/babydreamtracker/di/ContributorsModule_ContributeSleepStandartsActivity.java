/*
 * Registers SleepStandardsActivity for member injection through dagger.android, with a
 * subcomponent whose Factory builds the AndroidInjector for that activity.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent.class)
public abstract class ContributorsModule_ContributeSleepStandartsActivity {
  private ContributorsModule_ContributeSleepStandartsActivity() {}

  /**
   * The Factory is stored in the multibound injector map under SleepStandardsActivity.class, so an
   * instance of that class is injected through this subcomponent; the private constructor blocks
   * instantiation.
   */
  @Binds
  @IntoMap
  @ClassKey(SleepStandardsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SleepStandardsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface SleepStandardsActivitySubcomponent extends AndroidInjector<SleepStandardsActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SleepStandardsActivity> {}
  }
}
