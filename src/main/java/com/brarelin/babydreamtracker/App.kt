/*
 * Application entry point: onCreate starts Hawk storage and the Mobile Ads SDK, then builds the
 * Dagger component with the context and data modules and injects this instance. androidInjector
 * hands the injected dispatcher to dagger.android so other Android components can be injected.
 */
package com.brarelin.babydreamtracker

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.di.ContextModule
import com.brarelin.babydreamtracker.di.DaggerApplicationComponent
import com.brarelin.babydreamtracker.di.DataModule
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class App : Application(), HasAndroidInjector {

	/**
	 * Set by inject(this) in onCreate; because it is lateinit, reading it earlier throws.
	 */
	@Inject
	lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

	override fun onCreate() {
		super.onCreate()

		Hawk.init(this).build()
		MobileAds.initialize(this)

		DaggerApplicationComponent.builder()
				.contextModule(ContextModule(this))
				.dataModule(DataModule(this))
				.build()
				.inject(this)
	}

	override fun androidInjector(): AndroidInjector<Any> {
		return dispatchingAndroidInjector
	}
}
