/*
 * Tests the Pro screen, reached from the main screen's btnProF button, and the instructions
 * screen. Setup reuses MainActivityTest's phone, then keeps Pro's controller so a test can run it
 * to destroy, and keeps the main looper for clock control. The uptime test mixes fake-clock jumps
 * with short real sleeps, then checks that ticking stops after destroy. Other tests cover clearing
 * the Dalvik cache, cleaning junk, the apps button, home, and the instructions' back button.
 */
package com.Valtavik.BatteryFixPro;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.Valtavik.BatteryFix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static com.Valtavik.BatteryFixPro.MainActivityTest.alert;
import static com.Valtavik.BatteryFixPro.MainActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

	MainActivity main;
	/**
	 * Kept so the uptime test can pause, stop and destroy the screen.
	 */
	ActivityController<Pro> proScreen;
	Pro pro;
	ShadowLooper looper;

	@Before
	public void startFromMainScreen() throws Exception {
		new MainActivityTest().phone();
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnProF).performClick();
		proScreen = Robolectric.buildActivity(Pro.class, shadowOf(main).getNextStartedActivity()).setup();
		pro = proScreen.get();
		looper = shadowOf(pro.getMainLooper());
	}

	/**
	 * Sleeps 1.5 s of real time before idling: the uptime refresh is not released by the fake
	 * clock alone, and the test counts on at least one refresh within that window.
	 */
	TextView uptimeAfterATick() throws InterruptedException {
		Thread.sleep(1500);
		looper.idle();
		return pro.findViewById(R.id.timeset);
	}

	@After
	public void phoneOff() throws Exception {
		new MainActivityTest().phoneOff();
	}

	@Test
	public void uptimeShowsSecondsInGreenThenDaysInRed() throws Exception {
		// 42 s of looper time shows "42 Seconds" in green. Adding 2 days, 3 hours and 4 minutes
		// then gives "2 Days 3 Hours 4 Minutes 42 Seconds" in red.
		looper.idleFor(Duration.ofSeconds(42));
		TextView uptime = uptimeAfterATick();
		assertEquals("42 Seconds", uptime.getText().toString());
		assertEquals(Color.GREEN, uptime.getCurrentTextColor());

		looper.idleFor(Duration.ofDays(2).plusHours(3).plusMinutes(4));
		uptime = uptimeAfterATick();
		assertEquals("2 Days 3 Hours 4 Minutes 42 Seconds", uptime.getText().toString());
		assertEquals(Color.RED, uptime.getCurrentTextColor());

		// After destroy, the text is blanked; if a later tick refilled it, the updates would still
		// be running.
		proScreen.pause().stop().destroy();
		Thread.sleep(100);
		looper.idle();
		uptime.setText("");
		assertEquals("", uptimeAfterATick().getText().toString());
	}

	@Test
	public void clearDalvikCacheThroughSuThenRebootOrSayNoRoot() {
		// The first click removes the whole dalvik-cache folder and reports success; the second,
		// with nothing left, reports no root access.
		File cache = new File("data/dalvik-cache/arm64");
		cache.mkdirs();
		pro.findViewById(R.id.butdvk).performClick();
		assertFalse(cache.getParentFile().exists());
		assertEquals("Dalvik Cache Cleared! Reboot to rebuild the cache!", alert());
		pro.findViewById(R.id.butdvk).performClick();
		assertTrue(alert().startsWith("Failed!! No Root Access!"));
	}

	@Test
	public void cleanJunkShowsProgressThenClearedAfterFourSeconds() {
		pro.findViewById(R.id.butkill).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(pro.getString(R.string.cleaning), message(progress));
		// At 4000 ms the junk alert shows and the progress dialog is gone.
		looper.idleFor(Duration.ofMillis(4000));
		assertEquals("System Junk Cleared!", alert());
		assertFalse(progress.isShowing());
	}

	@Test
	public void appsButtonStartsAppsScreenAndHomeCloses() {
		pro.findViewById(R.id.butList).performClick();
		assertEquals(Allappsactivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
		shadowOf(pro).clickMenuItem(android.R.id.home);
		assertTrue(pro.isFinishing());
	}

	@Test
	public void instructionsShowTheirTextAndBackCloses() {
		main.findViewById(R.id.btnInst).performClick();
		Inst inst = Robolectric.buildActivity(Inst.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ArrayList<View> shown = new ArrayList<View>();
		// The instruction text must appear in exactly one view of the instructions screen.
		inst.getWindow().getDecorView().findViewsWithText(shown, inst.getString(R.string.inst_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		inst.findViewById(R.id.btnBk).performClick();
		assertTrue(inst.isFinishing());
	}
}
