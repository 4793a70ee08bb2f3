/*
 * Checks single rules directly on a started game, mostly frozen so that only the test changes its
 * state. The tests set fields, call game methods such as add_more_wind, getWindVector and
 * update_status, and compare exact values at the boundaries.
 */
package ixlevo.WindySurvivor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;

/** The rules that the jobs rest on, checked on a started game. */
public class RulesTest extends GameTest {

    /** Starts the game and freezes it as the activity's pause does, so only the test moves it. */
    void startFrozen() {
        start();
        controller.pause();
    }

    Wind horizontalWind(double vector, double x1, double x2) {
        Wind wind = new Wind(game, game.winds);
        wind.wind_vector = vector;
        wind.moveHorizontal = true;
        wind.wind_img.x1 = x1;
        wind.wind_img.x2 = x2;
        return wind;
    }

    @Test
    public void rightArrowSkipsZero() {
        startFrozen();
        game.human.human_vector = -1;
        tap(game.rightArrow);
        assertEquals(1, game.human.human_vector, 0);
    }

    @Test
    public void windsComeSoonerDownToOneSecond() {
        startFrozen();
        long[] intervals = new long[16];
        for (int wind = 0; wind < intervals.length; wind++) {
            // Setting the counter to the current interval makes each add_more_wind call due, so
            // each pass adds one wind.
            game.wind_counter = game.refresh_wind_per_millisecond;
            game.add_more_wind();
            intervals[wind] = game.refresh_wind_per_millisecond;
        }
        // Each due wind cuts the interval by 150 ms until it would fall below 1000, where it
        // stays: after 1050 comes 1000, not 900.
        assertArrayEquals(new long[] {2850, 2700, 2550, 2400, 2250, 2100, 1950, 1800, 1650, 1500, 1350,
                1200, 1050, 1000, 1000, 1000}, intervals);
        // The sixteen added winds plus the one the game starts with give 17.
        assertEquals(17, game.winds.size());

        // With the counter at zero and the last wind just now, no wind is due and the count stays
        // at 17.
        game.wind_counter = 0;
        game.last_wind_time = System.currentTimeMillis();
        game.add_more_wind();
        assertEquals(17, game.winds.size());
    }

    @Test
    public void windTouchesTheClimbersMiddleHalfOnlyWhenSideways() {
        startFrozen();
        Human human = game.human;
        // Only the climber's middle half counts, with a quarter of its width cut from each side;
        // spans that exactly touch these edges hit, and one pixel short misses.
        int left = human.x + human.width / 4;
        int right = human.x + human.width - human.width / 4;

        Wind falling = horizontalWind(3, left, right);
        falling.moveHorizontal = false;
        assertFalse(falling.collideHorizontal(human));
        assertTrue(horizontalWind(3, left - 100, left).collideHorizontal(human));
        assertTrue(horizontalWind(3, right, right + 100).collideHorizontal(human));
        assertTrue(horizontalWind(3, left + 10, right - 10).collideHorizontal(human));
        assertTrue(horizontalWind(3, left - 10, right + 10).collideHorizontal(human));
        assertFalse(horizontalWind(3, human.x, left - 1).collideHorizontal(human));
        assertFalse(horizontalWind(3, right + 1, human.x + human.width).collideHorizontal(human));
    }

    @Test
    public void overlappingWindsAddUp() {
        startFrozen();
        int middle = game.human.x + game.human.width / 2;
        game.winds.clear();
        game.winds.add(horizontalWind(5, middle - 10, middle + 10));
        game.winds.add(horizontalWind(-3, middle - 20, middle + 20));
        game.winds.add(horizontalWind(7, 0, 10));
        // Only the two winds over the climber's middle add up, 5 + (-3) = 2; the one spanning 0 to
        // 10 is ignored.
        assertEquals(2, game.getWindVector(), 0);
    }

    @Test
    public void climberIsOffWithLessThanATenthOverTheMountain() {
        startFrozen();
        Human human = game.human;
        double mountainLeft = game.getWidth() * 0.25, mountainRight = game.getWidth() * 0.75;
        // The mountain spans 25% to 75% of the width. At x = ceil(left - 0.9 * width) exactly a
        // tenth of the climber is still over it, so it stays on, and one pixel further out it is
        // off; the right side mirrors this.
        int[][] cases = {
                {(int) Math.ceil(mountainLeft - human.width * 0.9), 0},
                {(int) Math.ceil(mountainLeft - human.width * 0.9) - 1, 1},
                {(int) Math.floor(mountainRight - human.width * 0.1), 0},
                {(int) Math.floor(mountainRight - human.width * 0.1) + 1, 1}};
        for (int[] c : cases) {
            // is_out is cleared for every case so that a true from an earlier case does not carry
            // over.
            human.is_out = false;
            human.x = c[0];
            human.update_status();
            assertEquals("x " + c[0], c[1] == 1, human.is_out);
        }
    }

    @Test
    public void recordStaysWhenNotBeaten() {
        saveRecord(99999999);
        start();
        game.human.y = game.getHeight();
        waitUntil("game over", () -> game.game_over);
        assertEquals(99999999, game.best_time);
        assertEquals(99999999, savedRecord());
    }

    @Test
    public void buttonRestartsAFinishedGameEvenWhenPaused() {
        start();
        tap(game.pause_resume_restart);
        // Forcing game over while paused checks that the button restarts the game instead of only
        // resuming it.
        game.game_over = true;
        tap(game.pause_resume_restart);
        assertFalse(game.game_over);
        assertFalse(game.game_pause);
        assertSame(game.bmpPool.pause, game.pause_resume_restart.bmp);
    }

    @Test
    public void onlyTapsOnAControlOrItsEdgeDoAnything() {
        startFrozen();
        SimpleImage arrow = game.rightArrow;
        // A touch-up on the arrow, a touch-down one pixel past its right edge and a touch-down in
        // open space must all be ignored, leaving the vector at its starting 1.
        touch(MotionEvent.ACTION_UP, arrow.x1 + 10, arrow.y1 + 10);
        touch(MotionEvent.ACTION_DOWN, arrow.x2 + 1, arrow.y2);
        touch(MotionEvent.ACTION_DOWN, game.getWidth() / 2, game.getHeight() * 0.3);
        assertEquals(1, game.human.human_vector, 0);
        assertFalse(game.game_pause);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A touch exactly on the far corner counts, so a control's bounds are inclusive.
        touch(MotionEvent.ACTION_DOWN, arrow.x2, arrow.y2);
        assertEquals(3, game.human.human_vector, 0);
    }
}
