/*
 * Gives each SurfaceView in a test its own Surface that GameTest drives by hand. create() makes a
 * bitmap the size of the view and calls surfaceCreated on the registered callbacks. destroy()
 * drops the bitmap before calling surfaceDestroyed, so a loop still running gets null canvases.
 */
package ixlevo.WindySurvivor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the device's part for a SurfaceView, which Robolectric's own shadow leaves out: once
 * created, the surface is a bitmap the size of the view, and each posted frame is kept as the
 * screen.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

    @RealObject private SurfaceView view;
    private final Surface surface = new Surface();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return surface;
    }

    public static Surface of(SurfaceView view) {
        // Reaches the shadow that Robolectric attached to this view, which is how tests get the
        // surface of the GameView they found.
        return ((ShadowGameSurface) Shadow.extract(view)).surface;
    }

    public class Surface extends FakeSurfaceHolder {
        private volatile Bitmap bitmap;
        public volatile Bitmap screen;
        public volatile int frames;

        public void create() {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
        }

        public void destroy() {
            bitmap = null;
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceDestroyed(this);
            }
        }

        @Override
        public Canvas lockCanvas() {
            // The volatile field is read once into a local, so a destroy() on another thread
            // cannot swap in null between the check and the Canvas.
            Bitmap target = bitmap;
            return target == null ? null : new Canvas(target);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            Bitmap target = bitmap;
            if (target != null) {
                // The frame is copied so that the kept screen stays fixed while later frames draw
                // into the same bitmap.
                screen = target.copy(Bitmap.Config.ARGB_8888, false);
                frames++;
            }
        }
    }
}
