/*
 * Keeps the liked state of items in a local SQLite database, one row per liked item id, in a table
 * chosen by name. The public update and isDigged calls hand off to a private table helper and turn
 * any exception into a logged false. The helper opens the writable database on first use and runs
 * insert, delete and lookup while locked on itself. Its open helper creates only two tables, so a
 * store works only with one of those two names.
 */
package com.bytedance.awemeopen.domain.digg

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Digg store operation
 */
class DiggStore(storeTableName: String) {

    /**
     * Every call from this store uses the one table name given here.
     */
    private val diggTable = DiggTable(storeTableName)

    /**
     * update digg store and indicate whether store succeed or not
     *
     * ！！！ it should be executed in I/O thread...
     * @param aid aweme id
     * @param isDigg digg or cancel
     * @return true -> store ok, false -> store error
     */
    fun update(context: Context, aid: String, isDigg: Boolean): Boolean {
        try {
            // A like inserts the id and an unlike deletes it. Liking an id that is already stored
            // fails on the UNIQUE column, and unliking an absent id deletes nothing, so both
            // return false.
            if (isDigg) {
                if (diggTable.insert(context, aid)) {
                    return true
                }
            } else {
                if (diggTable.delete(context, aid)) {
                    return true
                }
            }
        } catch (ex: Exception) {
            // The error is logged and swallowed, so callers only see false.
            AoLog.printThrowable(ex)
        }
        return false
    }

    /**
     * Check aid why does digg or not
     *
     * ！！！ it should be executed in I/O thread...
     * @param aid aweme id
     * @return true digg, false not digg
     */
    fun isDigged(context: Context, aid: String): Boolean {
        // A database failure reads as not liked rather than throwing.
        return try {
            diggTable.contains(context, aid)
        } catch (ex: Exception) {
            AoLog.printThrowable(ex)
            false
        }
    }

    private class DiggTable(private val diggTableName: String) {
        private lateinit var dbHelper: DbHelper
        private lateinit var db: SQLiteDatabase

        /**
         * lazily opens the writable database on first use
         */
        private fun openDb(context: Context) {
            // The unlocked check skips the lock once db exists. The second check inside the lock
            // stops two threads from both opening it.
            if (!::db.isInitialized) {
                synchronized(this) {
                    if (!::dbHelper.isInitialized) {
                        // The helper keeps the context from the first call; contexts passed on
                        // later calls are not used for opening.
                        dbHelper = DbHelper(context)
                    }
                    if (!::db.isInitialized) {
                        db = dbHelper.writableDatabase
                    }
                }
            }
        }

        /**
         * insert false only due to exception happen
         */
        @Synchronized
        fun insert(context: Context, awemeId: String): Boolean {
            openDb(context)
            val values = ContentValues()
            values.put(AWEME_ID, awemeId)
            // CONFLICT_ABORT makes a duplicate id fail instead of replacing the row. The row id is
            // compared with 0 because -1 marks a failed insert.
            return db.insertWithOnConflict(
                diggTableName,
                null,
                values,
                SQLiteDatabase.CONFLICT_ABORT
            ) >= 0L
        }

        /**
         * false when nothing was deleted
         */
        @Synchronized
        fun delete(context: Context, awemeId: String): Boolean {
            openDb(context)
            // The UNIQUE id column keeps the removed row count at 0 or 1, so true means the id was
            // present.
            return db.delete(
                diggTableName, "$AWEME_ID = ?", arrayOf(awemeId)
            ) > 0
        }

        /**
         * false when not exists in db
         */
        @Synchronized
        fun contains(context: Context, awemeId: String): Boolean {
            openDb(context)
            val columns = arrayOf(AWEME_ID)
            // The query is limited to one row because only existence matters.
            val cursor: Cursor = db.query(
                diggTableName,
                columns,
                "$AWEME_ID = ?",
                arrayOf(awemeId),
                null,
                null,
                null,
                "1"
            )
            // The cursor is closed after its count is read, then the block yields whether any row
            // matched.
            return cursor.run {
                var result = false
                if (count > 0) {
                    result = true
                }
                close()
                result
            }
        }

        /**
         * Creates both table variants in one database file, so stores for either name share it.
         */
        inner class DbHelper(context: Context) :
            SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE $DIGG_LOCAL_TABLE_NAME (_id INTEGER PRIMARY KEY,$AWEME_ID TEXT,UNIQUE($AWEME_ID))"
                )
                db.execSQL(
                    "CREATE TABLE $YOUNG_DIGG_LOCAL_TABLE_NAME (_id INTEGER PRIMARY KEY,$AWEME_ID TEXT,UNIQUE($AWEME_ID))"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                // Only the step from version 1 to 2 is handled, and it adds the second table. A
                // new database at version 2 already gets both tables from onCreate.
                if (oldVersion == 1 && newVersion == 2) {
                    db.execSQL(
                        "CREATE TABLE $YOUNG_DIGG_LOCAL_TABLE_NAME (_id INTEGER PRIMARY KEY,$AWEME_ID TEXT,UNIQUE($AWEME_ID))"
                    )
                }
            }
        }

        companion object {
            private const val AWEME_ID = "aweme_id"
            private const val DB_NAME = "digg_db"
            /**
             * Raising this runs onUpgrade on existing databases, which only handles the step from
             * 1 to 2.
             */
            private const val DB_VERSION = 2
            const val DIGG_LOCAL_TABLE_NAME = "digg_local_tbl"
            const val YOUNG_DIGG_LOCAL_TABLE_NAME = "young_digg_local_tbl"
        }
    }
}
