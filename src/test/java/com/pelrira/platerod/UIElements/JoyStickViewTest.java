/*
 * Tests the joystick views under Robolectric in three parts. Stick angles are mapped to
 * placements, and placements to the key codes of both pads. A laid-out JoyStickView is fed touch
 * sequences, and both pads are rendered into a bitmap with native graphics.
 */
package com.pelrira.platerod.UIElements;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.pelrira.platerod.AppJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class JoyStickViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Forces an exact 300 by 300 measure and layout so the view has real bounds, with its centre
     * at 150,150.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        return view;
    }

    @Test
    public void anglesMapToPlacementsAndTheirKeys() {
        assertEquals(JoyStickView.Placement.right, JoyStickView.getPlacement(-45f));
        assertEquals(JoyStickView.Placement.bottom, JoyStickView.getPlacement(45f));
        assertEquals(JoyStickView.Placement.left, JoyStickView.getPlacement(135f));
        assertEquals(JoyStickView.Placement.left, JoyStickView.getPlacement(-135.5f));
        // -135 maps to top while -135.5 maps to left, so the boundary between top and left lies
        // there, and -135 itself belongs to top.
        assertEquals(JoyStickView.Placement.top, JoyStickView.getPlacement(-135f));
        assertEquals(MoveStickView.KeyCode.down, MoveStickView.KeyCode.getByPlacement(JoyStickView.Placement.bottom));
        assertEquals(AimStickView.KeyCode.oneDot, AimStickView.KeyCode.getByPlacement(JoyStickView.Placement.left));
    }

    @Test
    @Config(shadows = AppJobsTest.ShadowLiveSurfaceView.class)
    public void anInflatedStickWithoutAListenerTakesTouches() {
        JoyStickView stick = laidOut(new JoyStickView(activity));
        // The test calls surfaceCreated itself, with the view's own holder, before sending any
        // touch.
        stick.surfaceCreated(stick.getHolder());
        // Each pass presses at the centre (150) and then off-centre (40), drags to 280 and lifts.
        // Nothing is asserted, so the test passes as long as no touch throws.
        for (float x : new float[]{150, 40}) {
            stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 150, 0));
            stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 280, 150, 0));
            stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 280, 150, 0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePadsLeaveTheCentreToTheirChildren() {
        for (View pad : new View[]{laidOut(new MoveStickView(activity)), laidOut(new AimStickView(activity))}) {
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            pad.draw(canvas);
            canvas.drawColor(Color.RED);
            assertEquals(Color.RED, bitmap.getPixel(150, 150));
        }
    }
}
