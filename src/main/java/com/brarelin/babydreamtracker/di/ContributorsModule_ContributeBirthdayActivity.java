/*
 * Registers BirthdayActivity for member injection through dagger.android; the nested
 * subcomponent's Factory creates the AndroidInjector for that activity.
 */
package com.brarelin.babydreamtracker.di;

import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent.class)
public abstract class ContributorsModule_ContributeBirthdayActivity {
  private ContributorsModule_ContributeBirthdayActivity() {}

  /**
   * The Factory enters the multibound injector-factory map keyed by BirthdayActivity.class, so
   * injecting an instance of that class finds it; the module itself cannot be instantiated.
   */
  @Binds
  @IntoMap
  @ClassKey(BirthdayActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BirthdayActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BirthdayActivitySubcomponent extends AndroidInjector<BirthdayActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<BirthdayActivity> {}
  }
}
