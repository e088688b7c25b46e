/*
 * Holds settings state: an isProMode LiveData written by the activity, and a Profile read from
 * Hawk under the key PROFILE when the view model is created. The profile is not refreshed by
 * itself, so updateProfile must run after another screen saves it for getBabyBirth to see the new
 * date.
 */
package com.brarelin.babydreamtracker.ui.settings

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.models.Profile
import com.brarelin.babydreamtracker.repositories.DreamRepository
import java.util.Date
import javax.inject.Inject

open class SettingsViewModel(
    val app: Application,
    var dreamRepository: DreamRepository
) :
    ObservableAndroidViewModel(app) {


    var isProMode = MutableLiveData<Boolean>()

    var profile: Profile? = Hawk.get("PROFILE")

    // Birth date of the first baby in the profile, if any
    fun getBabyBirth(): Date? = profile?.babies.takeIf { !it.isNullOrEmpty() }?.get(0)?.birthDate

    fun updateProfile() {
        // Hawk returns null when nothing is stored under the key, leaving profile null and
        // getBabyBirth returning null.
        profile = Hawk.get("PROFILE")
    }

    class Factory @Inject constructor(
        var application: Application,
        var dreamRepository: DreamRepository
    ) :
        ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create ignores modelClass and always builds a
         * SettingsViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SettingsViewModel(application, dreamRepository) as T
        }

    }

}
