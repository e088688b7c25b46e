/*
 * Declares the dream data operations, each of which answers through LiveData wrapping a Result, so
 * callers observe outcomes instead of getting values directly; all but getDreams hand back
 * MutableLiveData.
 */
package com.brarelin.babydreamtracker.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.Dream

interface DreamRepository {
    /**
     * Accepts a nullable Dream, so implementations must define the null case.
     */
    fun getDayDreamCount(dream: Dream?): MutableLiveData<Result<Dream>>
    /**
     * Each write method has its own Result type: Long for insert, Int for update and delete.
     */
    fun insertDream(dream: Dream): MutableLiveData<Result<Long>>
    fun geLastFinishedDream(): MutableLiveData<Result<Dream>>
    fun updateDream(dream: Dream): MutableLiveData<Result<Int>>
    fun deleteDream(dream: Dream): MutableLiveData<Result<Int>>
    fun getUnfinishedDream(): MutableLiveData<Result<Dream>>
    /**
     * onlyFinished defaults to false, so unfinished dreams are included unless a caller passes
     * true.
     */
    fun getDreams(isConnected: Boolean, onlyFinished: Boolean = false): LiveData<Result<List<Dream>>>
}
