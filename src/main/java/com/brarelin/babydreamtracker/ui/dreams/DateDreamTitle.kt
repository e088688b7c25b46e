/*
 * Carries a date heading string as a Dream built with an empty argument, and parcels only that
 * string.
 */
package com.brarelin.babydreamtracker.ui.dreams

import android.os.Parcel
import android.os.Parcelable

import com.brarelin.babydreamtracker.database.Dream

class DateDreamTitle(var dateTitle: String = "") : Dream(""), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateTitle)
    }

    companion object CREATOR : Parcelable.Creator<DateDreamTitle> {
        override fun createFromParcel(parcel: Parcel): DateDreamTitle {
            // readString()!! throws if the parcel holds null in place of the title.
            return DateDreamTitle(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DateDreamTitle?> {
            return arrayOfNulls(size)
        }
    }
}
