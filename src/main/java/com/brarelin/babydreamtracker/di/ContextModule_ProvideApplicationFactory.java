/*
 * Supplies the Application from a ContextModule. get and the static provideApplication both call
 * the module's provideApplication and pass the result through
 * Preconditions.checkNotNullFromProvides, which throws if it is null. create is a static shortcut
 * for the constructor.
 */
package com.brarelin.babydreamtracker.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideApplicationFactory implements Factory<Application> {
  private final ContextModule module;

  public ContextModule_ProvideApplicationFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ContextModule_ProvideApplicationFactory create(ContextModule module) {
    return new ContextModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
