/*
 * Base for the Robolectric game tests: start() builds MainActivity through its full start-up,
 * takes the GameView as the content's first child, creates its surface and waits for the loop
 * thread to post frames, so every test begins on a running game. The helpers read and write the
 * record in the app's own preferences, send touches to a control's centre and poll conditions
 * against a time limit. The @After hook destroys the surface after each test.
 */
package ixlevo.WindySurvivor;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Starts MainActivity as Android does and creates its game surface, so the real loop draws. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
public abstract class GameTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    GameView game;
    ShadowGameSurface.Surface surface;

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        surface = ShadowGameSurface.of(game);
        surface.create();
        int first = surface.frames;
        // Waiting until more than two frames past the count at creation proves the loop thread is
        // drawing before any test reads the game's fields.
        waitUntil("frames drawn", () -> surface.frames > first + 2);
    }

    @After
    public void stopDrawing() {
        if (surface != null) {
            surface.destroy();
        }
    }

    static void saveRecord(long bestTime) {
        RuntimeEnvironment.getApplication().getSharedPreferences("windySurvivor", Context.MODE_PRIVATE)
                .edit().putLong("bestTime", bestTime).commit();
    }

    /**
     * The default of -1 lets a test tell a missing record from one stored as 0.
     */
    static long savedRecord() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("windySurvivor", Context.MODE_PRIVATE)
                .getLong("bestTime", -1);
    }

    void touch(int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
    }

    void tap(SimpleImage control) {
        touch(MotionEvent.ACTION_DOWN, (control.x1 + control.x2) / 2, (control.y1 + control.y2) / 2);
    }

    /** Steers the climber off the mountain to the left and waits for the game to end. */
    void fallOff() {
        for (int taps = 0; taps < 7; taps++) {
            tap(game.leftArrow);
        }
        waitUntil("game over", () -> game.game_over);
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The test fails with the given description once ten seconds pass, and the condition
            // is polled every 10 ms until then.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
