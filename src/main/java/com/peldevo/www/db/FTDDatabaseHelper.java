/*
 * Creates and migrates the SDK's local SQLite database through one shared helper. getInstance
 * builds the helper lazily, and the platform calls onCreate or onUpgrade when the database is
 * first opened. Table and column names are protected statics, so code in this package builds its
 * queries against the same schema.
 */
package com.peldevo.www.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldevo.www.logical.PELDEVOLogical;

public class FTDDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the platform call onUpgrade with the stored and new versions, which runs
     * each migration step between them.
     */
    private static final int VERSION=2;

    protected static String TABALENAME_FTDSDKDATA="ftdsdkdata";
    private static final String DBNAME="FTDSDKDB";
    protected static String FTDSDKDATA_FIELD_HEADER = "header";
    protected static String FTDSDKDATA_FIELD_BODY = "body";

    protected static String TABALENAME_FTDSDKDATA_SAVE = "peldevo_data_save";
    protected static String FTDSDKDATA_FIELD_SEQ = "event_seq";

    protected static String TABALENAME_SDKTAGS = "ftdsdktags";
    protected static String FTDSDKTAGS_FIELD_TAGS = "tags";

    protected static String TABALENAME_EVENT_FORWARD_RULES = "event_forward_rules";
    protected static String MATCH_TIMES_FIELD_KEY = "rule_key";
    protected static String MATCH_TIMES_FIELD_TIMES = "times";
    protected static String MATCH_TIMES_FIELD_NOWTIMES = "now_times";
    protected static String MATCH_TIMES_FIELD_SUMVALUE = "sum_value";

    protected static String TABALENAME_SP_DATA = "ftd_sp_data";
    protected static String FTDSDKSP_DATA_FIELD_KEY = "sp_key";
    protected static String FTDSDKSP_DATA_FIELD_VALUE = "sp_value";
    /**
     * Volatile so the unlocked read in getInstance never sees a partly built helper.
     */
    private static volatile FTDDatabaseHelper mHelper;
    private FTDDatabaseHelper() {
        // PELDEVOLogical.appContext must be set before the first getInstance call.
        super(PELDEVOLogical.appContext, DBNAME, null, VERSION);
    }
    /**
     * The outer null check skips the lock once the helper exists, and the inner check stops two
     * threads that both saw null from building two helpers.
     */
    public static FTDDatabaseHelper getInstance() {
        if (mHelper == null) {
            synchronized (FTDDatabaseHelper.class) {
                if (mHelper == null) {
                    mHelper = new FTDDatabaseHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * Unlike the other tables this one has no id or primary key, so its rows are told apart only
     * by their stored values.
     */
    final String CREATETABLE_SAVE = "CREATE TABLE IF NOT EXISTS "
            + TABALENAME_FTDSDKDATA_SAVE
            +"("
            + FTDSDKDATA_FIELD_SEQ + " TEXT, "
            + FTDSDKDATA_FIELD_HEADER + " TEXT, "
            + FTDSDKDATA_FIELD_BODY + " TEXT)";

    final String CREATETABLE = "CREATE TABLE IF NOT EXISTS "
            + TABALENAME_FTDSDKDATA
            +"(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FTDSDKDATA_FIELD_HEADER + " TEXT, "
            + FTDSDKDATA_FIELD_BODY + " TEXT)";

    final String SDKTAGS_CREATETABLE = "CREATE TABLE IF NOT EXISTS "
            + TABALENAME_SDKTAGS
            +"(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FTDSDKTAGS_FIELD_TAGS + " TEXT)";

    public static final String RULES_MATCH_CREATETABLE = "CREATE TABLE IF NOT EXISTS "
            + TABALENAME_EVENT_FORWARD_RULES
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MATCH_TIMES_FIELD_KEY + " TEXT, "
            + MATCH_TIMES_FIELD_TIMES + " TEXT, "
            + MATCH_TIMES_FIELD_NOWTIMES + " TEXT, "
            + MATCH_TIMES_FIELD_SUMVALUE + " TEXT)";

    /**
     * sp_key is UNIQUE, so a second row with the same key breaks the constraint, and the outcome
     * depends on how the insert handles conflicts.
     */
    static final String SP_DATA_CREATETABLE = "CREATE TABLE IF NOT EXISTS "
            + TABALENAME_SP_DATA
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +FTDSDKSP_DATA_FIELD_KEY + " TEXT UNIQUE, "
            + FTDSDKSP_DATA_FIELD_VALUE + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE_SAVE);
        db.execSQL(CREATETABLE);
        db.execSQL(SDKTAGS_CREATETABLE);
        db.execSQL(RULES_MATCH_CREATETABLE);
        db.execSQL(SP_DATA_CREATETABLE);
        // A fresh database also runs every migration step from version 1, so new and upgraded
        // installs end with the same schema, and IF NOT EXISTS makes the repeated create harmless.
        onUpgrade(db, 1, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time: from 1 to 2, case 1 runs once, then oldVersion becomes 2
        // and the loop ends. A version with no case just advances.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1:
                    upgrade2Version2(db);
                    break;
            }
            oldVersion++;
        }
    }

    private void upgrade2Version2(SQLiteDatabase db) {
        db.execSQL(CREATETABLE_SAVE);
    }
}
