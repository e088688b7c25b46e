package com.brarelin.babydreamtracker.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Dream::class], version = 5)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract val dreamDao: DreamDao

    companion object {
        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * Returns the shared database, building it only on the first call, or the first call after
         * destroyDataBase.
         */
        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // The application context is used so the database holds no Activity alive. A
                    // thread that waited for the lock keeps the instance that the first one built.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "babydreamtracker.db"
                    ).build()
                }
            }
            return INSTANCE
        }

        /**
         * Only drops the cached reference. The next getAppDataBase call builds a new instance.
         */
        fun destroyDataBase() {
            INSTANCE = null
        }
    }
}
