/*
 * Shows a list of Dream records in a RecyclerView. onCreateViewHolder inflates the
 * item_recycler_entity data-binding layout into an EntityHolder, and onBindViewHolder hands the
 * Dream at each position to that holder, which sets it as the layout's viewModel. The item count
 * and every bound row are read from the data property.
 */
package com.brarelin.babydreamtracker.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.databinding.ItemRecyclerEntityBinding

class EntityRecyclerAdapter(
    var data: List<Dream>,
    var itemClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent each time a holder is created, so reading it before the first
     * onCreateViewHolder throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding: ItemRecyclerEntityBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_recycler_entity,
                parent,
                false
            )
        return EntityHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntityHolder).showEntity(data[position])
    }

    inner class EntityHolder(var binding: ItemRecyclerEntityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun showEntity(dream: Dream) {
            binding.viewModel = dream
            // Applies the new viewModel at once, so a recycled row shows this dream in the current
            // frame rather than the previous one.
            binding.executePendingBindings()
            binding.container.setOnClickListener {

            }

        }
    }
}
