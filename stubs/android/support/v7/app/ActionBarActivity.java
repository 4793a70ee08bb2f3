// Stand-in for the Android support library's ActionBarActivity (appcompat-v7), which no registry
// here serves: an Activity with the one support call that the game makes.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
