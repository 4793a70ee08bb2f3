package ixlevo.WindySurvivor;

import android.graphics.Canvas;

/**
 * Draws the game view about 30 times a second for as long as it runs; pauses are the game's own
 * flags, so the thread goes on through them. While the surface is gone no canvas is given and the
 * frame is skipped.
 */
public class GameLoopThread extends Thread {

    /**
     * Integer division gives 33 ms a frame, so the loop runs at about 30.3 frames a second, not
     * exactly 30.
     */
    private static final long FRAME_MILLISECONDS = 1000 / 30;

    private GameView view;
    private volatile boolean running;

    public GameLoopThread(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            long start_time = System.currentTimeMillis();
            Canvas canvas = view.getHolder().lockCanvas();
            if (canvas != null) {
                try {
                    view.onDraw(canvas);
                } finally {
                    view.getHolder().unlockCanvasAndPost(canvas);
                }
            }
            long sleep_time = FRAME_MILLISECONDS - (System.currentTimeMillis() - start_time);
            try {
                // Sleeps at least 10 ms even when a frame overran, so a slow draw never turns the
                // loop into a busy spin.
                sleep(Math.max(sleep_time, 10));
            } catch (InterruptedException e) {
                // An interrupt ends the thread even while running is still true.
                return;
            }
        }
    }
}
