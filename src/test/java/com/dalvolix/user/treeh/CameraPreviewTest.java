/*
 * Checks the preview's surface lifecycle against a Robolectric shadow camera. Creating the surface
 * must start the preview on that same holder. Destroying it must stop the preview and release the
 * camera.
 */
package com.dalvolix.user.treeh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void previewRunsWhileTheSurfaceExistsThenReleasesTheCamera() {
        Camera camera = Camera.open();
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), camera);
        SurfaceHolder holder = preview.getHolder();
        // The callbacks come from the shadow's fake holder, which holds the listener CameraPreview
        // adds on itself with addCallback(this). The loop body runs once for each registered
        // callback.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            assertTrue(shadowOf(camera).isPreviewing());
            assertSame(holder, shadowOf(camera).getPreviewDisplay());
            callback.surfaceDestroyed(holder);
            assertFalse(shadowOf(camera).isPreviewing());
            assertTrue(shadowOf(camera).isReleased());
        }
    }
}
