package com.Valtavik.BatteryFixPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.Valtavik.BatteryFix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Context phone = RuntimeEnvironment.getApplication();

	@Before
	public void phoneCanPlaySounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	void battery(int level, int voltage) {
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("voltage", voltage));
		shadowOf(phone.getMainLooper()).idle();
	}

	@Test
	public void launcherStartShowsBatteryLevelAndVoltage() throws Exception {
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		battery(57, 3890);
		assertEquals("57%, 3890mV", ((TextView) main.findViewById(R.id.battstatus)).getText().toString());
	}
}
