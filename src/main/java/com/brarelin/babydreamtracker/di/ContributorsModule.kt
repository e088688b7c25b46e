/*
 * Lets dagger.android inject each of the eleven listed activities and fragments. For every method
 * Dagger generates a subcomponent and an injector keyed by the returned class. A screen absent
 * from this list gets no injector, so asking to inject it at runtime fails. No extra modules are
 * listed, so each injector works only from the bindings of the enclosing component.
 */
package com.brarelin.babydreamtracker.di

import com.brarelin.babydreamtracker.ui.birthday.BirthdayActivity
import com.brarelin.babydreamtracker.ui.dreams.DreamsActivity
import com.brarelin.babydreamtracker.ui.dreams.create.CreateDreamFragment
import com.brarelin.babydreamtracker.ui.dreams.details.DreamDetailsFragment
import com.brarelin.babydreamtracker.ui.main.MainActivity
import com.brarelin.babydreamtracker.ui.settings.SettingsActivity
import com.brarelin.babydreamtracker.ui.settings.sleep_standarts.SleepStandardsActivity
import com.brarelin.babydreamtracker.ui.settings.sounds.SoundsFragment
import com.brarelin.babydreamtracker.ui.stats.StatsFragment
import com.brarelin.babydreamtracker.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.babydreamtracker.ui.subscriptions.presale.PreSaleFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ContributorsModule {

    /**
     * Dagger uses only the return type to pick the class to inject; the nullable return has no
     * effect.
     */
    @ContributesAndroidInjector
    fun contributeDreamListActivity(): DreamsActivity?

    @ContributesAndroidInjector
    fun contributeDreamDetailsFragment(): DreamDetailsFragment?

    @ContributesAndroidInjector
    fun contributeCreateDreamFragment(): CreateDreamFragment?

    @ContributesAndroidInjector
    fun contributeStatsFragment(): StatsFragment?

    @ContributesAndroidInjector
    fun contributeMainActivity(): MainActivity?

    @ContributesAndroidInjector
    fun contributeSettingsActivity(): SettingsActivity?

    @ContributesAndroidInjector
    fun contributeSoundsFragment(): SoundsFragment?

    @ContributesAndroidInjector
    fun contributePreSaleFragment(): PreSaleFragment?

    @ContributesAndroidInjector
    fun contributeAfterSaleFragment(): AfterSaleFragment?

    @ContributesAndroidInjector
    fun contributeSleepStandartsActivity(): SleepStandardsActivity?

    @ContributesAndroidInjector
    fun contributeBirthdayActivity(): BirthdayActivity?
}
