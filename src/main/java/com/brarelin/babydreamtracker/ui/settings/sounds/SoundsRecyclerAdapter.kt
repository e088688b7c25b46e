/*
 * Shows a list of sounds, one row each, with a name, a selection radio button, a Pro label and a
 * play/pause button. It passes user actions back through the two callbacks given at construction.
 * The adapter changes the Sound objects in data directly. Selecting a sound clears isSelected on
 * the others, and starting playback clears isPlaying on the others. The changed rows are then
 * redrawn with notifyItemChanged, so a click leaves no other row checked or playing.
 */
package com.brarelin.babydreamtracker.ui.settings.sounds

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brarelin.babydreamtracker.R
import kotlinx.android.synthetic.main.item_recycler_sounds.view.*

class SoundsRecyclerAdapter (var data: List<Sound>, var selectSound:(sound: Sound) -> Unit,
                             var playClick:(sound: Sound, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // Set from the parent in each onCreateViewHolder call, so it is not ready before the first row
    // is created.
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_sounds, parent, false)
        return EntityHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntityHolder).showEntity(data[position])
    }

    // Binds one Sound into a row; showEntity runs on every bind, so its listeners are replaced
    // each time and act on the newly bound sound.
    inner class EntityHolder(var view: View) : RecyclerView.ViewHolder(view){
        fun showEntity(sound: Sound){
            view.soundName.text = sound.name
            view.selectedButton.isChecked = sound.isSelected

            view.selectedButton.setOnClickListener { changeSoundSelecting(sound) }
            view.itemSounds.setOnClickListener { changeSoundSelecting(sound) }

            // Available sounds can be selected and hide the Pro label
            if (sound.isPro){
                view.proLabel.visibility = View.INVISIBLE
                view.selectedButton.isEnabled = true
            } else {
                view.proLabel.visibility = View.VISIBLE
                view.selectedButton.isEnabled = false
            }

            // Show play or pause icon depending on playback state
            if (!sound.isPlaying){
                view.playButton.setImageResource(R.drawable.ic_play)
            } else {
                view.playButton.setImageResource(R.drawable.ic_pause)
            }

            // OnClick on playButton
            view.playButton.setOnClickListener {
                // First stops any other playing sound, redraws its row and reports it through
                // playClick, so two sounds never play at once.
                for((index, sound) in data.withIndex()){
                    if (sound.isPlaying && index != adapterPosition) {
                        sound.isPlaying = false
                        notifyItemChanged(index)
                        playClick(sound, adapterPosition)
                    }
                }
                // Toggles this sound; the icon is changed here directly instead of waiting for a
                // rebind.
                if (!sound.isPlaying){
                    view.playButton.setImageResource(R.drawable.ic_pause)
                    sound.isPlaying = true
                } else {
                    view.playButton.setImageResource(R.drawable.ic_play)
                    sound.isPlaying = false
                }
                playClick(sound, adapterPosition)
            }
        }

        /**
         * Only sounds with isPro true can become selected here; for the others, selectSound is
         * called without changing any flag.
         */
        private fun changeSoundSelecting(sound: Sound){
            Log.e("adapter",  "${sound.isSelected} ${sound.name}")
            if (sound.isPro){
                // Clicking the sound that is already selected does nothing.
                if (sound.isSelected)
                    return
                else {
                    // The lambda's sound shadows the parameter; after the loop, sound again means
                    // the clicked one.
                    data.forEachIndexed { i, sound ->
                        if (sound.isSelected) {
                            sound.isSelected = false
                            notifyItemChanged(i)
                        }
                    }
                    sound.isSelected = true
                    view.selectedButton.isChecked = true
                    selectSound(sound)
                }
            } else selectSound(sound)
        }
    }
}
