/*
 * Holds the birth date chosen on BirthdayActivity and writes it into the Profile stored in Hawk
 * under PROFILE. setNewDate records a non-null date and sets dateIsValid to true. saveDate puts
 * the date on the first baby, first creating a baby with a random UUID id when the list is null or
 * empty. Factory builds the view model from the injected Application.
 */
package com.brarelin.babydreamtracker.ui.birthday

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.models.Baby
import com.brarelin.babydreamtracker.models.Profile
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class BirthdayViewModel(val app: Application) : ObservableAndroidViewModel(app) {

    var date: Date? = null
    var dateIsValid = MutableLiveData(false)

    fun setNewDate(newDate: Date?) {
        // A null date is ignored, leaving both date and dateIsValid unchanged.
        if (newDate != null) {
            date = newDate
            dateIsValid.value = true
        }
    }

    fun saveDate() {
        // Expects a Profile to be stored already, as SplashActivity ensures before opening the
        // birthday screen for the first time.
        val profile = Hawk.get<Profile>("PROFILE")
        val babies = profile.babies
        if (babies.isNullOrEmpty()) {
            profile.babies = mutableListOf(
                Baby().apply {
                    id = UUID.randomUUID().toString()
                    birthDate = date
                }
            )
        } else {
            // Only the first baby is changed; any others keep their dates.
            profile.babies!![0].birthDate = date
        }
        // Writing the profile back is what persists the change, because editing the loaded object
        // alone does not update storage.
        Hawk.put("PROFILE", profile)
    }

    class Factory @Inject constructor(
        var application: Application
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Always builds a BirthdayViewModel, whatever class is requested; the cast to T is
            // unchecked.
            return BirthdayViewModel(application) as T
        }
    }
}
