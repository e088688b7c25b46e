/*
 * Declares the Room queries over DreamEntity; each call blocks until the database answers. The
 * filtered lists come newest first by start date, except getLastFinishedDream, which sorts by
 * finish date. In the ranged getAll, AND binds tighter than OR, so a row matches when its start
 * date is in range, or when fromStartDate is 0 and its finished flag equals onlyFinished.
 */
package com.brarelin.babydreamtracker.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DreamDao {
    @Query("SELECT * FROM dreamentity")
    fun getAll(): List<Dream>

    @Query("select * from dreamentity where DreamEntity_IsFinished = 1 order by DreamEntity_StartDate desc")
    fun getOnlyFinishedDreams(): List<Dream>

    /**
     * Takes the newest row by start date whether or not it is finished, so the list holds at most
     * one item.
     */
    @Query("select * from dreamentity order by DreamEntity_StartDate desc limit 1")
    fun getUnfinishedDream(): List<Dream?>?

    @Query("select * from dreamentity WHERE DreamEntity_StartDate between :fromStartDate and :toStartDate or :fromStartDate = 0 AND DreamEntity_IsFinished = :onlyFinished order by DreamEntity_StartDate desc")
    fun getAll(fromStartDate: Long, toStartDate: Long, onlyFinished: Int): List<Dream>

    @Query("select * from dreamentity WHERE DreamEntity_Id like :id limit 1")
    operator fun get(id: String?): Dream

    /**
     * A row whose id already exists is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dreams: List<Dream>): List<Long>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(dream: Dream): Long

    @Delete
    fun delete(dream: Dream): Int

    @Query("DELETE FROM dreamentity")
    fun deleteAll()

    @Query("select * from dreamentity where DreamEntity_IsFinished = 1 order by DreamEntity_FinishDate desc limit 1")
    fun getLastFinishedDream(): List<Dream?>?
}
