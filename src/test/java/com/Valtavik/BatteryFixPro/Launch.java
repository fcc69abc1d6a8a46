/*
 * Starts the app as a launcher would and prints the first screen's texts and dialog messages. It
 * sends a sticky battery broadcast and sets up media before launching, so the screen has a level
 * and a voltage to show and can load its sound. It then idles the main looper and walks the view
 * tree. launch() is also used by MainActivityTest.
 */
package com.Valtavik.BatteryFixPro;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/* The start, not a test: the phone (Robolectric) starts the app as its launcher does and prints what the screen shows. */

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		// Gives every media source an empty MediaInfo, so Robolectric's MediaPlayer shadow accepts
		// the app's sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Sent before launch: being sticky, it is delivered to the screen's receiver as soon as
		// the screen registers, showing 85% and 4012 mV.
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 85).putExtra("voltage", 4012));
		Activity activity = launch(phone);
		// Runs posted main-thread work so broadcast handling and startup dialogs appear before
		// printing.
		shadowOf(activity.getMainLooper()).idle();
		print(activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Each shown dialog is cast to AlertDialog; any other dialog type would throw
			// ClassCastException.
			System.out.println("== dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	/* Starts the activity that the app's MAIN/LAUNCHER intent resolves to. */
	static Activity launch(Context phone) throws ClassNotFoundException {
		// getLaunchIntentForPackage returns null when the app has no launcher activity, which
		// would make the next line throw.
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, launch).setup().get();
	}

	/**
	 * Depth-first: a TextView with text is printed and not descended into, empty TextViews print
	 * nothing, and buttons print their labels because they are TextViews.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
