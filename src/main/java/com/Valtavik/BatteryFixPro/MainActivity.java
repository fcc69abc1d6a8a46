/*
 * Runs a root-based battery tool screen. A battery-changed receiver keeps the current level and
 * voltage in fields and shows them, and the calibrate button reads that level to decide whether to
 * remove the system battery stats file through su. Other buttons run su to reboot or to delete
 * recent-task files, open two other screens, or show a timed spinner followed by an alert. Alert
 * builders are made in onCreate and reused by the click handlers set up there. The context menu on
 * the floating button and the options menu inflate the same resource and dispatch to the same
 * dialog builders.
 */
package com.Valtavik.BatteryFixPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Valtavik.BatteryFix.R;
import com.ixlevex.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;

public class MainActivity extends ActionBarActivity {

	Button prof, inst, fix, btnCal, res;
	AlertDialog.Builder About, Contact, Rate, Cprt, Twitt;
	AlertDialog.Builder alertbox, alertok, alertfix, alertfail, alertnoroot,
			alertdel;
	TextView curChrg, batStat, message;
	ToggleButton toggle_beep, toggle_force;
	MediaPlayer beepsound, mp;
	FloatingActionButton mFab, mDel;
	/**
	 * Mirrors the beep toggle through BeepIfCharged and is read both by the receiver and by the
	 * calibrate button.
	 */
	boolean beep = true;
	/**
	 * Last level reported by the receiver. It stays 0 until the first broadcast arrives.
	 */
	int blevel = 0;
	int bvoltage = 0;
	/**
	 * Only ever cleared, on the first full-charge broadcast, so the receiver beeps at most once
	 * per activity instance however many 100% updates follow.
	 */
	boolean firstbeep = true;
	/**
	 * Mirrors the force toggle through Force100Handler and gates calibration on a full charge.
	 */
	boolean force100 = true;

	/**
	 * A missing extra reads as 0. For example, level 100 and voltage 4200 show "100%, 4200mV" and,
	 * with beep on and firstbeep still set, start the beep once.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			blevel = intent.getIntExtra("level", 0);
			bvoltage = intent.getIntExtra("voltage", 0);
			batStat.setText(String.valueOf(blevel) + "%, "
					+ String.valueOf(bvoltage) + "mV");
			if ((blevel >= 100) && beep && firstbeep) {
				firstbeep = false;
				beepsound.start();
			}
		}
	};
	String statfile = "batterystats.bin";
	/**
	 * Used both for the existence check in onCreate and as the argument of the rm command run by
	 * the calibrate button.
	 */
	String statpath = "data/system/" + statfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FloatingActionButton mFab = (FloatingActionButton) findViewById(R.id.fabbutton);
		FloatingActionButton mDel = (FloatingActionButton) findViewById(R.id.fabbuttondel);
		mFab.setColor(this.getResources().getColor(R.color.fab_bg));
		mDel.setColor(this.getResources().getColor(R.color.fab_bg2));
		// Registered so that openContextMenu in the click handler below can show the menu built by
		// onCreateContextMenu on a plain tap.
		registerForContextMenu(mFab);

		// Built before the delete handler is attached because that handler's worker thread shows
		// this alert.
		alertdel = makealert(getString(R.string.deleted));

		Typeface ubuntu_r = Typeface
				.createFromAsset(getAssets(), "fonts/Ubuntu-R.ttf");
		Typeface ubuntu_b = Typeface
				.createFromAsset(getAssets(), "fonts/Ubuntu-B.ttf");

		curChrg = (TextView) findViewById(R.id.curChrg);
		message = (TextView) findViewById(R.id.message);
		prof = (Button) findViewById(R.id.btnProF);
		btnCal = (Button) findViewById(R.id.battcal);
		batStat = (TextView) findViewById(R.id.battstatus);
		inst = (Button) findViewById(R.id.btnInst);
		toggle_beep = (ToggleButton) findViewById(R.id.togglebeep);
		toggle_force = (ToggleButton) findViewById(R.id.toggleforce);
		res = (Button) findViewById(R.id.btnReboot);
		fix = (Button) findViewById(R.id.btnBatFix);

		curChrg.setTypeface(ubuntu_r);
		batStat.setTypeface(ubuntu_b);
		inst.setTypeface(ubuntu_r);
		toggle_beep.setTypeface(ubuntu_r);
		toggle_force.setTypeface(ubuntu_r);
		prof.setTypeface(ubuntu_b);
		btnCal.setTypeface(ubuntu_b);
		fix.setTypeface(ubuntu_b);
		res.setTypeface(ubuntu_b);
		message.setTypeface(ubuntu_r);

		mFab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openContextMenu(v);
			}
		});
		
		mDel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				MediaPlayer butSound = MediaPlayer.create(MainActivity.this,
						R.raw.click);
				butSound.start();

				final ProgressDialog dialog = new ProgressDialog(
						MainActivity.this);
				dialog.setMessage(getString(R.string.del_files));
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.show();
				
				// The shell run by su expands the wildcard, so the whole rm line is passed as a
				// single command string.
				String[] delrecent = { "su", "-c", " rm -r /data/system/recent*" };
				// su is awaited off the screen's thread, so that the spinner shows meanwhile
				new Thread(new Runnable() {
					public void run() {
				boolean success = false;
				try {

					// An exit code of 0 shows the deleted alert. Any other code, or an IOException
					// when su cannot be started, shows the no-root alert. Both go through
					// showalert because this code runs on the worker thread.
					int val = Runtime.getRuntime().exec(delrecent).waitFor();
					success = (val == 0);

					if (!success) {
						showalert(alertnoroot);
						dialog.dismiss();
					} else {
						showalert(alertdel);
						dialog.dismiss();
					}
				} catch (IOException e) {
					e.printStackTrace();
					showalert(alertnoroot);
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					}
				}).start();
			}
		});

		prof.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				MediaPlayer butSound = MediaPlayer.create(MainActivity.this,
						R.raw.click);
				butSound.start();
				
				Intent p = new Intent(MainActivity.this, Pro.class);
				startActivity(p);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		inst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				MediaPlayer butSound = MediaPlayer.create(MainActivity.this,
						R.raw.click);
				butSound.start();

				Intent i = new Intent(MainActivity.this, Inst.class);
				startActivity(i);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		fix.setOnClickListener(new toast());

		res.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reboot runs on the UI thread and blocks until su returns. Only a nonzero
				// exit code shows the no-root alert; exceptions are just logged.
				String[] arrayString = { "su", "-c", "reboot" };
				boolean success = false;
				try {
					int val = Runtime.getRuntime().exec(arrayString).waitFor();
					success = (val == 0);

					if (!success) {
						alertnoroot.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

		beepsound = MediaPlayer.create(MainActivity.this, R.raw.beep1);

		// At start-up, warns when the stats file is absent. The message names the file and joins
		// the warning strings on separate lines.
		File bat = new File(statpath);
		if (!bat.exists()) {
			AlertDialog.Builder n = makealert(getString(R.string.warning) + "\n"
					+ statfile + " " + getString(R.string.not_found)
					+ "\n"
					+ getString(R.string.just_cal)
					+ "\n"
					+ getString(R.string.never_cal));
			n.show();
		}

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
		// right after registration and then again on each change.
		this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		alertbox = makealert(getString(R.string.wait_till100));
		alertok = makealert(getString(R.string.cal_suc));
		alertfix = makealert(getString(R.string.fixed));
		alertfail = makealert(getString(R.string.failed));
		alertnoroot = makealert("Failed!! No Root Access! Please Ensure "
				+ "you have Root permission!!");

		// Calibration: delete the battery stats file, by default only at full charge
		btnCal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				MediaPlayer butSound = MediaPlayer.create(MainActivity.this,
						R.raw.click);
				butSound.start();

				// With force100 on, any level below 100 shows the wait alert and removes nothing.
				// At 87% it stops here; at 100%, or with the toggle off, it runs rm on statpath. A
				// successful rm also beeps when beep is on, regardless of firstbeep.
				if (blevel < 100 && force100) {
					alertbox.show();
				} else {
					if (superuser("rm " + statpath)) {
						alertok.show();
						if (beep) {
							beepsound.start();
						}
					} else {
						alertfail.show();
					}
				}
			}
		});
	}

	// Shows an alert from any thread
	private void showalert(final AlertDialog.Builder alert) {
		// Builder.show creates and shows a dialog, which must happen on the UI thread, so the call
		// is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				alert.show();
			}
		});
	}

	/**
	 * Builds, but does not show, a message alert whose OK button only closes it. Callers keep the
	 * builder, and each show makes a new dialog.
	 */
	private AlertDialog.Builder makealert(String text) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(text);
		alert.setNeutralButton("OK", null);
		return alert;
	}

	/**
	 * Runs the command through su -c and blocks the caller until it exits. Returns true only for
	 * exit code 0, and false when su cannot be started or the wait is interrupted.
	 */
	private boolean superuser(String command) {
		String[] suCommand = { "su", "-c", command };
		try {
			int val = Runtime.getRuntime().exec(suCommand).waitFor();
			return (val == 0);
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Takes the checked state of the view passed in, so the view must be a ToggleButton or the
	 * cast throws.
	 */
	public void BeepIfCharged(View view) {
		beep = ((ToggleButton) view).isChecked();
	}

	/**
	 * Like BeepIfCharged, this reads the passed view's checked state into force100.
	 */
	public void Force100Handler(View view) {
		force100 = ((ToggleButton) view).isChecked();
	}

	/**
	 * Title comes from ab_app and the message is the given text. OK only closes the dialog.
	 */
	private AlertDialog.Builder aboutinfo(final String message) {
		final AlertDialog.Builder aboutinfo = new AlertDialog.Builder(this);

		aboutinfo.setTitle(getString(R.string.ab_app));
		aboutinfo.setMessage(message);
		aboutinfo.setNeutralButton("OK", null);

		return aboutinfo;
	}

	/**
	 * Send Mail builds an ACTION_SEND intent of type message/rfc822 with a fixed recipient and
	 * subject, then shows a chooser. When no activity can handle it, a short toast is shown
	 * instead.
	 */
	private AlertDialog.Builder contactinfo(final String message) {
		final AlertDialog.Builder contactinfo = new AlertDialog.Builder(this);

		contactinfo.setMessage(message);
		contactinfo.setTitle(getString(R.string.ab_cont));
		contactinfo.setNegativeButton("Cancel", null);

		contactinfo.setPositiveButton("Send Mail",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent em = new Intent(Intent.ACTION_SEND);
							em.setType("message/rfc822");
							em.putExtra(Intent.EXTRA_EMAIL,
									new String[] { "support@mail.example" });
							em.putExtra(Intent.EXTRA_SUBJECT,
									"Issues with App- Battery Fix Free");
							startActivity(Intent.createChooser(em,
									"Pick an Email Client.."));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MainActivity.this,
									"There are no email clients installed.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		return contactinfo;
	}

	/**
	 * OK opens a market URI for the app's details page. When no app handles it, a short toast is
	 * shown.
	 */
	private AlertDialog.Builder rateapp(final String message) {
		final AlertDialog.Builder rateapp = new AlertDialog.Builder(this);

		rateapp.setMessage(message);
		rateapp.setTitle(getString(R.string.rate_us));
		rateapp.setNegativeButton("Cancel", null);

		rateapp.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final Uri in = Uri
						.parse("market://details?id=com.example.batteryfix");
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, in));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this,
							"There is no app store installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rateapp;
	}

	/**
	 * OK opens a fixed web page through ACTION_VIEW.
	 */
	private AlertDialog.Builder twitterinfo(final String message) {
		final AlertDialog.Builder twitterinfo = new AlertDialog.Builder(this);

		twitterinfo.setTitle(getString(R.string.ab_twi));
		twitterinfo.setMessage(message);
		twitterinfo.setNegativeButton("Cancel", null);

		twitterinfo.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://twitter.com/app_developer"));
						startActivity(browserIntent);
					}
				});
		return twitterinfo;
	}

	private AlertDialog.Builder copyright(final String message) {
		final AlertDialog.Builder copyright = new AlertDialog.Builder(this);

		copyright.setTitle(getString(R.string.ab_cop));
		copyright.setMessage(message);
		copyright.setNeutralButton("OK", null);

		return copyright;
	}

	/**
	 * Click handler for the fix button. It plays the click sound, shows a spinner that cannot be
	 * cancelled, and after 4500 ms shows the fixed alert and dismisses the spinner. It runs no
	 * command of its own.
	 */
	private final class toast implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			MediaPlayer butSound = MediaPlayer.create(MainActivity.this,
					R.raw.click);
			butSound.start();

			final ProgressDialog dialog = new ProgressDialog(
					MainActivity.this);
			dialog.setMessage(getString(R.string.fixing));
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.show();

			// Created on the UI thread, this Handler binds to that thread's looper, so the delayed
			// run executes there.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					alertfix.show();
					dialog.dismiss();
				}
			}, 4500);

		}
	}

	/**
	 * Inflates the same menu resource as onCreateOptionsMenu, so both menus offer the same items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * Each listed item builds a fresh builder, stores it in its field and shows it. Any other id
	 * goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			About = aboutinfo(getString(R.string.ocm1));
			About.show();
			return true;
		case R.id.item2:
			Contact = contactinfo(getString(R.string.ocm2));
			Contact.show();

			return true;
		case R.id.item5:
			Rate = rateapp(getString(R.string.rate_info));
			Rate.show();

			return true;
		case R.id.item3:
			Twitt = twitterinfo(getString(R.string.ocm3));
			Twitt.show();

			return true;
		case R.id.item4:
			Cprt = copyright(getString(R.string.ocm4));
			Cprt.show();

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The same dispatch as onContextItemSelected, for items picked from the options menu.
		switch (item.getItemId()) {
		case R.id.item1:
			About = aboutinfo(getString(R.string.ocm1));
			About.show();
			return true;
		case R.id.item2:
			Contact = contactinfo(getString(R.string.ocm2));
			Contact.show();

			return true;
		case R.id.item5:
			Rate = rateapp(getString(R.string.rate_info));
			Rate.show();

			return true;
		case R.id.item3:
			Twitt = twitterinfo(getString(R.string.ocm3));
			Twitt.show();

			return true;
		case R.id.item4:
			Cprt = copyright(getString(R.string.ocm4));
			Cprt.show();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
