/*
 * Creates the SQLite database with the Ahades and Azkar tables. Right after creating them, it
 * hands the open database to DataProvider's insert methods. This happens on first creation and
 * again on every version upgrade.
 */
package com.SyveNex.moicramdan.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SyveNex.moicramdan.data.MoicRamadanContract.AhadesEntry;
import com.SyveNex.moicramdan.data.MoicRamadanContract.AzkarEntry;

public class MoicRamadanDbHelper extends SQLiteOpenHelper
{
    //database configration variables
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "MoicRamadan.db";
/**
 * Built in the constructor so that onCreate, which the framework calls later on first database
 * access, can use it.
 */
private  DataProvider dataProvider = null;
    public MoicRamadanDbHelper(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        dataProvider = new DataProvider(context);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // ahades table
        db.execSQL(" CREATE TABLE "+AhadesEntry.TABLE_NAME +" ( "
                   +AhadesEntry.COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
                   +AhadesEntry.COLUMN_HADES +" TEXT NOT NULL"+")");

        // azkar table
        db.execSQL(" CREATE TABLE "+AzkarEntry.TABLE_NAME+" ( "
                    +AzkarEntry.COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
                    +AzkarEntry.COLUMN_ZEKR +" TEXT NOT NULL, "
                    +AzkarEntry.COLUMN_TIMES + " INTEGER NOT NULL" +")");
        // The inserts must run after both CREATE TABLE statements, since they write into those
        // tables within the same creation call.
        dataProvider.insertAhades(db);
        dataProvider.insertAzkar(db);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Raising DATABASE_VERSION makes upgrades drop both tables, discarding every stored row,
        // before rebuilding.
        db.execSQL("DROP TABLE IF EXISTS "+ AzkarEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ AhadesEntry.TABLE_NAME);

        // Reruns the table creation and the inserts on the now-empty database.
        onCreate(db);
    }
}
