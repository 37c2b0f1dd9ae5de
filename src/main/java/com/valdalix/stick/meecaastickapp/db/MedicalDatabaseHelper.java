/*
 * Opens the SQLite file Medical.db at schema version 1 and, the first time the file is created,
 * builds one Medical table of per-member readings keyed by an auto-incremented id.
 */
package com.valdalix.stick.meecaastickapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MedicalDatabaseHelper extends SQLiteOpenHelper {

    //创建表需要的sql语句
    private static final String CREATE_DATABASE = "create table Medical ("
            + "id integer primary key autoincrement, "
            + "mid LONG, "
            + "member TEXT, "
            + "timestamp LONG, "
            + "temperature TEXT, "
            + "symptoms LONG, "
            + "medical LONG, "
            + "describe TEXT, "
            + "maxtemp FLOAT, "
            + "type INT, "
            + "isuploaded INT)";


    public MedicalDatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the
        // table statement runs once per install.
        super(context, "Medical.db", null, 1);
    }
    //创建数据库表
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
