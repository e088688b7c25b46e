/*
 * Builds the app's object graph. A builder takes a ContextModule and a DataModule, the private
 * constructor wires providers from them, and inject(App) hands the App a
 * DispatchingAndroidInjector. That injector maps eleven activity and fragment classes to providers
 * of per-screen subcomponent factories. Each factory wraps one screen in a small subcomponent
 * whose inject call stores a freshly built ViewModel.Factory in that screen. The Application,
 * NetworkService, AppDatabase and Context are memoized once per component, so every repository and
 * view-model factory built later shares those four objects, while the repositories and view-model
 * factories themselves are rebuilt on each request.
 */
package com.brarelin.babydreamtracker.di;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.brarelin.babydreamtracker.App;
import com.brarelin.babydreamtracker.App_MembersInjector;
import com.brarelin.babydreamtracker.database.AppDatabase;
import com.brarelin.babydreamtracker.network.NetworkService;
import com.brarelin.babydreamtracker.repositories.DreamRepositoryImpl;
import com.brarelin.babydreamtracker.repositories.PurchasesRepositoryImpl;
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity;
import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity_MembersInjector;
import com.brarelin.babydreamtracker.ui.birthday.BirthdayViewModel;
import com.brarelin.babydreamtracker.ui.dreams.DreamsActivity;
import com.brarelin.babydreamtracker.ui.dreams.DreamsActivity_MembersInjector;
import com.brarelin.babydreamtracker.ui.dreams.DreamsViewModel;
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment;
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamViewModel;
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment;
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsViewModel;
import com.brarelin.babydreamtracker.ui.main.MainActivity;
import com.brarelin.babydreamtracker.ui.main.MainActivity_MembersInjector;
import com.brarelin.babydreamtracker.ui.main.MainViewModel;
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity;
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity_MembersInjector;
import com.brarelin.babydreamtracker.ui.settings.SettingsViewModel;
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity;
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity_MembersInjector;
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsViewModel;
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment;
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsViewModel;
import com.brarelin.babydreamtracker.ui.stats.StatsFragment;
import com.brarelin.babydreamtracker.ui.stats.StatsFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.stats.StatsViewModel;
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment;
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleViewModel;
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment;
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment_MembersInjector;
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The raw Provider casts in the injector map below need these suppressions, because the specific
 * subcomponent Factory types cannot be put under Provider<AndroidInjector.Factory<?>> through
 * generics alone.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // This field and the ten below it are set once in initialize. Each returns a brand-new,
  // stateless subcomponent factory on every get, and they are read only through the class-keyed
  // injector map.
  private Provider<ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent.Factory> dreamsActivitySubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent.Factory> dreamDetailsFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory> preSaleFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory> afterSaleFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent.Factory> createDreamFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent.Factory> statsFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent.Factory> soundsFragmentSubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent.Factory> birthdayActivitySubcomponentFactoryProvider;

  private Provider<ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent.Factory> sleepStandardsActivitySubcomponentFactoryProvider;

  // Wrapped in DoubleCheck, so the ContextModule is asked for the Application at most once. Every
  // later get, including those made by each view-model factory, returns that same object.
  private Provider<Application> provideApplicationProvider;

  // Memoized like the Application provider. Every DreamRepositoryImpl built by this component
  // receives the same NetworkService.
  private Provider<NetworkService> provideNetworkServiceProvider;

  // Memoized, so both DreamRepositoryImpl and PurchasesRepositoryImpl, however many are created,
  // share one AppDatabase per component.
  private Provider<AppDatabase> providesDatabaseProvider;

  // Memoized Context from the ContextModule. Only PurchasesRepositoryImpl reads it in the code
  // shown.
  private Provider<Context> provideContextProvider;

  // Private, so the only way in is Builder.build, which has already rejected a missing module.
  // Both module references are used only inside initialize and are not kept as fields.
  private DaggerApplicationComponent(DataModule dataModuleParam,
      ContextModule contextModuleParam) {

    // Must finish before any inject call, since every provider field is null until this runs.
    initialize(dataModuleParam, contextModuleParam);

  }

  // Entry point for callers. Both contextModule and dataModule must be supplied before build, or
  // build throws.
  public static ApplicationComponent.Builder builder() {
    return new DaggerApplicationComponent.Builder();
  }

  // Keys are exact screen classes. The DispatchingAndroidInjector matches an object by its runtime
  // class, so an object whose class is not one of these eleven keys gets no injector from this
  // map.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The expected size of 11 matches the eleven put calls, so the builder does not resize.
    // Putting the same class twice would make build throw instead of keeping one entry.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(11)
        .put(DreamsActivity.class, (Provider) dreamsActivitySubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(DreamDetailsFragment.class, (Provider) dreamDetailsFragmentSubcomponentFactoryProvider)
        .put(PreSaleFragment.class, (Provider) preSaleFragmentSubcomponentFactoryProvider)
        .put(AfterSaleFragment.class, (Provider) afterSaleFragmentSubcomponentFactoryProvider)
        .put(CreateDreamFragment.class, (Provider) createDreamFragmentSubcomponentFactoryProvider)
        .put(StatsFragment.class, (Provider) statsFragmentSubcomponentFactoryProvider)
        .put(SoundsFragment.class, (Provider) soundsFragmentSubcomponentFactoryProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
        .put(BirthdayActivity.class, (Provider) birthdayActivitySubcomponentFactoryProvider)
        .put(SleepStandardsActivity.class, (Provider) sleepStandardsActivitySubcomponentFactoryProvider)
        .build();
  }

  // Builds a new dispatcher and a new immutable map on each call. Here it is called once per
  // inject(App), so an App injected twice would receive two separate dispatchers backed by the
  // same providers.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The string-keyed map is empty, so lookup relies entirely on the class-keyed entries above.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Not memoized: each call builds a new DreamRepositoryImpl, but every one of them wraps the same
  // cached NetworkService and AppDatabase. Two screens therefore get distinct repository objects
  // over a shared database.
  private DreamRepositoryImpl dreamRepositoryImpl() {
    return new DreamRepositoryImpl(provideNetworkServiceProvider.get(), providesDatabaseProvider.get());
  }

  // Also rebuilt per call. For example, injecting MainActivity yields one DreamRepositoryImpl and
  // one PurchasesRepositoryImpl, and both point at the single AppDatabase from
  // providesDatabaseProvider.
  private PurchasesRepositoryImpl purchasesRepositoryImpl() {
    return new PurchasesRepositoryImpl(providesDatabaseProvider.get(), provideContextProvider.get());
  }

  // The eleven anonymous providers capture nothing from the modules, so their relative order does
  // not matter. The four DoubleCheck providers each depend only on one module, so they too can be
  // set in any order. All must be assigned before inject runs.
  private void initialize(final DataModule dataModuleParam, final ContextModule contextModuleParam) {
    // Every get returns a new factory rather than a cached one. The factory is an inner class, so
    // it reaches this component's providers and repository helpers.
    this.dreamsActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent.Factory get() {
        return new DreamsActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.dreamDetailsFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent.Factory get() {
        return new DreamDetailsFragmentSubcomponentFactory();
      }
    };
    this.preSaleFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory get() {
        return new PreSaleFragmentSubcomponentFactory();
      }
    };
    this.afterSaleFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory get() {
        return new AfterSaleFragmentSubcomponentFactory();
      }
    };
    this.createDreamFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent.Factory get() {
        return new CreateDreamFragmentSubcomponentFactory();
      }
    };
    this.statsFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent.Factory get() {
        return new StatsFragmentSubcomponentFactory();
      }
    };
    this.soundsFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent.Factory get() {
        return new SoundsFragmentSubcomponentFactory();
      }
    };
    this.settingsActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory();
      }
    };
    this.birthdayActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent.Factory get() {
        return new BirthdayActivitySubcomponentFactory();
      }
    };
    this.sleepStandardsActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent.Factory>() {
      @Override
      public ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent.Factory get() {
        return new SleepStandardsActivitySubcomponentFactory();
      }
    };
    // DoubleCheck performs thread-safe lazy initialization. The module's provideApplication runs
    // on the first get, not here during initialize.
    this.provideApplicationProvider = DoubleCheck.provider(ContextModule_ProvideApplicationFactory.create(contextModuleParam));
    // The network service is created lazily on first use, which is the first repository
    // construction, and is then reused.
    this.provideNetworkServiceProvider = DoubleCheck.provider(DataModule_ProvideNetworkServiceFactory.create(dataModuleParam));
    // The database is likewise opened only when a repository first needs it, not when the
    // component is built.
    this.providesDatabaseProvider = DoubleCheck.provider(DataModule_ProvidesDatabaseFactory.create(dataModuleParam));
    // Shares contextModuleParam with the Application provider, but the two are memoized
    // separately.
    this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
  }

  // The only injection target exposed on the component itself. All screen injection happens later
  // through the dispatcher stored in App.
  @Override
  public void inject(App instance) {
    injectApp(instance);
  }

  private App injectApp(App instance) {
    // Hands App its dispatcher. When a screen later asks for injection, the dispatcher finds the
    // screen's class in the map, calls the provider's get for a factory, calls create on the
    // screen, then calls inject on the resulting subcomponent.
    App_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Created by statsFragmentSubcomponentFactoryProvider on each dispatch. It holds no state, so
  // creating one per injection costs only an allocation.
  private final class StatsFragmentSubcomponentFactory implements ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent create(
        StatsFragment instance) {
      // A null fragment throws NullPointerException here, before any subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new StatsFragmentSubcomponentImpl(instance);
    }
  }

  private final class StatsFragmentSubcomponentImpl implements ContributorsModule_ContributeStatsFragment.StatsFragmentSubcomponent {
    /**
     * The fragment argument is accepted but never stored. The subcomponent keeps no reference to
     * the screen it serves.
     */
    private StatsFragmentSubcomponentImpl(StatsFragment instance) {
    }

    /**
     * Built fresh on every call, pairing the cached Application with a new DreamRepositoryImpl.
     */
    private StatsViewModel.Factory statsViewModelFactory() {
      return new StatsViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(StatsFragment instance) {
      // Delegates so that the helper can return the instance; the inject contract itself returns
      // nothing.
      injectStatsFragment(instance);
    }

    private StatsFragment injectStatsFragment(StatsFragment instance) {
      // Writes the view-model factory into the fragment's vmFactory member. Each injection
      // replaces any factory a previous injection stored there.
      StatsFragment_MembersInjector.injectVmFactory(instance, statsViewModelFactory());
      return instance;
    }
  }

  // Same shape as the stats factory: check for null, then wrap the fragment in a new subcomponent.
  private final class SoundsFragmentSubcomponentFactory implements ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent create(
        SoundsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SoundsFragmentSubcomponentImpl(instance);
    }
  }

  private final class SoundsFragmentSubcomponentImpl implements ContributorsModule_ContributeSoundsFragment.SoundsFragmentSubcomponent {
    private SoundsFragmentSubcomponentImpl(SoundsFragment instance) {
    }

    /**
     * Takes the same two dependencies as the stats factory. The repository is a new instance per
     * injection over the shared database and network service.
     */
    private SoundsViewModel.Factory soundsViewModelFactory() {
      return new SoundsViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(SoundsFragment instance) {
      injectSoundsFragment(instance);
    }

    private SoundsFragment injectSoundsFragment(SoundsFragment instance) {
      // Only vmFactory is set, and it is rebuilt on every injection of the fragment.
      SoundsFragment_MembersInjector.injectVmFactory(instance, soundsViewModelFactory());
      return instance;
    }
  }

  // Serves SleepStandardsActivity, whose map key is SleepStandardsActivity.class even though the
  // module type is spelled differently.
  private final class SleepStandardsActivitySubcomponentFactory implements ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent create(
        SleepStandardsActivity instance) {
      // Rejects a null activity with NullPointerException before allocation.
      Preconditions.checkNotNull(instance);
      return new SleepStandardsActivitySubcomponentImpl(instance);
    }
  }

  private final class SleepStandardsActivitySubcomponentImpl implements ContributorsModule_ContributeSleepStandartsActivity.SleepStandardsActivitySubcomponent {
    private SleepStandardsActivitySubcomponentImpl(SleepStandardsActivity instance) {
    }

    /**
     * Needs only the Application. Injecting this screen never builds a repository, so it never
     * triggers creation of the database or network service.
     */
    private SleepStandardsViewModel.Factory sleepStandardsViewModelFactory() {
      return new SleepStandardsViewModel.Factory(provideApplicationProvider.get());
    }

    @Override
    public void inject(SleepStandardsActivity instance) {
      injectSleepStandardsActivity(instance);
    }

    private SleepStandardsActivity injectSleepStandardsActivity(SleepStandardsActivity instance) {
      // The activity receives a factory that holds no repository, unlike most screens here.
      SleepStandardsActivity_MembersInjector.injectVmFactory(instance, sleepStandardsViewModelFactory());
      return instance;
    }
  }

  // Returns a new stateless factory per dispatch, like the other screen factories.
  private final class SettingsActivitySubcomponentFactory implements ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent create(
        SettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsActivitySubcomponentImpl(instance);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity instance) {
    }

    /**
     * Builds one new DreamRepositoryImpl per injection of the settings screen.
     */
    private SettingsViewModel.Factory settingsViewModelFactory() {
      return new SettingsViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(SettingsActivity instance) {
      injectSettingsActivity(instance);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Stores the factory in the activity's vmFactory member.
      SettingsActivity_MembersInjector.injectVmFactory(instance, settingsViewModelFactory());
      return instance;
    }
  }

  // Serves the pre-sale subscription fragment.
  private final class PreSaleFragmentSubcomponentFactory implements ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent create(
        PreSaleFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PreSaleFragmentSubcomponentImpl(instance);
    }
  }

  private final class PreSaleFragmentSubcomponentImpl implements ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent {
    private PreSaleFragmentSubcomponentImpl(PreSaleFragment instance) {
    }

    /**
     * One of the two screens that also receive purchases data. Each injection builds one
     * DreamRepositoryImpl and one PurchasesRepositoryImpl, both sharing the cached AppDatabase,
     * and the latter also receives the cached Context.
     */
    private PreSaleViewModel.Factory preSaleViewModelFactory() {
      return new PreSaleViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl(), purchasesRepositoryImpl());
    }

    @Override
    public void inject(PreSaleFragment instance) {
      injectPreSaleFragment(instance);
    }

    private PreSaleFragment injectPreSaleFragment(PreSaleFragment instance) {
      // The fragment gets a factory carrying all three dependencies.
      PreSaleFragment_MembersInjector.injectVmFactory(instance, preSaleViewModelFactory());
      return instance;
    }
  }

  // Factory for the main activity's subcomponent.
  private final class MainActivitySubcomponentFactory implements ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  private final class MainActivitySubcomponentImpl implements ContributorsModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity instance) {
    }

    /**
     * With a fresh component, this is the first call that touches all four memoized providers:
     * Application, NetworkService, AppDatabase and Context. Each is created on its first get and
     * reused afterward.
     */
    private MainViewModel.Factory mainViewModelFactory() {
      return new MainViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl(), purchasesRepositoryImpl());
    }

    @Override
    public void inject(MainActivity instance) {
      injectMainActivity(instance);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // The activity's vmFactory member receives the three-dependency factory.
      MainActivity_MembersInjector.injectVmFactory(instance, mainViewModelFactory());
      return instance;
    }
  }

  // The module type is named for a dream list, while the map key and target are
  // DreamsActivity.class.
  private final class DreamsActivitySubcomponentFactory implements ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent create(
        DreamsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DreamsActivitySubcomponentImpl(instance);
    }
  }

  private final class DreamsActivitySubcomponentImpl implements ContributorsModule_ContributeDreamListActivity.DreamsActivitySubcomponent {
    private DreamsActivitySubcomponentImpl(DreamsActivity instance) {
    }

    /**
     * Depends on the Application and a new DreamRepositoryImpl.
     */
    private DreamsViewModel.Factory dreamsViewModelFactory() {
      return new DreamsViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(DreamsActivity instance) {
      injectDreamsActivity(instance);
    }

    private DreamsActivity injectDreamsActivity(DreamsActivity instance) {
      // Injection of this activity replaces its vmFactory member on every call.
      DreamsActivity_MembersInjector.injectVmFactory(instance, dreamsViewModelFactory());
      return instance;
    }
  }

  // Factory for the dream-details fragment's subcomponent.
  private final class DreamDetailsFragmentSubcomponentFactory implements ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent create(
        DreamDetailsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DreamDetailsFragmentSubcomponentImpl(instance);
    }
  }

  private final class DreamDetailsFragmentSubcomponentImpl implements ContributorsModule_ContributeDreamDetailsFragment.DreamDetailsFragmentSubcomponent {
    private DreamDetailsFragmentSubcomponentImpl(DreamDetailsFragment instance) {
    }

    /**
     * Gives the details screen its own repository instance, which still reads the shared
     * AppDatabase.
     */
    private DreamDetailsViewModel.Factory dreamDetailsViewModelFactory() {
      return new DreamDetailsViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(DreamDetailsFragment instance) {
      injectDreamDetailsFragment(instance);
    }

    private DreamDetailsFragment injectDreamDetailsFragment(DreamDetailsFragment instance) {
      // Only the vmFactory member is injected for this fragment.
      DreamDetailsFragment_MembersInjector.injectVmFactory(instance, dreamDetailsViewModelFactory());
      return instance;
    }
  }

  // Factory for the create-dream fragment's subcomponent.
  private final class CreateDreamFragmentSubcomponentFactory implements ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent create(
        CreateDreamFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CreateDreamFragmentSubcomponentImpl(instance);
    }
  }

  private final class CreateDreamFragmentSubcomponentImpl implements ContributorsModule_ContributeCreateDreamFragment.CreateDreamFragmentSubcomponent {
    private CreateDreamFragmentSubcomponentImpl(CreateDreamFragment instance) {
    }

    /**
     * Uses the same dependency pair as the details and list screens.
     */
    private CreateDreamViewModel.Factory createDreamViewModelFactory() {
      return new CreateDreamViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(CreateDreamFragment instance) {
      injectCreateDreamFragment(instance);
    }

    private CreateDreamFragment injectCreateDreamFragment(CreateDreamFragment instance) {
      // Stores a freshly built factory in the fragment's vmFactory member.
      CreateDreamFragment_MembersInjector.injectVmFactory(instance, createDreamViewModelFactory());
      return instance;
    }
  }

  // Static, unlike the subcomponent classes, because it runs before any component exists. Both
  // module fields stay null until their setters are called, and calling a setter again replaces
  // the earlier module.
  private static final class Builder implements ApplicationComponent.Builder {
    private DataModule dataModule;

    private ContextModule contextModule;

    @Override
    public Builder contextModule(ContextModule contextModule) {
      // A null argument throws NullPointerException immediately, so a null module cannot reach
      // build.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    @Override
    public Builder dataModule(DataModule dataModule) {
      // Same null rule as contextModule.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Fails with IllegalStateException naming ContextModule if it was never set. The context
      // module is checked before the data module, so when both are missing only ContextModule is
      // reported.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
      // The constructor takes dataModule first, the reverse of the check order above.
      return new DaggerApplicationComponent(dataModule, contextModule);
    }
  }

  // Factory for the birthday activity's subcomponent.
  private final class BirthdayActivitySubcomponentFactory implements ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent create(
        BirthdayActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BirthdayActivitySubcomponentImpl(instance);
    }
  }

  private final class BirthdayActivitySubcomponentImpl implements ContributorsModule_ContributeBirthdayActivity.BirthdayActivitySubcomponent {
    private BirthdayActivitySubcomponentImpl(BirthdayActivity instance) {
    }

    /**
     * Like the sleep-standards screen, it needs only the Application and builds no repository.
     */
    private BirthdayViewModel.Factory birthdayViewModelFactory() {
      return new BirthdayViewModel.Factory(provideApplicationProvider.get());
    }

    @Override
    public void inject(BirthdayActivity instance) {
      injectBirthdayActivity(instance);
    }

    private BirthdayActivity injectBirthdayActivity(BirthdayActivity instance) {
      // The activity receives an Application-only view-model factory.
      BirthdayActivity_MembersInjector.injectVmFactory(instance, birthdayViewModelFactory());
      return instance;
    }
  }

  // Serves the after-sale subscription fragment.
  private final class AfterSaleFragmentSubcomponentFactory implements ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory {
    @Override
    public ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent create(
        AfterSaleFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AfterSaleFragmentSubcomponentImpl(instance);
    }
  }

  private final class AfterSaleFragmentSubcomponentImpl implements ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent {
    private AfterSaleFragmentSubcomponentImpl(AfterSaleFragment instance) {
    }

    /**
     * Unlike the pre-sale screen, this factory receives no PurchasesRepositoryImpl, only the
     * Application and a new DreamRepositoryImpl.
     */
    private AfterSaleViewModel.Factory afterSaleViewModelFactory() {
      return new AfterSaleViewModel.Factory(provideApplicationProvider.get(), dreamRepositoryImpl());
    }

    @Override
    public void inject(AfterSaleFragment instance) {
      injectAfterSaleFragment(instance);
    }

    private AfterSaleFragment injectAfterSaleFragment(AfterSaleFragment instance) {
      // Sets vmFactory on the fragment. The subcomponent keeps nothing afterward, so it can be
      // discarded once injection returns.
      AfterSaleFragment_MembersInjector.injectVmFactory(instance, afterSaleViewModelFactory());
      return instance;
    }
  }
}
