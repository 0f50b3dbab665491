/*
 * Checks with Robolectric that the first read through DataProvider creates and seeds both tables
 * in array order. Also checks that onUpgrade rebuilds the tables from scratch, whatever rows are
 * left.
 */
package com.SyveNex.moicramdan.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.SyveNex.moicramdan.data.MoicRamadanContract.AhadesEntry;
import com.SyveNex.moicramdan.data.MoicRamadanContract.AzkarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoicRamadanDbHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenCreatesAndSeedsBothTablesInOrder() {
        // A fresh Robolectric app has no database yet, so this first read is what creates it.
        ArrayList<DataProvider.Zekr> azkar = new DataProvider(app).getAzkar();
        assertEquals(10, azkar.size());
        assertEquals("أصبحنا وأصبح الملك لله، والحمد لله، لا إله إلا الله وحده لا شريك له، له الملك وله الحمد وهو على كل شيء قدير",
                azkar.get(0).zekr);
        // The first and last counts come from AZKAR_TIMES, showing the two arrays stayed paired
        // through the insert.
        assertEquals(1, azkar.get(0).times);
        assertEquals("سبحان الله وبحمده", azkar.get(9).zekr);
        assertEquals(100, azkar.get(9).times);
        ArrayList<DataProvider.Hades> ahades = new DataProvider(app).getAhades();
        assertEquals(10, ahades.size());
        assertEquals("إنما الأعمال بالنيات، وإنما لكل امرئ ما نوى (متفق عليه)", ahades.get(0).hades);
    }

    @Test
    public void upgradeDropsAndReseedsBothTables() {
        MoicRamadanDbHelper helper = new MoicRamadanDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Leaves three azkar rows and no ahadith, so the upgrade meets partly emptied tables.
        db.delete(AzkarEntry.TABLE_NAME, AzkarEntry.COLUMN_ID + " > ?", new String[]{"3"});
        db.delete(AhadesEntry.TABLE_NAME, null, null);
        helper.onUpgrade(db, 1, 2);
        // Exactly 10, not 13, shows the tables were dropped before reseeding rather than topped
        // up.
        assertEquals(10, DatabaseUtils.queryNumEntries(db, AzkarEntry.TABLE_NAME));
        assertEquals(10, DatabaseUtils.queryNumEntries(db, AhadesEntry.TABLE_NAME));
        // A new provider opens its own helper and still reads the rows rebuilt through this one.
        assertEquals("سبحان الله وبحمده", new DataProvider(app).getAzkar().get(9).zekr);
        helper.close();
    }
}
