/*
 * Holds one sound's resource id, name, selection, playback and pro flags.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds

data class Sound(
    var resId: Int,
    var name: String,
    var isSelected: Boolean,
    var isPlaying: Boolean = false,
    var isPro: Boolean,
)
