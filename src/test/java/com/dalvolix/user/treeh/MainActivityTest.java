/*
 * Checks that each main menu button opens its screen and finishes the menu, and that the info
 * screen shows its text and goes back to the menu.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    @Test
    public void menuOpensEachScreenAndCloses() {
        int[] buttons = {R.id.christenMeter, R.id.hagaMeter, R.id.walkingStick, R.id.info};
        Class<?>[] screens = {ChristenMeter.class, HagaMeter.class, WalkingStick.class, InfoNH.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu is started for each button, since every press finishes the one before.
            // Buttons and screens are matched by index.
            MainActivity menu = Screens.startApp();
            menu.findViewById(buttons[i]).performClick();
            assertTrue(menu.isFinishing());
            Activity screen = Screens.next(menu);
            assertEquals(screens[i], screen.getClass());
        }
    }

    @Test
    public void infoShowsItsTextAndBackReturnsToMenu() {
        InfoNH info = Screens.open(R.id.info);
        assertEquals(info.getString(R.string.info_nh), ((TextView) info.findViewById(R.id.text)).getText().toString());
        // Back on the info screen finishes it and starts MainActivity at once, with no dialog to
        // answer.
        info.onBackPressed();
        assertTrue(info.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
