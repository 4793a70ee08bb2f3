/*
 * Moves and animates the player figure on the mountain top. On each unpaused draw it measures
 * elapsed time and turns its own speed plus GameView's wind into a horizontal distance. It then
 * advances the sprite frame, moves the figure, and marks it out once it leaves the central half of
 * the screen. From then on the figure falls straight down until GameView sees it pass the bottom
 * and ends the run.
 */
package ixlevo.WindySurvivor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Human {

    public GameView gameView;

    public int frame_per_second;
    public int width;
    public int height;
    public int x;
    public int y;
    private Bitmap bmp;
    private int bmp_columns;
    private int bmp_rows;
    private int currentFrame;
    private int bmp_width;
    private int bmp_height;
    public long frame_time;
    private Rect src;
    private Rect dst;
    public int srcX;
    public int srcY;
    private int currentColumn;
    public double human_vector;
    public boolean is_out;
    public long last_time;
    public double distance;
    public long period_in_millisecond;
    public double distance_per_second;

    /**
     * Each frame is 1/12 of the sheet's width and 1/3 of its height. The figure is drawn as a
     * square 20% of the view wide.
     */
    public Human(GameView gameView) {
        this.gameView=gameView;
        bmp = gameView.bmpPool.man_animation;
        bmp_columns=12;
        bmp_rows=3;
        bmp_width=bmp.getWidth()/bmp_columns;
        bmp_height=bmp.getHeight()/bmp_rows;
        frame_per_second=20;
        width=(int) (gameView.getWidth()*0.2);
        height=width;

        is_out=false;
        src = new Rect();
        dst = new Rect();

        // Starts at -1 so the first advance shows frame 0.
        currentFrame = -1;
        reset_human();
    }

    /**
     * Centers the figure horizontally with its bottom at 55% of the view height and a speed of 1
     * to the right.
     */
    public void reset_human()
    {
        is_out = false;
        human_vector=1;
        x=gameView.getWidth()/2-width/2;
        y=(int)(gameView.getHeight()*0.55)-height;
        frame_time = System.currentTimeMillis();
        last_time=System.currentTimeMillis();
    }

    public void onDraw(Canvas canvas) {
        if (gameView.main_pause==false)
        {
            if (gameView.game_pause==false)
            {
                if (gameView.game_over==false) {
                    update_distance();
                    update_frame();
                    update_movement();
                    update_status();
                }
            }
        }

        // src and dst change only in update_frame, so a frozen figure keeps showing its last
        // frame.
        canvas.drawBitmap(bmp, src, dst, null);
    }

    /**
     * Row 2 is used for falling, row 1 for moving right, and row 0 otherwise.
     */
    public int getAnimationRow(){
        if (is_out==true) {
            return 2;
        }else if (human_vector > 0){
            return 1;
        }else{
            return 0;
        }
    }

    public void update_distance()
    {
        // Speed in px/s is 3% of the view width per unit of vector. With width 1000, vector 1 and
        // wind 0 this gives 30 px/s, or 3 px over 100 ms. A falling figure instead drops 90% of
        // the height per second.
        distance_per_second=(human_vector+gameView.getWindVector())*(gameView.getWidth()*0.03);
        period_in_millisecond=System.currentTimeMillis()-last_time;
        if (is_out==true)
        {
            distance_per_second=gameView.getHeight()*0.9;
        }
        distance=distance_per_second*period_in_millisecond/1000.0;

        last_time=System.currentTimeMillis();
    }

    public void update_frame() {

        // Speed 1 gives 5 frames per second, so a new frame comes after more than 200 ms. The
        // column cycles 0..11 while the row follows the state.
        this.frame_per_second=Math.abs((int)human_vector)*5;

        if (System.currentTimeMillis() - frame_time > 1000/frame_per_second) {
            currentFrame++;
            if(currentFrame == bmp_columns*bmp_rows){
                currentFrame = 0;
            }
            currentColumn = currentFrame % bmp_columns;
            srcX = currentColumn * bmp_width;
            srcY = getAnimationRow() * bmp_height;
            src.set(srcX,srcY,srcX+bmp_width,srcY+bmp_height);
            dst.set(x,y,x+width,y+height);
            frame_time = System.currentTimeMillis();
        }
    }

    /**
     * The distance is truncated to whole pixels on each call.
     */
    private void update_movement() {
        if (is_out==true)
        {
            if (this.y<this.gameView.getHeight()) {
                y+=(int)distance;
            }
        }else{
            x+=(int)distance;
        }
    }

    public void update_status()
    {
        // The figure is out once less than 10% of the sprite's width still overlaps the mountain
        // span, which runs from 25% to 75% of the view width.
        if (x+width*0.9 < this.gameView.getWidth()*0.25 || x+width*0.1 > this.gameView.getWidth()*0.75)
        {
            is_out=true;
        }
    }

    /**
     * Restamps both clocks so time spent paused is not turned into distance or frames.
     */
    public void onResume()
    {
        frame_time = System.currentTimeMillis();
        last_time=System.currentTimeMillis();
    }

}
