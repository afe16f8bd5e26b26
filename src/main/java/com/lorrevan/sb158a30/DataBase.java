package com.lorrevan.sb158a30;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The eight page tables that MyService fills from the downloaded layouts: one row a button, with
 * its image name, button code and info.
 */
public class DataBase extends SQLiteOpenHelper {

    public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 1; i <= 8; i++) {
            db.execSQL("CREATE TABLE page" + i + "_table (page" + i + "_image TEXT, page" + i + "_button TEXT, page" + i + "_info TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = 1; i <= 8; i++) {
            db.execSQL("DROP TABLE IF EXISTS page" + i + "_table");
        }
        onCreate(db);
    }
}
