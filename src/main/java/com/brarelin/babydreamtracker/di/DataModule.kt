/*
 * Builds the Room database as soon as the module is constructed and hands that one instance out.
 * The network service is made from a fixed base URL.
 */
package com.brarelin.babydreamtracker.di

import android.content.Context
import com.brarelin.babydreamtracker.database.AppDatabase
import com.brarelin.babydreamtracker.network.NetworkService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
open class DataModule(context: Context) {
    private var database: AppDatabase? = null

    @Singleton
    @Provides
    open fun provideNetworkService(): NetworkService {
        return NetworkService.Factory.getAuthRetrofitService("https://api.jsonbin.io/b/YOUR_BIN_ID/")!!
    }

    @Singleton
    @Provides
    open fun providesDatabase(): AppDatabase {
        // Throws NullPointerException if getAppDataBase returned null.
        return database!!
    }

    /**
     * Runs after the null initializer of database because it comes later in the class, so the
     * assignment is kept.
     */
    init {
        database = AppDatabase.getAppDataBase(context)
    }
}
