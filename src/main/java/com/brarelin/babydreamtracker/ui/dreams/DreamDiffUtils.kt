/*
 * Tells DiffUtil how two Dream lists differ: items match by id, and a matched pair counts as
 * unchanged only when start date, finish date and finished flag all agree, so changes to other
 * fields raise no update.
 */
package com.brarelin.babydreamtracker.ui.dreams

import androidx.recyclerview.widget.DiffUtil

import com.brarelin.babydreamtracker.database.Dream

/**
 * The constructor takes the new list first, then the old one.
 */
class DreamDiffUtils(
    var newList: List<Dream>,
    var oldList: List<Dream>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.startDate == newItem.startDate && oldItem.finishDate == newItem.finishDate &&
                oldItem.isFinished == newItem.isFinished
    }
}
