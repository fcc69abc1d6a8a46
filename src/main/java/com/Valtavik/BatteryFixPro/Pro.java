package com.Valtavik.BatteryFixPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Valtavik.BatteryFix.R;
import com.ixlevex.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

public class Pro extends ActionBarActivity {
	/**
	 * Milliseconds since boot, including time spent in deep sleep. doWork overwrites it on the UI
	 * thread once per tick.
	 */
	long elapsedtime;
	Button btnlist;
	Button btndalvik;
	Button btnkill;
	TextView timeset;
	TextView timeinst;
	/**
	 * The alert builders are created once in onCreate and reused. Each show() makes a new dialog
	 * from the same builder. The menu builders are rebuilt every time an item is chosen.
	 */
	AlertDialog.Builder About,Contact,Twitt,Cprt,Rate,alertdel,alertdvkclr,alertnoroot,alertjunk;
	protected static final String TAG = null;
	FloatingActionButton mFab1;
	FloatingActionButton mDel1;
	/**
	 * The uptime ticker thread. It starts in onCreate and is interrupted in onDestroy.
	 */
	Thread myThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		btnlist = (Button) findViewById(R.id.butList);		
		btndalvik = (Button) findViewById(R.id.butdvk);
		btnkill=(Button) findViewById(R.id.butkill);
		timeset = (TextView) findViewById(R.id.timeset);
		timeinst = (TextView) findViewById(R.id.timeinst);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Walkway_Bold.ttf"); 
		Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.otf"); 
		final FloatingActionButton mFab1 = (FloatingActionButton)findViewById(R.id.fabbutton2);
		final FloatingActionButton mDel1 = (FloatingActionButton)findViewById(R.id.fabbuttondel2);
		//Change FAB colour
		mFab1.setColor(getResources().getColor(R.color.fab_bg));
		mDel1.setColor(getResources().getColor(R.color.fab_bg2));
		// With the button registered, openContextMenu in its click listener shows the menu that
		// onCreateContextMenu inflates from R.menu.main.
		registerForContextMenu(mFab1);
		//Use alertbox for displaying messages.
		alertdel=makealert(getString(R.string.deleted));
		//We do not care about what really happens on Click. We just want to show the user a contextmenu.
		//Pass the click event of the floatingactionbutton to the contextmenu
		mFab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContextMenu(v);
			}
		});
		mDel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MediaPlayer butSound = MediaPlayer.create(Pro.this, R.raw.click);
				butSound.start();
				final ProgressDialog dialog = new ProgressDialog(Pro.this);
				dialog.setMessage(getString(R.string.del_files));
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The spinner can't be cancelled, so it stays up until the worker thread has the
				// su exit code.
				dialog.setCancelable(false);
				dialog.show();
				// The array form of exec does no tokenizing, so "rm -r /data/system/recent*"
				// reaches su as the single argument after -c.
				String[] arrayString = { "su", "-c", " rm -r /data/system/recent*"};
				//su is awaited off the screen's thread, so that the spinner shows meanwhile
				new Thread(new Runnable() {
					@Override
					public void run() {
				boolean success=false;
				Process executableProcess = null;
				try {
					executableProcess = Runtime.getRuntime().exec(arrayString);
					// waitFor blocks this worker thread until su exits. Only exit code 0 counts as
					// success; a refused or failed command gives a non-zero value and the no-root
					// alert.
					int value = executableProcess.waitFor();
					if (0 == value)
					{
						success = true;
					}
					if (!success){
						// The alert is routed through showalert because this code runs on the
						// worker thread, not the UI thread.
						showalert(Pro.this.alertnoroot);
						dialog.dismiss();
					}
					else{
						showalert(Pro.this.alertdel);
						dialog.dismiss();
					}
				}
				catch (IOException e) {
					// An IOException here means the su process could not be started at all, which
					// is treated the same as being denied root.
					e.printStackTrace();
					showalert(Pro.this.alertnoroot);
					dialog.dismiss();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
					}
				}).start();
			}
		});
		timeinst.setTypeface(font);
		timeset.setTypeface(regular);
		// Thread Runnable object
		Runnable myRunnableThread = new CountDownRunner();
		myThread = new Thread(myRunnableThread);
		myThread.start();
		// These builders are made once and shown on every click.
		alertdvkclr= makealert("Dalvik Cache Cleared! Reboot to rebuild the cache!");
		alertnoroot= makealert("Failed!! No Root Access! Please Ensure you have Root permission!!");
		alertjunk= makealert("System Junk Cleared!");
		/*Cilck on Android Apps button to get a list of Installed apps*/	
		btnlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//Play Sound.
				MediaPlayer butSound= MediaPlayer.create(Pro.this, R.raw.click);
				butSound.start();
				Intent i=new Intent(Pro.this,Allappsactivity.class);
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} 
		});
		btndalvik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Play Sound.
				MediaPlayer butSound = MediaPlayer.create(Pro.this, R.raw.click);
				butSound.start();
				boolean success=false;
				String[] arrayString = { "su", "-c", " rm -r /data/dalvik-cache"};
				// The reboot command runs only on the success branch, after the cache delete has
				// exited with code 0.
				String[] arrayBoot = { "su", "-c", "reboot"};
				Process executableProcess = null;
				try {
					executableProcess = Runtime.getRuntime().exec(arrayString);
					// Exit code 0 shows the cleared message and then reboots. Any other code shows
					// the no-root alert and does not reboot.
					int value = executableProcess.waitFor();
					if (0 == value)
					{
						success = true;
					}
					if (!success){
						alertnoroot.show();
					}
					else{
						alertdvkclr.show();
						// The reboot starts immediately after the alert is shown.
						Runtime.getRuntime().exec(arrayBoot).waitFor();
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		btnkill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Play Sound.
				MediaPlayer butSound= MediaPlayer.create(Pro.this, R.raw.click);
				butSound.start();
				final ProgressDialog dialog = new ProgressDialog(Pro.this);
				dialog.setMessage(getString(R.string.cleaning));
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.show();
				// # TODO: Add code to clean the system junk.
				// If not possible then make the button disabled.
				//Make your code pass through handler to periodically
				//call your running task
				final Handler handler = new Handler();
				//Passing the delay
				handler.postDelayed(new Runnable() {
					public void run() {
						Pro.this.alertjunk.show();
						dialog.dismiss();
					}
					//For the delay. So that dialog doesn't disappear immediately
				}, 4000);
			}
		});
	}
	//Stops the uptime thread when the screen goes.
	@Override
	protected void onDestroy()
	{
		// The interrupt either wakes the runner's sleep or sets the flag that its while condition
		// checks, and either way its loop ends.
		myThread.interrupt();
		super.onDestroy();
	}
	//Shows an alert from any thread.
	private void showalert(final AlertDialog.Builder alert)
	{
		// runOnUiThread runs the action at once when the caller is already on the UI thread;
		// otherwise it posts it to the main queue. Either way show() runs on the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				alert.show();
			}
		});
	}
	/**
	 * Builds a message-only alert. Its OK button has a null listener, so pressing it just closes
	 * the dialog.
	 */
	private AlertDialog.Builder makealert(String data)
	{
		AlertDialog.Builder AlertAdd = new AlertDialog.Builder(this);
		AlertAdd.setMessage(data);
		AlertAdd.setNeutralButton("OK", null);
		return AlertAdd;
	}
	/**
	 * Splits the uptime into whole units by repeated integer division, then picks a format by the
	 * largest non-zero unit. For example, 3725000 ms gives 3725 s, 62 min, 1 h and 0 days, shown
	 * as "1 Hours 2 Minutes 5 Seconds" in green. 90061000 ms gives 1 day, 1 hour, 1 minute and 1
	 * second, shown in red.
	 */
	public void doWork() 
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
				elapsedtime=SystemClock.elapsedRealtime();
				long seconds=elapsedtime/1000;
				long minutes=seconds/60;
				long hours= minutes/60;
				long days= hours/24;
				//less than one minute
				if((days==0)&&(hours==0)&&(minutes==0))
				{
					String timesec = String.valueOf(seconds%60);
					timeset.setText(timesec+" Seconds");
					timeset.setTextColor(Color.GREEN);
				}
				//less than one hour
				else if((days==0)&&(hours==0))
				{
					String timesec = String.valueOf(seconds%60);
					String timemin = String.valueOf(minutes%60);
					timeset.setText(timemin+" Minutes "+timesec+" Seconds");
					timeset.setTextColor(Color.GREEN);
				}
				//less than one day
				else if(days==0)
				{
					String timesec = String.valueOf(seconds%60);
					String timemin = String.valueOf(minutes%60);
					String timehour = String.valueOf(hours%24);
					timeset.setText(timehour+" Hours "+timemin+" Minutes "+timesec+" Seconds");
					timeset.setTextColor(Color.GREEN);
				}
				//more than one day
				else
				{
					String timesec = String.valueOf(seconds%60);
					String timemin = String.valueOf(minutes%60);
					String timehour = String.valueOf(hours%24);
					String timeday = String.valueOf(days);
					timeset.setText(timeday+" Days "+timehour+" Hours "+timemin+" Minutes "+timesec+" Seconds");
					timeset.setTextColor(Color.RED);
				}
				}
				catch (Exception e) {}
			}
		});
	}
	/**
	 * The background loop that drives the uptime display. It only schedules work; doWork hands the
	 * actual view updates to the UI thread.
	 */
	class CountDownRunner implements Runnable
	{
		@Override
		public void run()
		{
			while(!Thread.currentThread().isInterrupted())
			{
				try
				{
					doWork();
					// This sleep sets the one-second refresh period.
					Thread.sleep(1000); 
				} 
				catch (InterruptedException e)
				{
					// When sleep throws, it clears the interrupt flag. Setting the flag again lets
					// the while condition see it, so the loop ends instead of ticking forever.
					Thread.currentThread().interrupt();
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home arrow closes the screen. Items 1 to 5 each build a new dialog and show it, and
		// any other id falls through to the superclass.
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		case R.id.item1: 
			About =  aboutinfo(getString(R.string.ocm1));
			About.show();
			break;
		case R.id.item2: 
			Contact =  contactinfo(getString(R.string.ocm2));
			Contact.show();
			break;
		case R.id.item3:
			Twitt =  twitterinfo(getString(R.string.ocm3));
			Twitt.show();
			break;
		case R.id.item4:
			Cprt =  copyright(getString(R.string.ocm4));
			Cprt.show();
			break;
		case R.id.item5:
			Rate =  rateapp(getString(R.string.rate_info));
			Rate.show();
			break;    	
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	private AlertDialog.Builder aboutinfo(String data)
	{
		AlertDialog.Builder aboutinfo = new AlertDialog.Builder(this);
		aboutinfo.setTitle(getString(R.string.ab_app));
		aboutinfo.setMessage(data);
		aboutinfo.setNeutralButton("OK", null);
		return aboutinfo;
	}
	//This is the contact information.
	private AlertDialog.Builder contactinfo(String data)
	{
		AlertDialog.Builder contactinfo = new AlertDialog.Builder(this);
		contactinfo.setMessage(data);
		contactinfo.setTitle(getString(R.string.ab_cont));
		contactinfo.setNegativeButton("Cancel", null);
		// The positive button builds a send intent addressed to the support mailbox.
		contactinfo.setPositiveButton("Send Mail",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				//Create the intent to actually send the mail
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@example.com"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Issues with App- Battery Fix Free");
				try
				{
					// If no app can handle the intent, startActivity throws
					// ActivityNotFoundException, and the user gets a toast instead of a crash.
					startActivity(Intent.createChooser(emailIntent, "Pick an Email Client.."));
				}
				catch(ActivityNotFoundException e)
				{
					Toast.makeText(Pro.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return contactinfo;
	}
	private AlertDialog.Builder twitterinfo(String data)
	{
		AlertDialog.Builder twitterinfo = new AlertDialog.Builder(this);
		twitterinfo.setTitle(getString(R.string.ab_twi));
		twitterinfo.setMessage(data);
		twitterinfo.setNegativeButton("Cancel", null);
		twitterinfo.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				//Use an intent to follow me!!
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/exampleuser"));
				// The URL opens in whatever app handles ACTION_VIEW for it, usually a browser.
				startActivity(browserIntent);
			}
		});
		return twitterinfo;
	}
	private AlertDialog.Builder copyright(String data)
	{
		AlertDialog.Builder copyright = new AlertDialog.Builder(this);
		copyright.setTitle(getString(R.string.ab_cop));
		copyright.setMessage(data);
		copyright.setNeutralButton("OK", null);
		return copyright;
	}
	/*THE CONTEXT MENU FOR THE FLOATING ACTION BUTTON*/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu is inflated from the same resource as the options menu, so it uses the
		// same item ids.
		getMenuInflater().inflate(R.menu.main, menu);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This handles the same items as onOptionsItemSelected, except for the home arrow, which
		// the context menu has no use for.
		switch (item.getItemId())
		{
		case R.id.item1: 
			About =  aboutinfo(getString(R.string.ocm1));
			About.show();
			break;
		case R.id.item2: 
			Contact =  contactinfo(getString(R.string.ocm2));
			Contact.show();
			break;
		case R.id.item3:
			Twitt =  twitterinfo(getString(R.string.ocm3));
			Twitt.show();
			break;
		case R.id.item4:
			Cprt =  copyright(getString(R.string.ocm4));
			Cprt.show();
			break;
		case R.id.item5:
			Rate =  rateapp(getString(R.string.rate_info));
			Rate.show();
			break;   
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	//This will allow the user to rate the app.
	private AlertDialog.Builder rateapp(String data)
	{
		AlertDialog.Builder rateapp = new AlertDialog.Builder(this);
		rateapp.setMessage(data);
		rateapp.setTitle(getString(R.string.rate_us));
		rateapp.setNegativeButton("Cancel", null);
		rateapp.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				//Open the app's store page
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Valtavik.BatteryFix"));
				try {
					startActivity(rateIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Pro.this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rateapp;
	}
}
