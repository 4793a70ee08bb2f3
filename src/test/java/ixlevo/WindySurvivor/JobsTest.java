/*
 * Each test starts the game through GameTest and then drives it the way a player or the system
 * would, with taps, waits and the activity controller. It checks the window and banner set-up,
 * steering, the winds, game over with the record, the one button's pause, resume and restart,
 * leaving and returning, and the leaderboard. Because the real loop thread moves the game at the
 * same time, most checks wait on a condition rather than assume a frame count.
 */
package ixlevo.WindySurvivor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;

/** One test for each job in the game's list, driven from MainActivity's start. */
public class JobsTest extends GameTest {

    /**
     * The banner is searched among the views Robolectric records as added to the window manager,
     * since it is attached as a separate window and not inside the content view.
     */
    AdView banner() {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof AdView) {
                return (AdView) view;
            }
        }
        throw new AssertionError("no banner window");
    }

    @Test
    public void startsTheGame() throws Exception {
        saveRecord(12340);
        start();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        AdView banner = banner();
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner's expected height is 50 dp times the display density, which is how AdView
        // measures itself from its AdSize.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
        assertNotNull(banner.loadedRequest);

        // Positions are fractions of the view: the mountain starts at a quarter of the width, the
        // ground at three quarters of the height, and the climber is centred to within a quarter
        // of its width with its feet at 55% of the height.
        assertEquals(game.getWidth() * 0.25, game.mountain_upper_part.x1, 0.5);
        assertEquals(game.getHeight() * 0.75, game.background.y1, 0.5);
        assertEquals(game.getWidth() / 2, game.human.x + game.human.width / 2, game.human.width / 4);
        assertEquals((int) (game.getHeight() * 0.55), game.human.y + game.human.height);
        assertEquals(1, game.winds.size());
        assertEquals(12340, game.best_time);
        long clock = game.total_time;
        sleep(2000);
        assertTrue(game.total_time > clock);
        assertTrue(game.total_time < 4000);

        System.out.println("clock " + GameView.time_text(game.total_time) + ", best " + GameView.time_text(game.best_time)
                + ", winds " + game.winds.size() + ", climber at " + game.human.x + "," + game.human.y
                + " in a " + game.getWidth() + "x" + game.getHeight() + " view, " + surface.frames + " frames");
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            surface.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void arrowsSteerTheClimber() {
        start();
        tap(game.rightArrow);
        // From rest, one right tap gives 3. Two left taps bring it to -1 and a third to -3, so the
        // steps skip zero, as RulesTest also checks for the right arrow.
        assertEquals(3, game.human.human_vector, 0);
        tap(game.leftArrow);
        tap(game.leftArrow);
        assertEquals(-1, game.human.human_vector, 0);
        tap(game.leftArrow);
        assertEquals(-3, game.human.human_vector, 0);
        int x = game.human.x;
        sleep(500);
        assertTrue(game.human.x < x);
        assertEquals(0, game.human.srcY);
    }

    @Test
    public void windsFallTurnPushAndLeave() {
        start();
        Wind wind = game.winds.get(0);
        wind.wind_vector = Math.signum(wind.wind_vector) * 3;
        waitUntil("the wind turned", () -> wind.wind_img.bmp != game.bmpPool.wind_down);
        // Once the wind turns, its bottom edge sits exactly on the mountain top and its image
        // matches the sign of its vector.
        assertEquals(game.mountain_upper_part.y1, wind.wind_img.y2, 0);
        assertSame(wind.wind_vector > 0 ? game.bmpPool.wind_right : game.bmpPool.wind_left, wind.wind_img.bmp);
        waitUntil("the wind on the climber", () -> wind.collideHorizontal(game.human));
        int x = game.human.x;
        waitUntil("the wind past the climber", () -> !wind.collideHorizontal(game.human));
        // The climber's shift while the wind crossed it must have the wind's sign, so the wind
        // pushed it along.
        assertEquals(Math.signum(wind.wind_vector), Math.signum(game.human.x - x), 0);
        // Either order can happen depending on timing: a second wind arrives while the first
        // remains, or a lone replacement comes after the first has left. 2850 is the interval
        // after one added wind, matching the sequence in RulesTest.
        waitUntil("a second wind", () -> game.winds.size() > 1 || !game.winds.contains(wind) && game.winds.size() == 1);
        assertTrue(game.winds.get(game.winds.size() - 1).wind_img.y1 < 0);
        assertEquals(2850, game.refresh_wind_per_millisecond);
        waitUntil("the first wind gone", () -> !game.winds.contains(wind));
    }

    @Test
    public void fallingOffEndsTheGameAndKeepsTheRecord() {
        saveRecord(1);
        start();
        fallOff();
        assertTrue(game.human.y >= game.getHeight());
        assertSame(game.bmpPool.restart, game.pause_resume_restart.bmp);
        // After game over the clock stays frozen, and since that time beats the saved 1 ms, it
        // becomes both the in-game best and the stored record.
        long time = game.total_time;
        sleep(200);
        assertEquals(time, game.total_time);
        assertEquals(time, game.best_time);
        assertEquals(time, savedRecord());

        // A fresh activity and game must show the same best, so the record outlives the game that
        // set it.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameView nextGame = (GameView) ((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0);
        ShadowGameSurface.of(nextGame).create();
        ShadowGameSurface.of(nextGame).destroy();
        assertEquals(time, nextGame.best_time);
    }

    @Test
    public void buttonPausesResumesAndRestarts() {
        start();
        tap(game.pause_resume_restart);
        assertSame(game.bmpPool.resume, game.pause_resume_restart.bmp);
        long time = game.total_time;
        int y = (int) game.winds.get(0).wind_img.y1;
        sleep(1000);
        assertEquals(time, game.total_time);
        assertEquals(y, (int) game.winds.get(0).wind_img.y1);
        tap(game.pause_resume_restart);
        assertSame(game.bmpPool.pause, game.pause_resume_restart.bmp);
        sleep(300);
        assertTrue(game.total_time > time);
        // The clock has moved 300 ms after resuming but by less than 900 ms, so the paused second
        // was not counted.
        assertTrue(game.total_time < time + 900);

        fallOff();
        // On a finished game the same button restarts it: a new clock, the climber centred, one
        // wind and the pause image again.
        tap(game.pause_resume_restart);
        assertFalse(game.game_over);
        assertTrue(game.total_time < 500);
        assertEquals(game.getWidth() / 2 - game.human.width / 2, game.human.x);
        assertEquals(1, game.winds.size());
        assertSame(game.bmpPool.pause, game.pause_resume_restart.bmp);
    }

    @Test
    public void leavingAndComingBackFreezesTheGameAndTheBanner() {
        start();
        controller.pause();
        assertTrue(banner().paused);
        long time = game.total_time;
        Wind wind = new Wind(game, game.winds);
        game.winds.add(wind);
        // This wind is added last, so its wait for frames happens while the resume is going
        // through the winds and the loop thread keeps drawing.
        game.winds.add(new Wind(game, game.winds) {
            @Override
            public void onResume() {
                // The loop thread draws every wind while the resume goes through them.
                int frames = surface.frames;
                waitUntil("a frame drawn", () -> surface.frames > frames + 1);
                super.onResume();
            }
        });
        // The plain wind must move less than half the view width after the resume, so the time
        // spent paused does not turn into one large jump.
        double y = wind.wind_img.y1;
        sleep(1000);
        assertEquals(time, game.total_time);
        controller.resume();
        assertFalse(banner().paused);
        sleep(300);
        assertTrue(game.total_time > time);
        assertTrue(game.total_time < time + 900);
        assertTrue(wind.wind_img.y1 - y < game.getWidth() * 0.5);
        AdView banner = banner();
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void leaderboardShowsTheRecord() {
        saveRecord(12340);
        start();
        tap(game.leaderboard);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityTypeANumber.class.getName(), intent.getComponent().getClassName());
        MainActivityTypeANumber board = Robolectric.buildActivity(MainActivityTypeANumber.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        // A saved 12340 is expected to read "Best 12'34" through GameView.time_text.
        assertEquals("Best 12'34", text.getText().toString());
    }
}
