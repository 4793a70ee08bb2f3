/*
 * Runs the game screen, a SurfaceView whose onDraw draws the scene back to front. While no pause
 * or game-over flag is set, each draw also advances the score clock, checks whether the Human has
 * fallen off the bottom, and spawns winds. Layout and game objects are built only once the surface
 * exists, because their positions are fractions of getWidth() and getHeight(). Touches are stored
 * in touchedX/touchedY and tested against each SimpleImage button. The arrows change
 * human.human_vector, which Human combines with getWindVector(). last_time and last_wind_time are
 * restamped on resume, so paused time is not added.
 */
package ixlevo.WindySurvivor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class GameView extends SurfaceView {

    private GameLoopThread gameLoopThread;
    public BmpPool bmpPool;

    public Human human;
    /**
     * These are three independent stop flags: main_pause follows the activity lifecycle,
     * game_pause follows the on-screen button, and game_over is set by the fall off the bottom.
     * State advances here and in Human only when all three are false.
     */
    public boolean main_pause;
    public boolean game_pause;
    public boolean game_over;

    public Sky sky;
    public SimpleImage background;
    public SimpleImage leftArrow;
    public SimpleImage rightArrow;
    public SimpleImage mountain_upper_part;
    public SimpleImage mountain_lower_part;
    public SimpleImage wall_on_left;
    public SimpleImage wall_on_right;
    public SimpleImage leaderboard;
    public SimpleImage pause_resume_restart;
    public long total_time;
    public long best_time;
    public long last_time;
    public long last_wind_time;
    public SimpleImage best_score;
    public SimpleImage score;
    private Paint paint;
    private MainActivity mainActivity;

    public int touchedX;
    public int touchedY;

    public boolean sky_move_up;
    public double sky_distance;

    /**
     * Drawn and summed from the end backwards; cleared and reseeded with one wind on each reset.
     */
    public List<Wind> winds = new ArrayList<Wind>();

    public GameView(Context context) {
        super(context);
        mainActivity=(MainActivity)context;
        gameLoopThread = new GameLoopThread(this);
        bmpPool = new BmpPool (context);

        getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d("Event", "surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Initialization needs the surface's size, so it runs here. The isAlive check
                // keeps a recreated surface from rebuilding the game state and from starting the
                // loop thread again.
                if (gameLoopThread.isAlive()==false)
                {
                    initAfterCreated();
                    gameLoopThread.setRunning(true);
                    gameLoopThread.start();
                }
                Log.d("Event", "surfaceCreated");
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                Log.d("Event", "surfaceChanged");

            }

        });
    }

    /**
     * Places every element at fractions of the view size. On a 1080x1920 view, for example, the
     * ground (background) covers y 1440 to 1920 and the arrows about y 1497 to 1689. human and
     * pause_resume_restart must exist before game_reset, which uses both.
     */
    private void initAfterCreated()
    {
        paint= new Paint();
        main_pause = false;

        human = new Human (this);

        sky=new Sky(this);
        sky_move_up=true;
        best_time=this.mainActivity.getBestTime();
        sky_distance=1;
        background = new SimpleImage (this, bmpPool.green, this.getWidth()*0.0, this.getHeight()*0.75, this.getWidth()*1.0, this.getHeight()*1.0);
        leaderboard = new SimpleImage (this, bmpPool.leaderboard, this.getWidth()*0.4, this.getHeight()*0.55,this.getWidth()*0.6, this.getHeight()*0.65);
        pause_resume_restart = new SimpleImage (this, bmpPool.white, this.getWidth()*0.4, this.getHeight()*0.65,this.getWidth()*0.6, this.getHeight()*0.75);
        leftArrow = new SimpleImage (this, bmpPool.left_arrow, this.getWidth()*0.1, this.getHeight()*0.78,this.getWidth()*0.45, this.getHeight()*0.88);
        rightArrow = new SimpleImage (this, bmpPool.right_arrow, this.getWidth()*0.55, this.getHeight()*0.78,this.getWidth()*0.9, this.getHeight()*0.88);
        mountain_lower_part = new SimpleImage (this, bmpPool.mountain_lower_part, this.getWidth()*0.25, this.getHeight()*0.56,this.getWidth()*0.75, this.getHeight()*0.75);
        mountain_upper_part = new SimpleImage (this, bmpPool.mountain_upper_part, this.getWidth()*0.25, this.getHeight()*0.54,this.getWidth()*0.75, this.getHeight()*0.56);
        wall_on_left = new SimpleImage (this, bmpPool.wall_on_left, this.getWidth()*0.0, this.getHeight()*0.0,this.getWidth()*0.05, this.getHeight()*0.75);
        wall_on_right = new SimpleImage (this, bmpPool.wall_on_right, this.getWidth()*0.95, this.getHeight()*0.0,this.getWidth()*1.0, this.getHeight()*0.75);
        best_score = new SimpleImage (this, bmpPool.nothing, this.getWidth()*0.3, this.getHeight()*0.04,this.getWidth()*0.7, this.getHeight()*0.08);
        score = new SimpleImage (this, bmpPool.nothing, this.getWidth()*0.3, this.getHeight()*0.14,this.getWidth()*0.7, this.getHeight()*0.18);

        game_reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sky.onDraw(canvas);
        wall_on_left.onDraw(canvas);
        wall_on_right.onDraw(canvas);
        mountain_lower_part.onDraw(canvas);
        mountain_upper_part.onDraw(canvas);
        leaderboard.onDraw(canvas);
        pause_resume_restart.onDraw(canvas);
        // The human is drawn before the ground, so a falling figure disappears behind it.
        human.onDraw(canvas);
        background.onDraw(canvas);
        leftArrow.onDraw(canvas);
        rightArrow.onDraw(canvas);
        // An exception while drawing winds is caught and ignored, and the frame continues with the
        // score text.
        try
          {
              for (int i=winds.size()-1; i>=0; i--)
              {
                  Wind temp_wind=winds.get(i);
                  if (temp_wind!=null)
                  {
                      temp_wind.onDraw(canvas);
                  }
              }
          }catch (Exception e)
          {

          }

        // The scene is still drawn while stopped; only time, status and wind spawning are frozen.
        if (main_pause==false)
        {
        if (game_pause==false)
        {
        if (game_over==false) {
            update_total_time();
            update_status();
            add_more_wind();
        }
        }
        }
        paint.setColor(Color.DKGRAY);

        score.onDraw(canvas, time_text(total_time),paint,1,1);
        paint.setColor(Color.BLACK);
        best_score.onDraw(canvas,"Best " + time_text(best_time),paint,1,1);

    }

    /**
     * Formats milliseconds as seconds and hundredths: 12345 becomes 12'34, and 5007 becomes 5'00.
     */
    public static String time_text(long time)
    {
        return time / 1000 + "'" + String.format("%02d", (time % 1000) / 10);
    }

    /**
     * Adds the wall-clock time since the previous call. last_time is restamped on resume, so the
     * paused gap is not added.
     */
    public void update_total_time()
    {
        this.total_time+=System.currentTimeMillis()-last_time;
        last_time=System.currentTimeMillis();
    }

    /**
     * Ends the run once the human's top edge reaches the bottom of the view. The record is saved
     * only when it is strictly beaten.
     */
    public void update_status()
    {
        if (this.human.y>=this.getHeight())
        {
            game_over=true;
            pause_resume_restart_bmp_update();
            if (this.total_time>this.best_time) {
                this.best_time=this.total_time;
                this.mainActivity.saveBestTime(this.best_time);
            }
        }

    }



    /**
     * Sums wind_vector for every wind that collideHorizontal reports as touching the human, so
     * overlapping winds add up. Returns 0 when none touch.
     */
    public double getWindVector()
    {
        double windVector = 0;

        for (int i=winds.size()-1; i>=0; i--)
        {
            Wind temp_wind=winds.get(i);
            if (temp_wind.collideHorizontal(this.human)==true)
            {
                windVector=windVector + temp_wind.wind_vector;
            }
        }

        return windVector;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event){
        int action = event.getAction();
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();

        // Only the press is handled; returning true keeps the rest of each gesture coming to this
        // view.
        if (action == MotionEvent.ACTION_DOWN){
            touchedX=eventX;
            touchedY=eventY;

            updateThingsDueToTouch();			}
        return true;

    }

    /**
     * Each button is tested on its own, so a touch inside overlapping bounds triggers each of
     * them.
     */
    private void updateThingsDueToTouch()
    {
        if (leaderboard.isTouched(this)) {
            leaderboard_touched();
        }

        if (pause_resume_restart.isTouched(this)) {
            pause_resume_restart_touched();
        }

        if (leftArrow.isTouched(this)) {
            leftArrowTouchedAction();
        }

        if (rightArrow.isTouched(this)) {
            rightArrowTouchedAction();
        }

    }

    /**
     * Steps the human's own speed 2 to the left but never stores 0: 3 becomes 1, 1 becomes -1, and
     * 2 would become -1.
     */
    private void leftArrowTouchedAction() {
        if (human.human_vector - 2 == 0) {
            human.human_vector = -1;
        } else {
            human.human_vector = human.human_vector - 2;
        }
    }

    /**
     * Mirrors the left arrow: -3 becomes -1, -1 becomes 1, and -2 would become 1.
     */
    private void rightArrowTouchedAction()
    {
        if (human.human_vector + 2 == 0) {
            human.human_vector = 1;
        } else {
            human.human_vector = human.human_vector + 2;
        }
    }

    /**
     * Inclusive on both ends: for 2..4, Math.random()*3 truncates to 0, 1 or 2, giving 2, 3 or 4.
     */
    public int getRandom(int min_value, int max_value)
    {
        return (int)(Math.random()*(max_value-min_value+1))+min_value;
    }

    // Each new wind shortens the wait for the next one, down to one second
    public void add_more_wind()
    {
        // Time since the previous call accumulates in wind_counter. When it reaches the interval,
        // a wind is added and the counter restarts at 0, dropping any overshoot. Starting from
        // 3000 ms, the interval is 1050 after 13 winds and stays at 1000 from the 14th on.
        wind_counter+=System.currentTimeMillis()-last_wind_time;

        if (this.wind_counter>=this.refresh_wind_per_millisecond)
        {
            Wind new_wind= new Wind (this,this.winds);
            this.winds.add(new_wind);
            refresh_wind_per_millisecond-=150;
            refresh_wind_per_millisecond=Math.max(refresh_wind_per_millisecond, 1000);
            this.wind_counter=0;
        }
        // Updated on every call, so only time between unpaused frames is counted; onResume
        // restamps it after a pause.
        last_wind_time=System.currentTimeMillis();
    }

    public long refresh_wind_per_millisecond;
    public long wind_counter;

    /**
     * Only raises the flag; the clocks keep their old stamps until onMainResume restamps them.
     */
    public void onMainPause()
    {
        //pause
        this.main_pause = true;

    }
    /**
     * Clocks are restamped before the flag clears, so the first frame after resuming sees no
     * paused gap.
     */
    public void onMainResume()
    {
        //resume
        onResume();
        main_pause=false;}
    /**
     * Restamps every clock, including those of the sky, the human and each wind. sky and human
     * stay null until the surface has been created, which can come after the activity's first
     * resume.
     */
    public void onResume()
    {
        last_time=System.currentTimeMillis();
        last_wind_time=System.currentTimeMillis();
        if (sky!=null)
        {
            sky.onResume();
        }
        if (human!=null)
        {
            human.onResume();
        }

        for (int i=winds.size()-1; i>=0; i--)
        {
            Wind temp_wind=winds.get(i);
            if (temp_wind!=null)
            {
                temp_wind.onResume();
            }
        }
    }

    public void leaderboard_touched() {
        this.mainActivity.leaderboard();
    }

    /**
     * One button plays three roles: it restarts after game over, resumes when paused (restamping
     * clocks first), and otherwise pauses.
     */
    public void pause_resume_restart_touched() {
        if (game_over==true) {
            game_reset();
        }else if (game_pause==true) {
            onResume();
            game_pause=false;
        }else if (game_pause==false) {
            game_pause=true;
        }

        pause_resume_restart_bmp_update();

    }

    /**
     * Shows pause by default, restart after game over, and resume while paused.
     */
    public void pause_resume_restart_bmp_update() {
        pause_resume_restart.set_bmp(bmpPool.pause);
        if (game_over==true) {
            pause_resume_restart.set_bmp(bmpPool.restart);
        }else if (game_pause==true) {
            pause_resume_restart.set_bmp(bmpPool.resume);
        }
    }

    /**
     * Starts a fresh run: clears score and winds, restores the 3000 ms spawn interval and seeds
     * one wind. It needs human and pause_resume_restart, so it can run only after initAfterCreated
     * has built them.
     */
    public void game_reset() {
        total_time = 0;
        human.reset_human();
        this.last_time=System.currentTimeMillis();
        this.last_wind_time=System.currentTimeMillis();
        game_over=false;
        game_pause=false;
        winds.clear();
        wind_counter=0;
        refresh_wind_per_millisecond=3000;
        Wind new_wind= new Wind (this,this.winds);
        winds.add(new_wind);
        pause_resume_restart_bmp_update();
    }

}
