/*
 * Builds the fixed list of four sounds and keeps the chosen one in Hawk under "SELECTED_SOUND".
 * getSounds marks a sound selected when its raw resource id matches the stored value, and
 * selectSound writes that value, so the next getSounds call reflects the choice. The first sound
 * is always available; the other three are available only while isProMode holds true.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.base.ObservableAndroidViewModel
import com.brarelin.babydreamtracker.repositories.DreamRepository
import javax.inject.Inject

open class SoundsViewModel(val app: Application, var dreamRepository: DreamRepository) : ObservableAndroidViewModel(app) {
    /**
     * Read at each getSounds call, so a list already returned does not change when this value
     * changes; the list must be built again.
     */
    private var isProMode = MutableLiveData<Boolean>()

    fun isProMode() = isProMode

    fun getSounds() : List<Sound> {
        // Falls back to white_noise, so white noise is checked when nothing is stored yet.
        val selectedSound: Int? = Hawk.get("SELECTED_SOUND",R.raw.white_noise)
        return mutableListOf(
                Sound(R.raw.white_noise, app.baseContext.getString(R.string.sound_1), selectedSound != null
                        && R.raw.white_noise == selectedSound, isPro = true),
                Sound(R.raw.heart_noise, app.baseContext.getString(R.string.sound_2), selectedSound != null
                        && R.raw.heart_noise == selectedSound, isPro = isProMode.value ?: false),
                Sound(R.raw.rain_noise, app.baseContext.getString(R.string.sound_3), selectedSound != null
                        && R.raw.rain_noise == selectedSound, isPro = isProMode.value ?: false),
                Sound(R.raw.sea_noise, app.baseContext.getString(R.string.sound_4), selectedSound != null
                        && R.raw.sea_noise == selectedSound, isPro = isProMode.value ?: false)
        )
    }

    fun selectSound(sound: Sound){
        Hawk.put("SELECTED_SOUND", sound.resId)
    }

    class Factory @Inject constructor(var application: Application,
                                      var dreamRepository: DreamRepository) : ViewModelProvider.Factory {
        /**
         * Returns a new SoundsViewModel built from the injected application and repository.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SoundsViewModel(application, dreamRepository) as T
        }
    }
}
