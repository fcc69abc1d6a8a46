/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves:
 * an Activity whose getSupportActionBar() hands out the platform action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
