/*
 * Drives WalkingStick's marker, stake field and snapshot button through Screens and checks the
 * height it shows, reusing ChristenMeterTest's snapshot checks.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On this screen the stake's top (batasPatok) is at 386 dp and its foot (batasBawah) at 526 dp;
 * the marker starts at 100 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WalkingStickTest {

    @Test
    public void dragAndStakeGiveTheHeight() {
        WalkingStick stick = Screens.open(R.id.walkingStick);
        // marker 150: 150 * (526 - 175) / (526 - 386) / 100
        Screens.drag(stick.batas, 50);
        assertEquals(150f, stick.batas.getY(), 0.01);
        assertEquals("3.76", stick.textView.getText().toString());

        // The stake length replaces the leading 150: 200 * 351 / 140 / 100 = 5.01. An empty field
        // shows 0.
        stick.patok.setText("200");
        assertEquals("5.01", stick.textView.getText().toString());
        stick.patok.setText("");
        assertEquals("0", stick.textView.getText().toString());
    }

    @Test
    public void markerStaysBelowTheTopAndAboveTheStake() {
        WalkingStick stick = Screens.open(R.id.walkingStick);
        // A drag of 200 up from 100 stops at 0, and a drag of 400 down stops at 336, 50 dp above
        // the stake's top. The sum with 501 and with 165 in place of 351 gives 150 * 501 / 140 /
        // 100 = 5.37 and 150 * 165 / 140 / 100 = 1.77.
        Screens.drag(stick.batas, -200);
        assertEquals(0f, stick.batas.getY(), 0.01);
        assertEquals("5.37", stick.textView.getText().toString());

        Screens.drag(stick.batas, 400);
        assertEquals(336f, stick.batas.getY(), 0.01);
        assertEquals("1.77", stick.textView.getText().toString());
    }

    @Test
    public void snapshotShowsTheSavedStillThenTheLivePreview() {
        WalkingStick stick = Screens.open(R.id.walkingStick);
        ChristenMeterTest.assertSnapped(stick.nilai, stick.imageView, stick.preview);
        ChristenMeterTest.assertLive(stick.nilai, stick.imageView, stick.preview);
    }
}
