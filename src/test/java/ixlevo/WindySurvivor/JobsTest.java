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
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
        assertNotNull(banner.loadedRequest);

        assertEquals(game.getWidth() * 0.25, game.mountain_upper_part.x1, 0.5);
        assertEquals(game.getHeight() * 0.75, game.background.y1, 0.5);
        assertEquals(game.getWidth() / 2, game.human.x + game.human.width / 2, 2);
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
}
