/*
 * Binds each SubsDescriptionItem to a row inflated from item_recycler_subscription, setting the
 * row's icon image and title text from the item at the bound position.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.presale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.babydreamtracker.R

/**
 * Rows of pro features, each an icon and a title. setData does not notify; callers do.
 */
class SubscriptionRecyclerAdapter(private var list: List<SubsDescriptionItem>) :
    RecyclerView.Adapter<SubscriptionRecyclerAdapter.ItemHolder>() {

    fun setData(list: List<SubsDescriptionItem>) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent only lends
        // its layout params.
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_subscription, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Both lookups run on every bind, since the holder keeps only the row view and no child
        // references.
        holder.view.findViewById<ImageView>(R.id.icon).setImageResource(list[position].iconRes)
        holder.view.findViewById<TextView>(R.id.title).text = list[position].title
    }

    class ItemHolder(val view: View) : RecyclerView.ViewHolder(view)
}
