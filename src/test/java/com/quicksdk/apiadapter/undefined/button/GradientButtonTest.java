/*
 * Drives a GradientButton with synthetic touch events under Robolectric and checks that its
 * background and text colours switch between a normal and a pressed set. Each test first attaches
 * the button to a FrameLayout and lays it out at 100 by 40 pixels, so a touch point can fall
 * inside or outside it, then sets the four colours. The tests cover plain ColorDrawable mode,
 * gradient mode where the same GradientDrawable is expected to be recoloured, and a pressed
 * background resource taking precedence over the pressed colour.
 */
package com.quicksdk.apiadapter.undefined.button;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradientButtonTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh button.
     */
    private final GradientButton button = new GradientButton(RuntimeEnvironment.getApplication(), 'b');

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; going through dispatchTouchEvent lets
        // the button's own touch handling pick the colours.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private int background() {
        // The cast holds only outside gradient mode, so the gradient test reads its
        // GradientDrawable directly instead.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private void colours() {
        // Parent plus layout give the bounds 0,0 to 100,40: x 150 lies outside them, while 10,10
        // and 50,20 lie inside.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(button);
        button.layout(0, 0, 100, 40);
        // Normal colours use a hex string and an int, pressed ones the reverse, so both setter
        // overloads run.
        button.setNormalBgColor("#1E88E5");
        button.setNormalTextColor(Color.WHITE);
        button.setPressedBgColor(Color.BLUE);
        button.setPressedTextColor("#FFEB3B");
    }

    @Test
    public void touchShowsPressedColoursUntilUpOrMovingOutside() {
        colours();
        // An UP with no DOWN before it must still leave the normal colours.
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(Color.parseColor("#1E88E5"), background());
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(Color.BLUE, background());
        assertEquals(Color.parseColor("#FFEB3B"), button.getCurrentTextColor());
        // x 150 is past the right edge at 100, so the normal colours return while the finger is
        // still down; moving back to 50,20 must bring the pressed ones back.
        touch(MotionEvent.ACTION_MOVE, 150, 10);
        assertEquals(Color.parseColor("#1E88E5"), background());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        touch(MotionEvent.ACTION_MOVE, 50, 20);
        assertEquals(Color.BLUE, background());
        // CANCEL has to end the pressed look just as UP does.
        touch(MotionEvent.ACTION_CANCEL, 50, 20);
        assertEquals(Color.parseColor("#1E88E5"), background());
    }

    @Test
    public void gradientModeColoursTheRoundedDrawable() {
        // Shape and gradient mode are set before colours(), so the colours are expected on a
        // GradientDrawable rather than a ColorDrawable.
        button.setShape(GradientDrawable.OVAL);
        button.setUseGradient(true);
        colours();
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        assertEquals(GradientDrawable.OVAL, drawable.getShape());
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // GradientDrawable.getColor() gives a ColorStateList; for a solid colour its default
        // colour is that colour.
        assertEquals(Color.BLUE, drawable.getColor().getDefaultColor());
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(Color.parseColor("#1E88E5"), drawable.getColor().getDefaultColor());
    }

    @Test
    public void pressedBackgroundResourceWinsOverTheColour() {
        colours();
        button.setPressedBgRes(android.R.color.holo_green_dark);
        touch(MotionEvent.ACTION_UP, 10, 10);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The expected int comes from the same resource via the application context instead of a
        // fixed value, and it must beat Color.BLUE.
        assertEquals(RuntimeEnvironment.getApplication().getColor(android.R.color.holo_green_dark), background());
    }
}
