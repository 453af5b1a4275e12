/*
 * Implements WifiProviderCache on a single SQLite table. save writes one row per key with its
 * expiry time, the two lookups read a row back by the kind of key, and deleteExpired and deleteAll
 * prune the table. Lookups do not check the expiry, so an expired row is still returned until
 * deleteExpired runs. The database is opened lazily through readableDatabase and writableDatabase.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zalrobex.weplansdk.WifiProviderCache
import com.zalrobex.weplansdk.WifiProviderData

/**
 * WiFi providers kept in a table of their own. As in the in-memory cache, a provider is keyed by
 * its BSSID, or by its private IP when the BSSID is unknown, and a later save with the same key
 * replaces the earlier row.
 */
class SqliteWifiProviderDataSource(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), WifiProviderCache {

    override fun onCreate(db: SQLiteDatabase) {
        // The primary key pairs the flag with the key, so a BSSID and an IP with the same text
        // stay in separate rows.
        db.execSQL("CREATE TABLE $TABLE (" +
                "$COLUMN_UNKNOWN_BSSID INTEGER NOT NULL, " +
                "$COLUMN_KEY TEXT NOT NULL, " +
                "$COLUMN_BSSID TEXT NOT NULL, " +
                "$COLUMN_IP TEXT NOT NULL, " +
                "$COLUMN_PROVIDER TEXT NOT NULL, " +
                "$COLUMN_EXPIRES_AT INTEGER NOT NULL, " +
                "PRIMARY KEY ($COLUMN_UNKNOWN_BSSID, $COLUMN_KEY))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only version 1 exists.
    }

    override fun deleteAll() {
        writableDatabase.delete(TABLE, null, null)
    }

    override fun deleteExpired() {
        // Deletes rows that expire strictly earlier than now in epoch milliseconds, so a row
        // expiring this very millisecond stays.
        writableDatabase.delete(TABLE, "$COLUMN_EXPIRES_AT < ?",
            arrayOf(System.currentTimeMillis().toString()))
    }

    override fun getByBssid(bssid: String): WifiProviderData? {
        return find(false, bssid)
    }

    override fun getUnknownWifiProviderByIp(ip: String): WifiProviderData? {
        return find(true, ip)
    }

    override fun save(data: WifiProviderData) {
        val values = ContentValues().apply {
            // Stored as 1 or 0, matching the strings that find passes.
            put(COLUMN_UNKNOWN_BSSID, if (data.isUnknownBssid) 1 else 0)
            // The key column takes the IP for an unknown BSSID and the BSSID otherwise, as find
            // expects.
            put(COLUMN_KEY, if (data.isUnknownBssid) data.privateIp else data.wifiBssid)
            put(COLUMN_BSSID, data.wifiBssid)
            put(COLUMN_IP, data.privateIp)
            put(COLUMN_PROVIDER, data.providerName)
            put(COLUMN_EXPIRES_AT, data.expiresAt)
        }
        // REPLACE removes any row with the same primary key before inserting, so one row per key
        // remains.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun find(unknownBssid: Boolean, key: String): WifiProviderData? {
        // use closes the cursor on every return path.
        readableDatabase.query(TABLE, null, "$COLUMN_UNKNOWN_BSSID = ? AND $COLUMN_KEY = ?",
            arrayOf(if (unknownBssid) "1" else "0", key), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) {
                return null
            }
            // The primary key allows at most one match, so the first row is the only one.
            return WifiProviderData(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BSSID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IP)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROVIDER)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_EXPIRES_AT)))
        }
    }

    companion object {
        private const val DATABASE_NAME = "wifi_provider.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "wifi_provider"
        private const val COLUMN_UNKNOWN_BSSID = "unknown_bssid"
        private const val COLUMN_KEY = "lookup_key"
        private const val COLUMN_BSSID = "wifi_bssid"
        private const val COLUMN_IP = "private_ip"
        private const val COLUMN_PROVIDER = "provider_name"
        private const val COLUMN_EXPIRES_AT = "expires_at"
    }
}
