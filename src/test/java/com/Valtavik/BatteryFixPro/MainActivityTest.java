/*
 * Tests the main screen in Robolectric and provides helpers the other test classes reuse: phone()
 * and phoneOff() for setup and teardown, message() and alert() to read dialogs, deleteRecent(),
 * pressOk() and circleColour(). A data folder under the working directory holds the files the
 * screens' su actions are checked against, and phoneOff removes it whole, so each test starts with
 * only the battery stats file. battery() sends a sticky battery broadcast and idles the main
 * looper, so receivers have run before a test asserts.
 */
package com.Valtavik.BatteryFixPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Valtavik.BatteryFix.R;
import com.ixlevex.floatingactionbutton.FloatingActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The application context; battery() broadcasts through it.
	 */
	Context phone = RuntimeEnvironment.getApplication();

	/**
	 * Relative path, resolved against the working directory the tests run in.
	 */
	File stats = new File("data/system/batterystats.bin");

	/* A rooted phone that can play sounds and has its battery stats file. */
	@Before
	public void phone() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Clears leftovers first, so files from an earlier or failed run, such as recent_tasks or
		// dalvik-cache, cannot change a test's outcome.
		phoneOff();
		stats.getParentFile().mkdirs();
		stats.createNewFile();
	}

	/* Leaves the phone's folder as a start finds it. */
	@After
	public void phoneOff() throws Exception {
		// waitFor blocks until rm finishes, so the next setup never races a deletion still in
		// progress.
		new ProcessBuilder("rm", "-rf", "data").start().waitFor();
	}

	MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Reads the platform message TextView, which works for both progress dialogs and alert
	 * dialogs; a dialog without one gives a NullPointerException.
	 */
	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Throws NullPointerException when no alert was shown; tests that expect none call
	 * getLatestAlertDialog directly instead.
	 */
	static String alert() {
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Sticky, so screens started later still see the last level and voltage; for example, 57 and
	 * 3890 show as "57%, 3890mV".
	 */
	void battery(int level, int voltage) {
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("voltage", voltage));
		shadowOf(phone.getMainLooper()).idle();
	}

	@Test
	public void launcherStartShowsBatteryLevelAndVoltage() throws Exception {
		Activity main = Launch.launch(phone);
		battery(57, 3890);
		assertEquals("57%, 3890mV", ((TextView) main.findViewById(R.id.battstatus)).getText().toString());
	}

	@Test
	public void beepsOnceAtFullChargeUnlessBeepIsOff() {
		MainActivity main = start();
		// The tap turns beeping off, so at 100% the player stays PREPARED and never starts.
		main.findViewById(R.id.togglebeep).performClick();
		battery(100, 4200);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(main.beepsound).getState());

		// A new screen sees the still-sticky 100% broadcast and plays at once. After a pause, a
		// second 100% broadcast at 4210 mV leaves it PAUSED, so it beeps only once.
		main = start();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.beepsound).getState());
		main.beepsound.pause();
		battery(100, 4210);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(main.beepsound).getState());
	}

	@Test
	public void calibrateWaitsForFullChargeThenDeletesStatsThroughSu() {
		MainActivity main = start();
		// At 80%, calibrating refuses with the wait message and leaves the stats file alone.
		battery(80, 4000);
		main.findViewById(R.id.battcal).performClick();
		assertEquals(main.getString(R.string.wait_till100), alert());
		assertTrue(stats.exists());

		// Force lets calibration run below 100%: the stats file is deleted and the sound starts. A
		// third tap fails because the file is already gone.
		main.findViewById(R.id.toggleforce).performClick();
		main.findViewById(R.id.battcal).performClick();
		assertEquals(main.getString(R.string.cal_suc), alert());
		assertFalse(stats.exists());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.beepsound).getState());

		main.findViewById(R.id.battcal).performClick();
		assertEquals(main.getString(R.string.failed), alert());
	}

	@Test
	public void warnsAtStartWhenStatsFileIsMissing() {
		start();
		// No alert at start while the stats file exists; once it is deleted, the next start warns.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		stats.delete();
		start();
		assertTrue(alert().contains("batterystats.bin was not found."));
	}

	@Test
	public void fixShowsProgressThenFixedAfterFourAndAHalfSeconds() {
		MainActivity main = start();
		main.findViewById(R.id.btnBatFix).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.fixing), message(progress));
		// Advances the fake clock by 4.5 s, which brings the fixed alert and closes the progress
		// dialog.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals(main.getString(R.string.fixed), alert());
		assertFalse(progress.isShowing());
	}

	@Test
	public void rebootGoesThroughSuWithoutAlert() {
		start().findViewById(R.id.btnReboot).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/* Taps a screen's delete button: the spinner shows while su runs, then the alert. */
	static String deleteRecent(Activity screen, int button) throws InterruptedException {
		screen.findViewById(button).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.del_files), message(spinner));
		assertTrue(spinner.isShowing());
		// Polls up to 250 times at 20 ms each, about 5 s in total, because su runs on a real
		// thread; idling on each pass lets its posted completion close the spinner.
		for (int i = 0; i < 250 && spinner.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(screen.getMainLooper()).idle();
		}
		assertFalse(spinner.isShowing());
		return alert();
	}

	@Test
	public void deleteRecentFilesThroughSuOrSayNoRoot() throws Exception {
		MainActivity main = start();
		File recent = new File("data/system/recent_tasks");
		recent.createNewFile();
		// The first delete removes recent_tasks; the second, with the file gone, reports no root
		// access. Pro and Allappsactivity have their own delete buttons with the same result.
		assertEquals(main.getString(R.string.deleted), deleteRecent(main, R.id.fabbuttondel));
		assertFalse(recent.exists());
		assertTrue(deleteRecent(main, R.id.fabbuttondel).startsWith("Failed!! No Root Access!"));
		recent.createNewFile();
		assertEquals(main.getString(R.string.deleted), deleteRecent(Robolectric.setupActivity(Pro.class), R.id.fabbuttondel2));
		recent.createNewFile();
		assertEquals(main.getString(R.string.deleted), deleteRecent(Robolectric.setupActivity(Allappsactivity.class), R.id.fabbuttondel));
	}

	@Test
	public void infoMenuShowsEachEntryAndOpensMailBrowserAndStore() {
		MainActivity main = start();
		// Parallel arrays: clicking items[i] must show a dialog titled titles[i] with text
		// texts[i].
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5 };
		int[] titles = { R.string.ab_app, R.string.ab_cont, R.string.ab_twi, R.string.ab_cop, R.string.rate_us };
		int[] texts = { R.string.ocm1, R.string.ocm2, R.string.ocm3, R.string.ocm4, R.string.rate_info };
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			assertEquals(main.getString(titles[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertEquals(main.getString(texts[i]), alert());
		}
		// Pressing OK on item2 starts a chooser, on item3 the Twitter URL, and on item5 a market:
		// URI.
		shadowOf(main).clickMenuItem(R.id.item2);
		pressOk();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(main).clickMenuItem(R.id.item3);
		pressOk();
		assertEquals(Uri.parse("http://twitter.com/app_developer"), shadowOf(main).getNextStartedActivity().getData());
		shadowOf(main).clickMenuItem(R.id.item5);
		pressOk();
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

		/* A phone without a store app */
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Activity screen : new Activity[] { main, Robolectric.setupActivity(Pro.class),
				Robolectric.setupActivity(Inst.class), Robolectric.setupActivity(Allappsactivity.class) }) {
			// Cleared per screen, so each screen must show its own toast.
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.item5);
			pressOk();
			assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void fabOpensTheInfoMenuAsContextMenu() {
		MainActivity main = start();
		main.findViewById(R.id.fabbutton).performClick();
		// The FAB opens the same five entries as a context menu listed in a dialog; entry 2 is
		// Twitter, and entry 0 opens the first info alert.
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(5, menu.getAdapter().getCount());
		assertEquals("Twitter", ((MenuItem) menu.getAdapter().getItem(2)).getTitle());
		shadowOf(menu).performItemClick(0);
		assertEquals(main.getString(R.string.ocm1), alert());
	}

	@Test
	public void buttonsStartProAndInstructions() {
		MainActivity main = start();
		main.findViewById(R.id.btnProF).performClick();
		assertEquals(Pro.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btnInst).performClick();
		assertEquals(Inst.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fabsDrawCirclesInTheirColours() {
		MainActivity main = start();
		assertEquals(main.getResources().getColor(R.color.fab_bg), circleColour(main.findViewById(R.id.fabbutton)));
		assertEquals(main.getResources().getColor(R.color.fab_bg2), circleColour(main.findViewById(R.id.fabbuttondel)));
		// setColor changes the colour of the drawn circle, not just a stored field.
		FloatingActionButton fab = main.findViewById(R.id.fabbutton);
		fab.setColor(Color.GREEN);
		assertEquals(Color.GREEN, circleColour(fab));
	}

	/**
	 * Idles after the tap, so the activity started by the positive button is recorded before the
	 * test reads it.
	 */
	static void pressOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(dialog.getContext().getMainLooper()).idle();
	}

	/**
	 * Draws the view on a 100x100 bitmap and returns the paint colour of the first circle drawn; a
	 * view that draws no circle makes this throw.
	 */
	static int circleColour(View fab) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		fab.draw(canvas);
		return shadowOf(canvas).getDrawnCircle(0).paint.getColor();
	}
}
