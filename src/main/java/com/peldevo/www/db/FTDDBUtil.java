package com.peldevo.www.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes FTDDatabaseHelper's tables. Events being sent wait in the save table
 * (peldevo_data_save, by event_seq); events that could not be sent wait in the miss table
 * (ftdsdkdata) until the next flush.
 */
public class FTDDBUtil {
    private static FTDDBUtil mInstance;

    private FTDDBUtil() {
    }

    public static synchronized FTDDBUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FTDDBUtil();
        }
        return mInstance;
    }

    private SQLiteDatabase db() {
        return FTDDatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * One queued event: its miss-table id, header (the action) and body (the event JSON).
     */
    public static class MissRow {
        public final long id;
        public final String header;
        public final String body;

        MissRow(long id, String header, String body) {
            this.id = id;
            this.header = header;
            this.body = body;
        }
    }

    /**
     * Events still in the save table at start were never answered: they move to the miss table.
     */
    public void copySaveTableToMissTable() {
        moveSaveToMiss("", new String[0]);
    }

    public synchronized void insertSave(String seq, String header, String body) {
        ContentValues values = new ContentValues();
        values.put(FTDDatabaseHelper.FTDSDKDATA_FIELD_SEQ, seq);
        values.put(FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER, header);
        values.put(FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY, body);
        db().insert(FTDDatabaseHelper.TABALENAME_FTDSDKDATA_SAVE, null, values);
    }

    public synchronized void deleteSave(String seq) {
        db().delete(FTDDatabaseHelper.TABALENAME_FTDSDKDATA_SAVE, FTDDatabaseHelper.FTDSDKDATA_FIELD_SEQ + " = ?",
                new String[]{seq});
    }

    /**
     * An event that was not accepted leaves the save table for the miss table.
     */
    public void moveSaveToMiss(String seq) {
        moveSaveToMiss(FTDDatabaseHelper.FTDSDKDATA_FIELD_SEQ + " = ?", new String[]{seq});
    }

    /**
     * Moves the save table's rows that match where ("" for all) to the miss table.
     */
    private synchronized void moveSaveToMiss(String where, String[] whereArgs) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO " + FTDDatabaseHelper.TABALENAME_FTDSDKDATA + "("
                    + FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER + ", " + FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY
                    + ") SELECT " + FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER + ", " + FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY
                    + " FROM " + FTDDatabaseHelper.TABALENAME_FTDSDKDATA_SAVE
                    + (where.isEmpty() ? "" : " WHERE " + where), whereArgs);
            db.delete(FTDDatabaseHelper.TABALENAME_FTDSDKDATA_SAVE, where.isEmpty() ? null : where, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A queued event taken for sending again goes back to the save table under seq.
     */
    public synchronized void moveMissToSave(MissRow row, String seq) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            insertSave(seq, row.header, row.body);
            db.delete(FTDDatabaseHelper.TABALENAME_FTDSDKDATA, "id = ?", new String[]{String.valueOf(row.id)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized List<MissRow> selectMiss() {
        List<MissRow> rows = new ArrayList<>();
        Cursor cursor = db().query(FTDDatabaseHelper.TABALENAME_FTDSDKDATA,
                new String[]{"id", FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER, FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                rows.add(new MissRow(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The value stored under key in ftd_sp_data, or "" when there is none.
     */
    public synchronized String selectSpByKey(String key) {
        Cursor cursor = db().query(FTDDatabaseHelper.TABALENAME_SP_DATA,
                new String[]{FTDDatabaseHelper.FTDSDKSP_DATA_FIELD_VALUE},
                FTDDatabaseHelper.FTDSDKSP_DATA_FIELD_KEY + " = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps the first value stored under a key.
     */
    public synchronized void insertSp(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(FTDDatabaseHelper.FTDSDKSP_DATA_FIELD_KEY, key);
        values.put(FTDDatabaseHelper.FTDSDKSP_DATA_FIELD_VALUE, value);
        db().insertWithOnConflict(FTDDatabaseHelper.TABALENAME_SP_DATA, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
