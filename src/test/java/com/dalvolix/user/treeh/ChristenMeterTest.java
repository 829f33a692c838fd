/*
 * Drives the ChristenMeter screen through the Screens helpers. Dragging the marker or typing a
 * stake length must change the shown height. Orientation events must colour the two level
 * indicators. The snapshot button must swap the live preview for a saved still and back again. A
 * shadow of Camera.open() checks that a snapshot without a camera leaves the preview on screen,
 * and WalkingStickTest reuses the snapshot checks.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * On this screen batasAtas is at 0 dp (10 dp tall) and batasBawah at 630 dp, so the span is
 * 620 dp; the marker starts at 520 dp and is kept between 500 dp and 580 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChristenMeterTest {

    @Test
    public void dragAndStakeGiveTheHeight() {
        ChristenMeter meter = Screens.open(R.id.christenMeter);
        assertEquals("3.00", meter.textView.getText().toString());

        // marker 550: offset 565, 620 * 150 / 55 / 100
        Screens.drag(meter.batas, 30);
        assertEquals(550f, meter.batas.getY(), 0.01);
        assertEquals("16.91", meter.textView.getText().toString());

        // The stake length replaces the 150 of the sum above: 620 * 200 / 55 / 100 = 22.545, shown
        // as 22.55. An empty stake field shows 0 rather than failing.
        meter.patok.setText("200");
        assertEquals("22.55", meter.textView.getText().toString());
        meter.patok.setText("");
        assertEquals("0", meter.textView.getText().toString());
    }

    @Test
    public void markerIsKeptBetweenItsLimits() {
        ChristenMeter meter = Screens.open(R.id.christenMeter);
        // From 520, a drag of -100 would reach 420 and is held at 500. The next drag of 100 starts
        // from 500, would reach 600 and is held at 580, so the height grows as the marker moves
        // down.
        Screens.drag(meter.batas, -100);
        assertEquals(500f, meter.batas.getY(), 0.01);
        assertEquals("8.86", meter.textView.getText().toString());

        Screens.drag(meter.batas, 100);
        assertEquals(580f, meter.batas.getY(), 0.01);
        assertEquals("37.20", meter.textView.getText().toString());
    }

    @Test
    public void levelIndicatorsAreGreenWithinTwoDegrees() {
        ChristenMeter meter = Screens.open(R.id.christenMeter);
        // Roll is shown in kompas and pitch plus 90 in kompasB, each with one decimal. The test
        // expects 2.4 degrees to read 2.0 and stay green, while 5 and -3 turn both the background
        // and the image red.
        Screens.orientation(0, -90, 1);
        assertLevel(meter.kompas, meter.sudut1, "1.0", true);
        assertLevel(meter.kompasB, meter.sudut2, "0.0", true);

        Screens.orientation(0, -87.6f, 2.4f);
        assertLevel(meter.kompas, meter.sudut1, "2.0", true);
        assertLevel(meter.kompasB, meter.sudut2, "2.0", true);

        Screens.orientation(0, -93, 5);
        assertLevel(meter.kompas, meter.sudut1, "5.0", false);
        assertLevel(meter.kompasB, meter.sudut2, "-3.0", false);
    }

    private static void assertLevel(TextView text, ImageView image, String shown, boolean level) {
        assertEquals(shown, text.getText().toString());
        assertEquals(level ? Color.GREEN : Color.RED, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(level ? R.drawable.ijo : R.drawable.merah, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void snapshotShowsTheSavedStillThenTheLivePreview() {
        ChristenMeter meter = Screens.open(R.id.christenMeter);
        assertSnapped(meter.nilai, meter.imageView, meter.preview);
        // While the still is shown the screen must not listen to sensors, and it must listen again
        // once the live preview returns.
        assertFalse(shadowOf(Screens.sensors()).hasListener(meter));
        assertLive(meter.nilai, meter.imageView, meter.preview);
        assertTrue(shadowOf(Screens.sensors()).hasListener(meter));
    }

    /** Camera.open() as on a phone where another app holds the camera. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void snapWithoutACameraKeepsTheLiveScreen() {
        // Both camera screens are run with the failing camera: pressing the snapshot button must
        // leave the live preview visible instead of switching to a still.
        for (int button : new int[] {R.id.christenMeter, R.id.walkingStick}) {
            Activity meter = Screens.open(button);
            meter.findViewById(R.id.nilai).performClick();
            assertEquals(View.VISIBLE, meter.findViewById(R.id.camera_preview).getVisibility());
        }
    }

    /** Presses the snapshot button: the picture is saved and its still replaces the preview. */
    static void assertSnapped(View nilai, ImageView still, View preview) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ChristenHypsometer");
        nilai.performClick();
        // Idling the main looper lets work posted by the press finish before the folder is read.
        ShadowLooper.idleMainLooper();
        // Exactly one picture is expected, so the folder must be empty before the press. Its name
        // must be IMG_, eight digits, an underscore, six digits and .jpg.
        String[] files = folder.list();
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(View.VISIBLE, still.getVisibility());
        assertNotNull(still.getDrawable());
        assertEquals(View.GONE, preview.getVisibility());
        // The button's background becomes ref while the still is shown; assertLive expects cam
        // again.
        assertEquals(R.drawable.ref, shadowOf(nilai.getBackground()).getCreatedFromResId());
    }

    /** Presses the snapshot button again: the live preview is back. */
    static void assertLive(View nilai, ImageView still, View preview) {
        nilai.performClick();
        assertEquals(View.GONE, still.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(R.drawable.cam, shadowOf(nilai.getBackground()).getCreatedFromResId());
    }
}
