/*
 * Gives data binding a place to attach and detach change callbacks on a view model: both overrides
 * only edit one PropertyChangeRegistry, which is created with the view model and held for its
 * life.
 */
package com.brarelin.babydreamtracker.base

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel

/**
 * An AndroidViewModel that data binding can observe.
 */
open class ObservableAndroidViewModel(app: Application) : AndroidViewModel(app), Observable {

    private val callbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }
}
