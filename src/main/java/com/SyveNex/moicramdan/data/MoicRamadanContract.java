package com.SyveNex.moicramdan.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Shared names for the content provider's authority, paths, MIME types, tables and columns.
 * Provider, database helper and callers must all use these same constants.
 */
public class MoicRamadanContract
{

    //The "Store authority" for the content provider
    public static final String CONTENT_AUTHORITY = "org.moic.moicramadan";
    //base URI for all of the content provider requests
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    //possible paths that appended to base content to form data retrive URI
    public static final String PATH_AZKAR = "AZKAR";
    // hadith table

    public static final String PATH_AHADES = "AHADES";
    /**
     * Rows are keyed by COLUMN_ID ("ID"), not by BaseColumns._ID.
     */
    public static final class AhadesEntry implements BaseColumns
    {
        // the mime type of the directory of items
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_AHADES;

        //THe mime type of a single item from this table . used with content provider
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_AHADES;
        //abslute URI for the ahades entry

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_AHADES).build();
        //Table Ahades columns name

        public static final String TABLE_NAME = "Ahades";
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_HADES = "HADES";
        public static Uri buildHadesrUri(long id)
        {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }


    }
    /**
     * Each zekr row has its text and a TIMES repetition count.
     */
    public static final class AzkarEntry implements BaseColumns
    {
        //MIME type of the directory of items
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_AZKAR;
        // MIME type of a single item
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE+ "/" + CONTENT_AUTHORITY + "/" + PATH_AZKAR;
        //the entry URI for the zakar Entry

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_AZKAR).build();

        //Zakar Columns Names
        public static final String TABLE_NAME = "Azkar";
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_ZEKR = "ZEKR";
        public static final String COLUMN_TIMES= "TIMES";

        //build the generated ID into a URI which will point to the zekr row
        public static Uri buildZekrUri(long id)
        {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }
}
