/*
 * Walks each meter's help and back buttons. It also checks that the three camera screens release
 * their camera when left, and hold an unreleased one after coming back. Meters are indexed 0 to 3,
 * and HELPS and TEXTS give the help screen and text for the same index.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Help and back on each meter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MeterNavigationTest {

    private static final Class<?>[] HELPS = {HelpCH.class, HelpHG.class, HelpHGM.class, HelpWS.class};
    private static final int[] TEXTS = {R.string.help_ch, R.string.help_hg, R.string.help_hgm, R.string.help_ws};

    /** Opens meter i: ChristenMeter, HagaMeter, HagaMeterM (through HagaMeter) or WalkingStick. */
    private static Activity meter(int i) {
        // The main menu has no button for HagaMeterM, so index 2 opens HagaMeter and presses its
        // switch. The 0 in the array below is never read.
        if (i == 2) {
            Activity haga = meter(1);
            haga.findViewById(R.id.menuGanti).performClick();
            return Screens.next(haga);
        }
        return Screens.open(new int[] {R.id.christenMeter, R.id.hagaMeter, 0, R.id.walkingStick}[i]);
    }

    @Test
    public void helpShowsItsTextAndBackReturnsToItsMeter() {
        for (int i = 0; i < HELPS.length; i++) {
            Activity meter = meter(i);
            meter.findViewById(R.id.menuHelp).performClick();
            // The meter finishes when help opens, and back on the help screen starts that same
            // meter class again.
            assertTrue(meter.isFinishing());
            Activity help = Screens.next(meter);
            assertEquals(HELPS[i], help.getClass());
            assertEquals(help.getString(TEXTS[i]), ((TextView) help.findViewById(R.id.text)).getText().toString());

            help.onBackPressed();
            assertTrue(help.isFinishing());
            assertEquals(meter.getClass(), Screens.next(help).getClass());
        }
    }

    @Test
    public void leavingACameraScreenReleasesItsCamera() {
        // Index 2, HagaMeterM, is left out here. The private mCamera field is read before leaving.
        // Screens.next pauses the finishing meter, so the camera must be released by the time help
        // has started.
        for (int i : new int[] {0, 1, 3}) {
            Activity meter = meter(i);
            Camera camera = ReflectionHelpers.getField(meter, "mCamera");
            meter.findViewById(R.id.menuHelp).performClick();
            Screens.next(meter);
            assertTrue(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void aCameraScreenOpensTheCameraAgainWhenItComesBack() {
        for (Class<? extends Activity> screen : Arrays.asList(ChristenMeter.class, HagaMeter.class, WalkingStick.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity meter = controller.get();
            // Hidden by home: a phone then destroys the preview's surface.
            controller.pause().stop();
            SurfaceView surface = (SurfaceView) ((ViewGroup) meter.findViewById(R.id.camera_preview)).getChildAt(0);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(surface.getHolder());
            }
            controller.restart().start().resume();
            // mCamera is read only after resume, because the screen must open a new camera on its
            // way back; the released one would fail this check.
            Camera camera = ReflectionHelpers.getField(meter, "mCamera");
            assertFalse(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void backAsksBeforeGoingToTheMainMenu() {
        for (int i = 0; i < HELPS.length; i++) {
            Activity meter = meter(i);
            // Back shows the same dialog on every meter. No keeps the meter open, and yes finishes
            // it and starts MainActivity.
            AlertDialog dialog = Screens.back(meter);
            assertEquals("Do you want to go to main menu?", Screens.message(dialog));
            Screens.answer(dialog, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(meter.isFinishing());

            Screens.answer(Screens.back(meter), AlertDialog.BUTTON_POSITIVE);
            assertTrue(meter.isFinishing());
            assertEquals(MainActivity.class, Screens.next(meter).getClass());
        }
    }
}
