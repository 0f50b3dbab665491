/*
 * Launches MainActivity the way the launcher would. It then checks the menu, the home title, the
 * prayer table, the single midnight alarm and navigation to each section. A second test checks
 * that the azkar screen lays out each zekr followed by its count.
 */
package com.SyveNex.moicramdan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.fragment.AzkarFragment;
import com.SyveNex.moicramdan.fragment.KhatmQuranFragment;
import com.SyveNex.moicramdan.receiver.MidNightReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        // Looking up the launch intent proves the manifest's launcher entry is MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling runs the home fragment's commit so its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsMenuAndHomeTableArmsMidnightAndOpensEachSection() {
        MainActivity activity = launch();

        ListView menu = (ListView) activity.findViewById(R.id.menu);
        String[] sections = activity.getResources().getStringArray(R.array.menue_array);
        assertEquals(sections.length, menu.getAdapter().getCount());
        // "Home" is menue_array[0], set by selectItem(0) on a fresh start.
        assertEquals("Home", activity.getTitle().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
        TableLayout table = (TableLayout) activity.findViewById(R.id.prayTable);
        // One row per PrayTime name, so row 6 is Isha and holds its 12-hour time with a suffix.
        assertEquals(7, table.getChildCount());
        TableRow isha = (TableRow) table.getChildAt(6);
        assertEquals("Isha", ((TextView) isha.getChildAt(0)).getText().toString());
        assertTrue(((TextView) isha.getChildAt(1)).getText().toString().matches("\\d{1,2}:\\d\\d pm"));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The BootupReceiver broadcast in onCreate leaves exactly one alarm, repeating daily,
        // aimed at MidNightReceiver.
        assertEquals(1, alarms.size());
        assertEquals(DateUtils.DAY_IN_MILLIS, alarms.get(0).interval);
        assertEquals(MidNightReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

        // Each click commits asynchronously, so the looper is idled before the content frame is
        // read.
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AzkarFragment);
        menu.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof KhatmQuranFragment);
        // Position 3 starts SettingsActivity instead of committing a fragment, so the
        // started-activity queue is checked rather than the frame.
        menu.performItemClick(null, 3, 3);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void azkarShowsTitleThenEveryZekrFollowedByItsCount() {
        MainActivity activity = launch();
        ((ListView) activity.findViewById(R.id.menu)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout azkar = (LinearLayout) activity.findViewById(R.id.azkar_layout);
        assertEquals("أذكار الصباح والمساء", ((TextView) azkar.getChildAt(0)).getText().toString());
        // One title plus a text view and a count view per zekr: 1 + 2 * 10 = 21 children.
        assertEquals(1 + 2 * 10, azkar.getChildCount());
        // Zekr i has its text at child 1 + 2i and its count at 2 + 2i. Child 17 is AZKAR[8], child
        // 18 holds its count of 3, and child 20 holds the last count of 100.
        assertEquals("أعوذ بكلمات الله التامات من شر ما خلق", ((TextView) azkar.getChildAt(17)).getText().toString());
        assertEquals("(3 مره)", ((TextView) azkar.getChildAt(18)).getText().toString());
        assertEquals("(100 مره)", ((TextView) azkar.getChildAt(20)).getText().toString());
    }
}
