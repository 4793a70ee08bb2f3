/*
 * Animates a full-screen sky image that drifts slowly up and down while play is running, and draws
 * it every frame. Movement is time-based: each onDraw turns the time since last_time into a pixel
 * distance, reverses direction at the bounds, then shifts the image. onResume restarts the clock
 * so time spent paused does not become one large jump.
 */
package ixlevo.WindySurvivor;

import android.graphics.Canvas;

public class Sky {

    public GameView gameView;
    public SimpleImage sky_img;

    public double distance;
    public long distance_per_second;
    public long period_in_millisecond;
    public long last_time;

    public boolean sky_move_up;

    public Sky(GameView v) {
        this.gameView = v;
        // Half a percent of the view height per second, e.g. height 1000 gives 5 px/s; the int
        // cast truncates, so views shorter than 200 px would give 0.
        distance_per_second = (int) (gameView.getHeight() * 0.005);
        distance_per_second = Math.max(distance_per_second, 1);
        last_time = System.currentTimeMillis();

        sky_move_up = true;
        sky_img = new SimpleImage(gameView, gameView.bmpPool.sky,
                gameView.getWidth() * 0,
                gameView.getHeight() * 0,
                gameView.getWidth() * 1,
                gameView.getHeight() * 1);
    }

    private void update_distance() {
        period_in_millisecond = System.currentTimeMillis() - last_time;
        distance = distance_per_second * period_in_millisecond / 1000.0;

        // below one pixel the elapsed time keeps accumulating
        if (distance < 1) {
            distance = 0;
        } else {
            last_time = System.currentTimeMillis();
        }
    }

    private void update_frame() {
    }

    private void update_movement() {
        if (sky_move_up) {
            sky_img.y1 -= distance;
            sky_img.y2 -= distance;
        } else {
            sky_img.y1 += distance;
            sky_img.y2 += distance;
        }
    }

    // reverses direction before the sky would leave the background area
    private void update_status() {
        if (sky_move_up && sky_img.y2 - distance <= gameView.background.y1) {
            sky_move_up = false;
        }
        // Downward travel stops before the sky's top edge would reach screen top 0.
        if (!sky_move_up && sky_img.y1 + distance >= 0) {
            sky_move_up = true;
        }
    }

    public void onDraw(Canvas canvas) {

        if (!gameView.main_pause && !gameView.game_pause && !gameView.game_over) {
            update_distance();
            update_frame();
            // Status is checked before moving, so the reversal uses this frame's distance and the
            // step that would cross a bound is never taken.
            update_status();
            update_movement();
        }

        // Drawn even when paused or over, so the frozen sky stays visible.
        sky_img.onDraw(canvas);
    }

    public void onResume() {
        last_time = System.currentTimeMillis();
    }
}
