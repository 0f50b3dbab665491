/*
 * Holds two fixed lists of Arabic text: ahadith, and azkar where each zekr has a repeat count.
 * insertAhades and insertAzkar write them into their tables through a database the caller hands
 * in, and getAhades and getAzkar read them back as Hades and Zekr objects. The insert methods
 * never open or close that database. Each getter builds its own MoicRamadanDbHelper, queries the
 * whole table sorted by COLUMN_ID, and closes the cursor and helper before returning. Because
 * reads sort by ID, callers see rows in array order; the tests check the first and last entries.
 */
package com.SyveNex.moicramdan.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SyveNex.moicramdan.data.MoicRamadanContract.AhadesEntry;
import com.SyveNex.moicramdan.data.MoicRamadanContract.AzkarEntry;

import java.util.ArrayList;

/**
 * Seeds the fixed azkar and ahadith rows and reads them back in ID order.
 */
public class DataProvider
{
    private static final String[] AHADES = {
            "إنما الأعمال بالنيات، وإنما لكل امرئ ما نوى (متفق عليه)",
            "من صام رمضان إيمانا واحتسابا غفر له ما تقدم من ذنبه (متفق عليه)",
            "من قام رمضان إيمانا واحتسابا غفر له ما تقدم من ذنبه (متفق عليه)",
            "تسحروا فإن في السحور بركة (متفق عليه)",
            "لا يزال الناس بخير ما عجلوا الفطر (متفق عليه)",
            "خيركم من تعلم القرآن وعلمه (رواه البخاري)",
            "اقرءوا القرآن فإنه يأتي يوم القيامة شفيعا لأصحابه (رواه مسلم)",
            "لا يؤمن أحدكم حتى يحب لأخيه ما يحب لنفسه (متفق عليه)",
            "الكلمة الطيبة صدقة (متفق عليه)",
            "من كان يؤمن بالله واليوم الآخر فليقل خيرا أو ليصمت (متفق عليه)"};

    private static final String[] AZKAR = {
            "أصبحنا وأصبح الملك لله، والحمد لله، لا إله إلا الله وحده لا شريك له، له الملك وله الحمد وهو على كل شيء قدير",
            "اللهم بك أصبحنا، وبك أمسينا، وبك نحيا، وبك نموت، وإليك النشور",
            "اللهم أنت ربي لا إله إلا أنت، خلقتني وأنا عبدك، وأنا على عهدك ووعدك ما استطعت، أعوذ بك من شر ما صنعت، أبوء لك بنعمتك علي، وأبوء بذنبي فاغفر لي فإنه لا يغفر الذنوب إلا أنت",
            "قل هو الله أحد، قل أعوذ برب الفلق، قل أعوذ برب الناس",
            "بسم الله الذي لا يضر مع اسمه شيء في الأرض ولا في السماء وهو السميع العليم",
            "رضيت بالله ربا، وبالإسلام دينا، وبمحمد صلى الله عليه وسلم نبيا",
            "اللهم عافني في بدني، اللهم عافني في سمعي، اللهم عافني في بصري، لا إله إلا أنت",
            "حسبي الله لا إله إلا هو عليه توكلت وهو رب العرش العظيم",
            "أعوذ بكلمات الله التامات من شر ما خلق",
            "سبحان الله وبحمده"};
    /**
     * Parallel to AZKAR: entry i is the repeat count for AZKAR[i], so the last zekr gets 100. Both
     * arrays must keep the same length, because insertAzkar indexes this one with AZKAR's index
     * and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] AZKAR_TIMES = {1, 1, 1, 3, 3, 3, 3, 7, 3, 100};

    /**
     * One row of the azkar table: its text and repeat count, filled field by field in getAzkar.
     */
    public static class Zekr
    {
        public String zekr;
        public int times;
    }

    public static class Hades
    {
        public String hades;
    }

    /**
     * Used only to build a fresh helper on every read.
     */
    private final Context context;

    public DataProvider(Context context)
    {
        // No helper is built here: MoicRamadanDbHelper builds this provider in its own constructor.
        this.context = context;
    }

    /**
     * Adds one row per AHADES entry and leaves the ID column to the table; the caller owns db and
     * any transaction. Nothing checks for existing rows, so a second call inserts every hadith
     * again.
     */
    public void insertAhades(SQLiteDatabase db)
    {
        for (String hades : AHADES)
        {
            ContentValues values = new ContentValues();
            values.put(AhadesEntry.COLUMN_HADES, hades);
            db.insert(AhadesEntry.TABLE_NAME, null, values);
        }
    }

    /**
     * Same as insertAhades, but writes each zekr together with the count at the same index.
     */
    public void insertAzkar(SQLiteDatabase db)
    {
        for (int i = 0; i < AZKAR.length; i++)
        {
            ContentValues values = new ContentValues();
            values.put(AzkarEntry.COLUMN_ZEKR, AZKAR[i]);
            values.put(AzkarEntry.COLUMN_TIMES, AZKAR_TIMES[i]);
            db.insert(AzkarEntry.TABLE_NAME, null, values);
        }
    }

    public ArrayList<Zekr> getAzkar()
    {
        ArrayList<Zekr> azkar = new ArrayList<>();
        MoicRamadanDbHelper dbHelper = new MoicRamadanDbHelper(context);
        // The null arguments select every column of every row with no grouping; only the ordering
        // by COLUMN_ID is set. An empty table gives an empty list.
        Cursor cursor = dbHelper.getReadableDatabase().query(AzkarEntry.TABLE_NAME, null, null, null, null, null, AzkarEntry.COLUMN_ID);
        while (cursor.moveToNext())
        {
            Zekr zekr = new Zekr();
            // getColumnIndexOrThrow raises IllegalArgumentException when the column is missing
            // instead of returning -1.
            zekr.zekr = cursor.getString(cursor.getColumnIndexOrThrow(AzkarEntry.COLUMN_ZEKR));
            zekr.times = cursor.getInt(cursor.getColumnIndexOrThrow(AzkarEntry.COLUMN_TIMES));
            azkar.add(zekr);
        }
        // The cursor and helper are closed after the loop, so the returned objects hold plain
        // values and no cursor.
        cursor.close();
        dbHelper.close();
        return azkar;
    }

    public ArrayList<Hades> getAhades()
    {
        ArrayList<Hades> ahades = new ArrayList<>();
        MoicRamadanDbHelper dbHelper = new MoicRamadanDbHelper(context);
        Cursor cursor = dbHelper.getReadableDatabase().query(AhadesEntry.TABLE_NAME, null, null, null, null, null, AhadesEntry.COLUMN_ID);
        while (cursor.moveToNext())
        {
            Hades hades = new Hades();
            hades.hades = cursor.getString(cursor.getColumnIndexOrThrow(AhadesEntry.COLUMN_HADES));
            ahades.add(hades);
        }
        cursor.close();
        dbHelper.close();
        return ahades;
    }
}
