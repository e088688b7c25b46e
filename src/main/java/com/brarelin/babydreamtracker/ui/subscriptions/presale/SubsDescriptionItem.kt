/*
 * Holds one feature row's icon resource and text for the subscription list.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.presale

data class SubsDescriptionItem(var iconRes: Int,
                               var title: String)
