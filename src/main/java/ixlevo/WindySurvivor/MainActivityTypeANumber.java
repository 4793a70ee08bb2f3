/*
 * Shows the best time saved in the "windySurvivor" preferences under "bestTime" as one large
 * centred line of text. Both names must match the ones the game writes with, or the text shows the
 * default of 0.
 */
package ixlevo.WindySurvivor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The leaderboard screen: shows the record that the game keeps in its preferences.
 */
public class MainActivityTypeANumber extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("windySurvivor", Context.MODE_PRIVATE);
		TextView bestTimeView = new TextView(this);
		bestTimeView.setGravity(Gravity.CENTER);
		bestTimeView.setTextSize(32);
		bestTimeView.setText("Best " + GameView.time_text(sharedPref.getLong("bestTime", 0)));

		setContentView(bestTimeView);
	}
}
