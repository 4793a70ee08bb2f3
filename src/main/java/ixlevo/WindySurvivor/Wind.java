/*
 * A wind gust that falls from just above the screen on one side, then turns and sweeps
 * horizontally once it reaches mountain_upper_part, removing itself from the shared winds list
 * when it leaves the screen. Its strength comes from getRandom(3, 13), and a coin flip sets the
 * sign that picks the sweep direction and start side. Each onDraw, while play is running, converts
 * elapsed time to distance, swaps the bitmap, moves, then checks for the turn. collideHorizontal
 * reports overlap with a Human only during the horizontal phase.
 */
package ixlevo.WindySurvivor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class Wind {

    public List<Wind> winds;

    public GameView gameView;
    public SimpleImage wind_img;

    public double wind_vector;
    public double distance_per_second;
    public double distance;
    public long period_in_millisecond;
    public long last_time;

    public Boolean moveHorizontal;

    public Paint paint;

    public double wind_square_size;

    public Wind(GameView v, List<Wind> winds) {
        this.winds = winds;

        paint = new Paint();
        paint.setColor(Color.WHITE);

        gameView = v;
        wind_vector = gameView.getRandom(3, 13);

        if (gameView.getRandom(0, 1) == 1) {
            wind_vector *= -1;
        }

        double start_x, start_y;
        wind_square_size = gameView.getWidth() * 0.2;
        // A rightward gust starts near the left edge; a leftward one starts at 75% so its right
        // edge sits at 95% of the width.
        if (wind_vector > 0) {
            start_x = gameView.getWidth() * 0.05;
        } else {
            start_x = gameView.getWidth() * 0.75;
        }
        // Starting one square above the top makes it slide in from off-screen.
        start_y = -wind_square_size;
        wind_img = new SimpleImage(v, v.bmpPool.wind_down, start_x, start_y, start_x + wind_square_size, start_y + wind_square_size);

        moveHorizontal = false;
        // Half the screen width per second for both phases, e.g. width 800 gives 400 px/s.
        distance_per_second = gameView.getWidth() * 0.5;
        last_time = System.currentTimeMillis();
    }

    public void onDraw(Canvas canvas) {
        if (!gameView.main_pause && !gameView.game_pause && !gameView.game_over) {
            update_distance();
            update_frame();
            // Movement runs before the status check, so the gust can pass the mountain line for
            // one frame before update_status snaps it back.
            update_movement();
            update_status();
        }
        // The label shows only the magnitude; direction is shown by the bitmap chosen in
        // update_frame.
        wind_img.onDraw(canvas,  (int)Math.abs(wind_vector) + "  ", paint, 0.3, 0.3);
    }



    private void update_movement() {
        // keep moving down
        // when reach mountain upper part, change its direction
        if (moveHorizontal) {
            if (wind_vector < 0) {
                wind_img.x1 -= distance;
                wind_img.x2 -= distance;
                if (wind_img.x2 < 0) {
                    // The gust still finishes this onDraw, including one more draw, after leaving
                    // the list.
                    this.winds.remove(this);
                }
            } else {
                wind_img.x1 += distance;
                wind_img.x2 += distance;
                if (wind_img.x1 > gameView.getWidth()) {
                    this.winds.remove(this);
                }
            }
        } else {
            wind_img.y1 += distance;
            wind_img.y2 += distance;
        }
    }

    public boolean collideHorizontal(Human human) {
        Boolean ans = false;
        if (moveHorizontal) {
            // Only the middle half of the human counts, e.g. x 100, width 40 gives the span 110 to
            // 130.
            int left_check = human.x + (int)(human.width * 0.25);
            int right_check = human.x + human.width - (int)(human.width * 0.25);
            int wind_left = (int)wind_img.x1;
            int wind_right = (int)wind_img.x2;

            // True whenever the trimmed human span and the gust span overlap horizontally;
            // vertical positions are not compared.
            if ((left_check >= wind_left && left_check <= wind_right)
                || (right_check >= wind_left && right_check <= wind_right)
                || (left_check <= wind_left && right_check >= wind_right)
                || (left_check >= wind_left && right_check <= wind_right)) {
                ans = true;
            }
        }


        return ans;
    }



    /**
     * Before the turn the bitmap stays wind_down as set in the constructor.
     */
    public void update_frame() {
        if (moveHorizontal) {
            if (wind_vector > 0) {
                wind_img.set_bmp(gameView.bmpPool.wind_right);
            } else {
                wind_img.set_bmp(gameView.bmpPool.wind_left);
            }
        }
    }

    public void update_distance() {
        period_in_millisecond = System.currentTimeMillis() - last_time;
        distance = distance_per_second * period_in_millisecond / 1000.0;

        // Unlike Sky, last_time advances every call, and distance is a double, so sub-pixel steps
        // are kept.
        last_time = System.currentTimeMillis();
    }

    public void update_status() {
        // The bottom is pinned to the mountain top and the top recomputed from adjHeight, fixing
        // the height for the whole sweep.
        if (wind_img.y2 > gameView.mountain_upper_part.y1 && !moveHorizontal) {
            moveHorizontal = true;
            wind_img.y2 = gameView.mountain_upper_part.y1;
            wind_img.y1 = wind_img.y2 - wind_img.adjHeight;
        }
    }

    public void onResume() {
        last_time = System.currentTimeMillis();
    }
}
