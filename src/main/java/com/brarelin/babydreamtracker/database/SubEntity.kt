/*
 * Holds an id and an optional name for Gson and data binding, and setting name tells bound views
 * to refresh. As a data class, its equality uses only id.
 */
package com.brarelin.babydreamtracker.database

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.Expose
import com.brarelin.babydreamtracker.BR

data class SubEntity(@Expose var id: String) : BaseObservable() {

    @Expose
    @get:Bindable
    var name: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.name)
        }

    constructor() : this("")

}
