/*
 * Gives Dagger one Application and one Context for the whole graph; the Context is the
 * application's base context, not the Application object itself.
 */
package com.brarelin.babydreamtracker.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(private val application: Application) {
    @Singleton
    @Provides
    fun provideContext(): Context {
        return application.baseContext
    }

    @Singleton
    @Provides
    fun provideApplication(): Application {
        return application
    }

}
