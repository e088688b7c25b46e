/*
 * Tells Dagger to supply the repository implementations wherever DreamRepository or
 * PurchasesRepository is requested. These methods have no body, so Dagger must be able to build
 * each implementation on its own.
 */
package com.brarelin.babydreamtracker.di

import com.brarelin.babydreamtracker.repositories.DreamRepository
import com.brarelin.babydreamtracker.repositories.DreamRepositoryImpl
import com.brarelin.babydreamtracker.repositories.PurchasesRepository
import com.brarelin.babydreamtracker.repositories.PurchasesRepositoryImpl
import dagger.Binds
import dagger.Module

@Module
abstract class ImplementationsModule {

    /**
     * The parameter type is what Dagger builds, and the return type is the key it satisfies.
     */
    @Binds
    internal abstract fun bindDreamRepository(dreamRepository: DreamRepositoryImpl): DreamRepository

    @Binds
    internal abstract fun bindPurchasesRepository(purchasesRepositoryImpl: PurchasesRepositoryImpl): PurchasesRepository
}
