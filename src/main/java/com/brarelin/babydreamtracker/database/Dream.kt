/*
 * Stores one sleep period as a Room row in the DreamEntity table and exposes it to data binding
 * and to Parcels. A dream's identity is its id alone: equality, hashing and parcelling use only
 * the id, so two objects with different dates count as the same dream. The start, finish and
 * finished fields are persisted and marked for Gson, while dayCount and isActivePeriod live only
 * in memory.
 */
package com.brarelin.babydreamtracker.database

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import java.util.Date

@Entity(tableName = "DreamEntity")
open class Dream(
    @Expose @PrimaryKey @ColumnInfo(name = "DreamEntity_Id") var id: String) : BaseObservable(), Parcelable {

    @Expose
    @ColumnInfo(name = "DreamEntity_StartDate")
    @get:Bindable
    var startDate: Date? = null

    @Expose
    @ColumnInfo(name = "DreamEntity_FinishDate")
    @get:Bindable
    var finishDate: Date? = null

    @Expose
    @ColumnInfo(name = "DreamEntity_IsFinished")
    @get:Bindable
    var isFinished: Boolean = false

    /**
     * Not a column, so every dream just read from the database has -1 here until code sets it.
     */
    @Ignore
    var dayCount: Int = -1

    @Ignore
    var isActivePeriod: Boolean = false

    constructor() : this("")

    override fun toString(): String {
        return "$id, $startDate, $finishDate, $isFinished"
    }

    /**
     * Copies the three stored fields and dayCount; isActivePeriod stays false in the copy.
     */
    constructor(dream: Dream) : this(dream.id) {
        startDate = dream.startDate
        finishDate = dream.finishDate
        isFinished = dream.isFinished
        dayCount = dream.dayCount
    }

    /**
     * Dreams are equal when their ids match, whatever their dates or state; null or any other type
     * is not equal. The hash follows the id too.
     */
    override fun equals(obj: Any?): Boolean {
        return id == (obj as? Dream)?.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int {
        return 0
    }

    // Only the id is parcelled; the rest is reloaded from the database.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<Dream> = object : Creator<Dream> {
            override fun createFromParcel(parcel: Parcel): Dream {
                // Throws if the parcel holds a null string; writeToParcel writes the non-null id,
                // so a dream's own parcel reads back.
                return Dream(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Dream?> {
                return arrayOfNulls(size)
            }
        }
    }
}
