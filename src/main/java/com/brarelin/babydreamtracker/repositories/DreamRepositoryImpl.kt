/*
 * Serves Dream records from the app database through LiveData, with a few helpers that fill the
 * same table from the network or from generated data. Each public method makes a fresh
 * MutableLiveData and Result, then launches a coroutine on Main. The DAO work runs on IO through
 * withContext, and the data or the caught exception goes into the Result. Each coroutine assigns
 * liveData.value in finally, so it emits once. getDreams keeps an in-memory list together with the
 * filter it was loaded with. insertDream, updateDream and deleteDream null that list after a
 * successful write, so the next getDreams reads the database again.
 */
package com.brarelin.babydreamtracker.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarelin.babydreamtracker.base.Result
import com.brarelin.babydreamtracker.database.AppDatabase
import com.brarelin.babydreamtracker.database.Dream
import com.brarelin.babydreamtracker.network.NetworkService
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both dependencies arrive through the injected constructor. Only database is read by the public
 * methods; network is used only by retrieveEntitiesFromNetwork.
 */
class DreamRepositoryImpl @Inject constructor(
    var network: NetworkService,
    var database: AppDatabase
) : DreamRepository {

    /**
     * Cached result of the last getDreams load. Null means the next call must query the database.
     * Writes reset only this field, not availableOnlyFinished.
     */
    var availableDreams: List<Dream>? = null
    // The filter that availableDreams was loaded with.
    var availableOnlyFinished: Boolean? = null

    /**
     * On a cache hit the value is set before returning. On a miss the LiveData is returned empty
     * and gets its value later on Main. For example, a call with true followed by one with false
     * misses the cache because the filter differs.
     */
    override fun getDreams(isConnected: Boolean, onlyFinished: Boolean): LiveData<Result<List<Dream>>> {
        val liveData = MutableLiveData<Result<List<Dream>>>()
        val dataResult = Result<List<Dream>>()
        // The property is copied to a local so it can be smart-cast to non-null in the else
        // branch; a mutable property cannot be smart-cast.
        val localAvailableDreams = availableDreams
        // Once the cache is filled, later calls with the same onlyFinished return it, until a
        // write through this repository clears it.
        if (localAvailableDreams == null || availableOnlyFinished != onlyFinished) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The cache and its filter are set only after the query returns, so a failed
                    // query leaves the old cache untouched.
                    availableDreams = retrieveEntitiesFromDatabase(onlyFinished)
                    availableOnlyFinished = onlyFinished
                    dataResult.setData(availableDreams)
                } catch (exception: Exception) {
                    dataResult.setError(exception)
                } finally {
                    // LiveData.setValue must run on the main thread, which is why the coroutine is
                    // launched on Dispatchers.Main.
                    liveData.value = dataResult
                }
            }
        } else {
            dataResult.setData(localAvailableDreams)
            liveData.value = dataResult
        }

        return liveData
    }

    /**
     * execute() blocks, so it runs on IO. An unsuccessful response or a null body becomes an empty
     * list, which is still passed to saveEntitiesToDatabase.
     */
    private suspend fun retrieveEntitiesFromNetwork(): List<Dream> {
        return withContext(Dispatchers.IO) {
            val response = network.getEntities.execute()
            val dreams = if (response.isSuccessful) {
                response.body() ?: ArrayList()
            } else {
                ArrayList()
            }

            saveEntitiesToDatabase(dreams)
            dreams
        }
    }

    /**
     * The filter picks the DAO query. The result may be null, and that null is passed on to
     * setData.
     */
    private suspend fun retrieveEntitiesFromDatabase(onlyFinished: Boolean): List<Dream>? {
        return withContext(Dispatchers.IO) {
            if (onlyFinished) database.dreamDao.getOnlyFinishedDreams() else database.dreamDao.getAll()
        }
    }

    /**
     * Builds 1001 dreams with ids "0" to "1000", each lasting 7,200,000 ms (2 hours), and inserts
     * them on the calling thread.
     */
    private fun createTestData() {
        val dreams = ArrayList<Dream>()
        var i = 0
        while (true) {
            val next = i + 1
            val dream = Dream(i.toString())
            // For i = 2, offset is 3,600,002 ms. The start is then now − 16,200,000 + 3,600,002 =
            // now − 12,599,998 ms.
            val offset = i + 3600000L
            val startDate = Date()
            // starts 4.5 hours ago
            startDate.time = System.currentTimeMillis() - 16200000 + offset
            dream.startDate = startDate
            val finishDate = Date()
            // finishes 2.5 hours ago
            finishDate.time = System.currentTimeMillis() - 9000000 + offset
            dream.finishDate = finishDate
            dream.isFinished = true
            dreams.add(dream)
            // The check comes after the add, so the dream for i = 1000 is included before the loop
            // stops.
            if (next > 1000) {
                break
            }
            i = next
        }
        database.dreamDao.insertAll(dreams)
    }

    private suspend fun saveEntitiesToDatabase(dreams: List<Dream>) {
        withContext(Dispatchers.IO) {
            database.dreamDao.insertAll(dreams)
        }
    }

    /**
     * The Long from insertOrUpdate becomes the data. If it throws, the cache is kept and the
     * exception becomes the error.
     */
    override fun insertDream(dream: Dream): MutableLiveData<Result<Long>> {
        val liveData = MutableLiveData<Result<Long>>()
        val dataResult = Result<Long>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    dataResult.setData(database.dreamDao.insertOrUpdate(dream))
                }
                availableDreams = null
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData
    }

    /**
     * This uses the same insertOrUpdate as insertDream, narrows its Long with toInt(), and logs
     * the value at error level.
     */
    override fun updateDream(dream: Dream): MutableLiveData<Result<Int>>  {
        val liveData = MutableLiveData<Result<Int>>()
        val dataResult = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val res = database.dreamDao.insertOrUpdate(dream)
                    Log.e("update db rows", res.toString())
                    dataResult.setData(res.toInt())
                }
                availableDreams = null
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData
    }

    /**
     * This is a read-only call, so the getDreams cache is left as it is.
     */
    override fun getUnfinishedDream(): MutableLiveData<Result<Dream>>  {
        val liveData = MutableLiveData<Result<Dream>>()
        val dataResult = Result<Dream>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val dreams = database.dreamDao.getUnfinishedDream()
                    // The DAO returns the latest dream, finished or not, so its first row is used
                    // only while unfinished. A finished dream, or a null or empty list, becomes an
                    // error result.
                    if (!dreams.isNullOrEmpty() && dreams[0]?.isFinished == false) dataResult.setData(dreams[0])
                    else dataResult.setError(Exception("Unfinished dream is not found"))
                }
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData
    }

    /**
     * The first row of the DAO result is taken as the last finished dream. A null or empty result
     * becomes an error.
     */
    override fun geLastFinishedDream(): MutableLiveData<Result<Dream>>  {
        val liveData = MutableLiveData<Result<Dream>>()
        val dataResult = Result<Dream>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val dreams = database.dreamDao.getLastFinishedDream()
                    if (!dreams.isNullOrEmpty()) dataResult.setData(dreams[0])
                    else dataResult.setError(Exception("Finished dream is not found"))
                }
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData
    }

    /**
     * The Int from delete becomes the data, and the cache is cleared only after the delete
     * returns.
     */
    override fun deleteDream(dream: Dream): MutableLiveData<Result<Int>>  {
        val liveData = MutableLiveData<Result<Int>>()
        val dataResult = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    dataResult.setData(database.dreamDao.delete(dream))
                }
                availableDreams = null
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData
    }

    /**
     * Finds the finished dreams of the local day holding dream.startDate, then writes this dream's
     * position within that day into dream.dayCount. The same object is returned as the data.
     */
    override fun getDayDreamCount(dream: Dream?): MutableLiveData<Result<Dream>>  {
        val liveData = MutableLiveData<Result<Dream>>()
        val dataResult = Result<Dream>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val date =  dream?.startDate
                    if (dream != null && date != null) {

                        // Calendar.getInstance uses the default time zone and locale, so "day"
                        // means the device's local day.
                        val startCalendar = Calendar.getInstance()
                        startCalendar.time = date

                        // Only the hour, minute and second are reset here; the millisecond field
                        // keeps the value from startDate.
                        startCalendar[Calendar.HOUR_OF_DAY] = 0
                        startCalendar[Calendar.MINUTE] = 0
                        startCalendar[Calendar.SECOND] = 0

                        // The window ends exactly 86,400,000 ms after the computed start.
                        val endCalendar = Calendar.getInstance()
                        // one day later
                        endCalendar.timeInMillis = startCalendar.timeInMillis + 86400000L
                        // The query's OR also returns the day's unfinished dreams, so only the
                        // finished ones are kept.
                        val dreamsQuery = database.dreamDao.getAll(startCalendar.timeInMillis, endCalendar.timeInMillis, 1).filter { it.isFinished }
                        // With four finished dreams that day and the match at index 1, dayCount is
                        // 4 − 1 = 3, the third dream of the day.
                        dreamsQuery?.forEachIndexed { index, dreamFromList ->
                            if (dreamFromList.id == dream.id) {
                                // dayCount is the 1-based position of this dream in the day's
                                // list counted from the earliest (the DAO's order is newest
                                // first). If no id matches, setData is never called.
                                dream.dayCount =  dreamsQuery.size - index
                                dataResult.setData(dream)
                            }
                        } ?: dataResult.setError(Exception("start date is null"))
                    } else {
                        // A null dream and a null startDate produce the same error message.
                        dataResult.setError(Exception("start date is null"))
                    }
                }
            } catch (exception: Exception) {
                dataResult.setError(exception)
            } finally {
                liveData.value = dataResult
            }
        }
        return liveData

    }
}
