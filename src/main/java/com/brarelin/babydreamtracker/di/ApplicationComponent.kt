/*
 * Root Dagger graph built from five modules, in which @Singleton bindings live once per built
 * component. The builder takes ContextModule and DataModule instances before build(), and
 * inject(app) then fills App's injected fields.
 */
package com.brarelin.babydreamtracker.di

import com.brarelin.babydreamtracker.App
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ContextModule::class,
        DataModule::class,
        ContributorsModule::class,
        ImplementationsModule::class
    ]
)
interface ApplicationComponent {

    @Component.Builder
    interface Builder {
        fun contextModule(contextModule: ContextModule): Builder

        fun dataModule(dataModule: DataModule): Builder

        fun build(): ApplicationComponent
    }

    fun inject(app: App)
}
