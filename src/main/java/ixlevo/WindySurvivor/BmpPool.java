/*
 * Decodes every bitmap the game draws, once, into public fields that GameView, Human and
 * SimpleImage read directly. Extending View gives access to getResources(). The field initializers
 * run right after super(context), so the resources are ready when each drawable is decoded.
 */
package ixlevo.WindySurvivor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BmpPool extends View {

    public Bitmap green=BitmapFactory.decodeResource(getResources(), R.drawable.green);
    public Bitmap right_arrow=BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);
    public Bitmap left_arrow=BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
    /**
     * Blank backdrop that GameView uses for the score and best-time boxes, so only their text
     * shows.
     */
    public Bitmap nothing=BitmapFactory.decodeResource(getResources(), R.drawable.nothing);
    /**
     * Overlay that SimpleImage's semi overload draws over its own bitmap before the text.
     */
    public Bitmap semi_white=BitmapFactory.decodeResource(getResources(), R.drawable.semi_white);
    public Bitmap white=BitmapFactory.decodeResource(getResources(), R.drawable.white);
    public Bitmap wind_right=BitmapFactory.decodeResource(getResources(), R.drawable.wind_right);
    public Bitmap wind_left=BitmapFactory.decodeResource(getResources(), R.drawable.wind_left);
    /**
     * Sprite sheet that Human slices into 12 columns and 3 rows of frames.
     */
    public Bitmap man_animation=BitmapFactory.decodeResource(getResources(), R.drawable.man_animation_3);
    public Bitmap mountain_upper_part=BitmapFactory.decodeResource(getResources(), R.drawable.mountain_upper_part);
    public Bitmap mountain_lower_part=BitmapFactory.decodeResource(getResources(), R.drawable.mountain_lower_part);
    public Bitmap sky=BitmapFactory.decodeResource(getResources(), R.drawable.sky);
    public Bitmap wind_down=BitmapFactory.decodeResource(getResources(), R.drawable.wind_down);
    public Bitmap wall_on_left=BitmapFactory.decodeResource(getResources(), R.drawable.wall_on_left);
    public Bitmap wall_on_right=BitmapFactory.decodeResource(getResources(), R.drawable.wall_on_right);
    /**
     * GameView.pause_resume_restart_bmp_update swaps pause, resume and restart into a single
     * on-screen button.
     */
    public Bitmap pause=BitmapFactory.decodeResource(getResources(), R.drawable.pause_2);
    public Bitmap resume=BitmapFactory.decodeResource(getResources(), R.drawable.resume_2);
    public Bitmap restart=BitmapFactory.decodeResource(getResources(), R.drawable.restart_2);
    public Bitmap leaderboard=BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard);

    public BmpPool(Context context) {
        super(context);

    }

}
