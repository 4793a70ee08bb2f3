/*
 * Hosts the game: it builds a GameView as the content view and shows a banner ad in its own window
 * pinned to the bottom. It also forwards pause and resume to the game, opens the leaderboard
 * screen on request, and stores the best time in shared preferences.
 */
package ixlevo.WindySurvivor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends ActionBarActivity {

	private AdView mAdView;

	private GameView gameView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		gameView = new GameView(this);
		
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		
		mParams.gravity = Gravity.BOTTOM;
		
		//margin
		mParams.x = 0;
		mParams.y = 0;
		
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// The ad window is neither focusable nor touch-modal, so touches outside the banner still
		// reach the game below.
		mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = 0;
		
		WindowManager wm = getWindowManager();
			
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// create adRequest object and load ad
		AdRequest.Builder builder = new AdRequest.Builder();
		
		// The banner is a separate window added through the WindowManager, so onDestroy removes it
		// explicitly.
		wm.addView(mAdView, mParams);
		
		mAdView.loadAd(builder.build());
		
		setContentView(gameView);
	}

	public void leaderboard() {
		Intent intent = new Intent(this, MainActivityTypeANumber.class);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mAdView.resume();
		// This also runs on the first resume, before the surface exists; GameView's onResume
		// checks sky and human for null to handle that case.
		gameView.onMainResume();
	}
	
	@Override
	public void onPause() {
	    // Pause the Game loop
		gameView.onMainPause();
		mAdView.pause();
	    super.onPause();
	}
	
	@Override
	public void onDestroy() {
	    // Make sure views are destroyed
		getWindowManager().removeView(mAdView);
		mAdView.destroy();
	    super.onDestroy();
	}
	
	/**
	 * Reads the record from the private windySurvivor preferences, giving 0 when nothing has been
	 * saved yet.
	 */
	public long getBestTime() {
    	SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("windySurvivor", Context.MODE_PRIVATE);
    	return sharedPref.getLong("bestTime", 0);
    }
    
    public void saveBestTime(long bestTime) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("windySurvivor", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putLong("bestTime", bestTime);
    	// commit writes synchronously, so the record is stored before the game continues.
    	editor.commit();
    }
	
}
