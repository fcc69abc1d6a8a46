/*
 * Drives the app-list screen the way a user reaches it: setup installs three packages in
 * Robolectric's package manager, two with a MAIN/LAUNCHER activity and one without, opens Pro,
 * taps its list button and builds Allappsactivity from the intent Pro started. A swapped AsyncTask
 * executor holds the screen's loading task in the background list, so each test decides when
 * loading completes by calling loaded(). The first test checks the loading dialog and which rows
 * appear. The second fills an app's external data folder, taps its row, and checks both a delete
 * that succeeds and one blocked by an immutable file.
 */
package com.Valtavik.BatteryFixPro;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Valtavik.BatteryFix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.Valtavik.BatteryFixPro.MainActivityTest.alert;
import static com.Valtavik.BatteryFixPro.MainActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllappsactivityTest {

	/**
	 * Tasks handed to the AsyncTask executor are queued here instead of run, so loading stays
	 * pending until loaded() runs the first one.
	 */
	List<Runnable> background = new ArrayList<Runnable>();
	Allappsactivity apps;
	ListView list;

	/**
	 * Only a launchable package also gets an activity answering MAIN with category LAUNCHER; that
	 * is what separates Alpha and Beta from Service in the list test.
	 */
	void install(String pkg, String label, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		if (launchable) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			// The activity name is built from the package, for example com.example.alpha.Main, so
			// each package gets its own component.
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(pm).addActivityIfNotPresent(main);
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
	}

	@Before
	public void startFromProScreen() throws Exception {
		// Reuses MainActivityTest's setup, which mocks media playback, clears the data folder and
		// recreates the battery stats file.
		new MainActivityTest().phone();
		install("com.example.alpha", "Alpha", true);
		install("com.example.beta", "Beta", true);
		install("com.example.service", "Service", false);
		// Must come before Pro and Allappsactivity are created, so the loading task started during
		// setup lands in background instead of running.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Pro pro = Robolectric.setupActivity(Pro.class);
		pro.findViewById(R.id.butList).performClick();
		apps = Robolectric.buildActivity(Allappsactivity.class, shadowOf(pro).getNextStartedActivity()).setup().get();
		list = apps.getListView();
	}

	/**
	 * Runs the oldest queued task, then idles the main looper so the task's main-thread results
	 * are applied. Throws IndexOutOfBoundsException if nothing was queued.
	 */
	void loaded() {
		background.remove(0).run();
		shadowOf(apps.getMainLooper()).idle();
	}

	@After
	public void phoneOff() throws Exception {
		new MainActivityTest().phoneOff();
	}

	@Test
	public void listsLaunchableAppsWithLabelPackageAndIcon() {
		// loaded() has not run yet, so the loading dialog is still the latest dialog.
		assertEquals("Loading application info...", message(ShadowDialog.getLatestDialog()));
		loaded();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built by the adapter with no recycled view, so its name, package and
			// icon are read fresh.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.app_package)).getText());
			assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
		}
		assertTrue(rows.contains("Alpha com.example.alpha"));
		assertTrue(rows.contains("Beta com.example.beta"));
		// Service has no launcher activity, so its package must not appear in any row.
		assertFalse(rows.toString().contains("com.example.service"));
	}

	@Test
	public void tappingAnAppDeletesItsDataFolder() throws Exception {
		loaded();
		File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.beta");
		new File(data, "files").mkdirs();
		new File(data, "files/save.dat").createNewFile();
		int row = 0;
		// Searches for Beta's row because the test does not fix the list order; if Beta were
		// missing, the loop would run past the end and throw.
		while (!((ApplicationInfo) list.getItemAtPosition(row)).packageName.equals("com.example.beta")) {
			row++;
		}
		shadowOf(list).performItemClick(row);
		assertFalse(data.exists());
		assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Beta Data Cleared", alert());

		/* A file that can't be deleted */
		File kept = new File(data, "files/save.dat");
		kept.getParentFile().mkdirs();
		kept.createNewFile();
		// chattr +i marks the file immutable so deleting it fails; a nonzero exit would mean the
		// failure case never gets exercised.
		assertEquals(0, new ProcessBuilder("chattr", "+i", kept.getPath()).start().waitFor());
		try {
			// The finally clears the flag even if the click throws, so the file does not stay
			// undeletable after the test.
			shadowOf(list).performItemClick(row);
		} finally {
			new ProcessBuilder("chattr", "-i", kept.getPath()).start().waitFor();
		}
		assertTrue(kept.exists());
		assertEquals("Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Failed deleting Beta Data", alert());
	}
}
