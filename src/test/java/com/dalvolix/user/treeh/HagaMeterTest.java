/*
 * Drives HagaMeter and HagaMeterM with fake orientation events and clicks. Each reading is a base
 * distance times the tangent of an angle, shown as a number and as a column's left margin. Two
 * readings give their difference as the height, and the base distance steps through a fixed cycle.
 * HagaMeter takes the angle from pitch and HagaMeterM from roll, and the switch button moves
 * between them.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The columns' area, linearKolom, is 360 px wide: the markers are clamped to 60..300 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HagaMeterTest {

    @Test
    public void twoReadingsGiveTheHeightAndATryAgainIsAsked() {
        HagaMeter haga = Screens.open(R.id.hagaMeter);
        // pitch -120: 30 degrees up, 15 * tan 30
        Screens.orientation(0, -120, 0);
        assertEquals("8.66", haga.textNilai1.getText().toString());
        // The column sits 2 px per degree left of the centre at 180, so 30 degrees gives 180 - 60
        // = 120.
        assertEquals(120, left(haga.kolom1));

        // The first press keeps reading one, hides the base chooser so the base cannot change
        // between readings, and sends the next reading to textNilai2. Pitch -60 is -30 degrees, so
        // 15 * tan -30 = -8.66, and the second press shows 8.66 - (-8.66).
        haga.nilai.performClick();
        assertEquals(View.GONE, haga.linearjarak.getVisibility());
        Screens.orientation(0, -60, 0);
        assertEquals("8.66", haga.textNilai1.getText().toString());
        assertEquals("-8.66", haga.textNilai2.getText().toString());
        haga.nilai.performClick();
        assertEquals("17.32 meters", haga.textakhir.getText().toString());

        // A third press asks before starting over. No keeps the result. Yes finishes the screen,
        // and a new HagaMeter starts with the chooser shown and no result.
        haga.nilai.performClick();
        AlertDialog again = Screens.dialog();
        assertEquals("Are you sure to leave it and try again?", Screens.message(again));
        Screens.answer(again, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(haga.isFinishing());
        assertEquals("17.32 meters", haga.textakhir.getText().toString());

        haga.nilai.performClick();
        Screens.answer(Screens.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(haga.isFinishing());
        HagaMeter fresh = Screens.next(haga);
        assertEquals(View.VISIBLE, fresh.linearjarak.getVisibility());
        assertEquals(View.GONE, fresh.textakhir.getVisibility());
    }

    @Test
    public void angleIsClampedToSixtyDegreesAtTheSixths() {
        HagaMeter haga = Screens.open(R.id.hagaMeter);
        // Pitch -170 is 80 degrees and -10 is -80, and both are held at 60. That gives 15 * tan 60
        // = 25.98 and margins of 180 - 120 = 60 and 180 + 120 = 300.
        Screens.orientation(0, -170, 0);
        assertEquals("25.98", haga.textNilai1.getText().toString());
        assertEquals(60, left(haga.kolom1));
        Screens.orientation(0, -10, 0);
        assertEquals("-25.98", haga.textNilai1.getText().toString());
        assertEquals(300, left(haga.kolom1));
    }

    @Test
    public void baseDistanceStepsThroughItsCycleOnBothScreens() {
        HagaMeter haga = Screens.open(R.id.hagaMeter);
        assertCycle(haga.linearjarak, haga.nilaitukar);
        haga.menuGanti.performClick();
        HagaMeterM hagaM = Screens.next(haga);
        assertCycle(hagaM.linearjarak, hagaM.nilaitukar);
        // HagaMeterM also ends its cycle on 15, so one step down picks percent. Roll 30 is -30
        // degrees: 100 * tan -30 = -57.7, shown as -58.
        hagaM.linearjarak.getChildAt(2).performClick();
        Screens.orientation(0, -120, 30);
        assertEquals("-58", hagaM.textNilai1.getText().toString());
    }

    private static void assertCycle(LinearLayout linearjarak, TextView nilaitukar) {
        View up = linearjarak.getChildAt(0);
        View down = linearjarak.getChildAt(2);
        // Up goes 20, 25, 30, percent and wraps to 15. Down runs the same cycle backwards, so both
        // loops end on 15.
        for (String next : new String[] {"20", "25", "30", "%", "15"}) {
            up.performClick();
            assertEquals(next, nilaitukar.getText().toString());
        }
        for (String next : new String[] {"%", "30", "25", "20", "15"}) {
            down.performClick();
            assertEquals(next, nilaitukar.getText().toString());
        }
    }

    @Test
    public void nextReadingsUseTheChosenBase() {
        HagaMeter haga = Screens.open(R.id.hagaMeter);
        // One step up picks 20, and pitch -135 is 45 degrees: 20 * tan 45 = 20.00.
        haga.linearjarak.getChildAt(0).performClick();
        Screens.orientation(0, -135, 0);
        assertEquals("20.00", haga.textNilai1.getText().toString());

        // Two steps down go from 20 to 15 and then to percent, where readings are whole numbers.
        // The result, 76 %, is 58 minus -18.
        haga.linearjarak.getChildAt(2).performClick();
        haga.linearjarak.getChildAt(2).performClick();
        // percent: 100 * tan 30 and 100 * tan -10
        Screens.orientation(0, -120, 0);
        assertEquals("58", haga.textNilai1.getText().toString());
        haga.nilai.performClick();
        Screens.orientation(0, -80, 0);
        assertEquals("-18", haga.textNilai2.getText().toString());
        haga.nilai.performClick();
        assertEquals("76 %", haga.textakhir.getText().toString());
    }

    @Test
    public void meterMIsDrivenByRollAndSwitchesBack() {
        HagaMeter haga = Screens.open(R.id.hagaMeter);
        haga.menuGanti.performClick();
        assertTrue(haga.isFinishing());
        HagaMeterM hagaM = Screens.next(haga);

        // roll 30 puts the column right of centre, at -30 degrees
        Screens.orientation(0, -120, 30);
        assertEquals("-8.66", hagaM.textNilai1.getText().toString());
        // 240 is 180 + 2 * 30 px, and the value follows as in HagaMeter: 15 * tan -30 = -8.66.
        assertEquals(240, left(hagaM.kolom1));
        hagaM.nilai.performClick();
        Screens.orientation(0, -120, -30);
        assertEquals("8.66", hagaM.textNilai2.getText().toString());
        hagaM.nilai.performClick();
        assertEquals("17.32 meters", hagaM.textakhir.getText().toString());

        hagaM.menuGanti.performClick();
        assertTrue(hagaM.isFinishing());
        assertEquals(HagaMeter.class, Screens.next(hagaM).getClass());
    }

    private static int left(View column) {
        return ((RelativeLayout.LayoutParams) column.getLayoutParams()).leftMargin;
    }
}
