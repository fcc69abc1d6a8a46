/*
 * Lists the installed apps that have a launch intent, and tapping a row deletes that app's folder
 * under external storage Android/data, then reports the result in a dialog. LoadApplications fills
 * applist and listadaptor in the background and attaches the adapter in onPostExecute, so rows,
 * and therefore onListItemClick, exist only after applist is set. One floating button opens a
 * context menu of info dialogs. The other runs a root shell command on a worker thread to remove
 * system recent-task files and reports back through showalert. The context menu and the options
 * menu inflate the same menu resource and dispatch to the same dialog builders.
 */
package com.Valtavik.BatteryFixPro;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.Valtavik.BatteryFix.R;
import com.ixlevex.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Allappsactivity extends ListActivity {

	FloatingActionButton mFab, mDel;
	private PackageManager packageManager = null;
	/**
	 * Assigned on the loader's background thread; row positions index it directly because the
	 * adapter is built over this same list.
	 */
	private List<ApplicationInfo> applist = null;
	private ApplicationAdapter listadaptor = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		packageManager = getPackageManager();

		// The task's onPreExecute shows a loading spinner, and the list stays empty until
		// onPostExecute installs the adapter.
		new LoadApplications().execute();

		FloatingActionButton mFab = (FloatingActionButton) findViewById(R.id.fabbutton);
		FloatingActionButton mDel = (FloatingActionButton) findViewById(R.id.fabbuttondel);


		 /* Setting the Colors of both FABs */
		 
	        mFab.setColor(getResources().getColor(R.color.fab_bg));
	        mDel.setColor(getResources().getColor(R.color.fab_bg2));
		

		// Registration routes menu creation for this view to onCreateContextMenu, which the click
		// listener below relies on when it calls openContextMenu.
		registerForContextMenu(mFab);
		

    	/* AlertDialogs to be shown! */
    	
		alertnoroot = makealert("Failed!! No Root Access! Please Ensure you have Root permission!!");
		alertdel = makealert(getString(R.string.deleted));

		
		 	/* Button Click Listeners! */
		 	 
		
		mFab.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Allappsactivity.this.openContextMenu(v);
			}
		});
		
		mDel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				MediaPlayer butSound = MediaPlayer.create(Allappsactivity.this, R.raw.click); 
		        butSound.start();
		        
		        ProgressDialog dialog = new ProgressDialog(Allappsactivity.this);
                dialog.setMessage(getString(R.string.del_files)); 
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCancelable(false);
                dialog.show();
                
				// The third element reaches su as one argument run by a shell, so the recent*
				// wildcard is expanded there, not by exec.
				String[] delrecent = new String[] {"su", "-c", " rm -r /data/system/recent*"};
				/* su is awaited off the screen's thread, so that the spinner shows meanwhile */
				new Thread(new Runnable() {
					public void run() {
				boolean success = true;
				Process p = null; 
				try {
					p = Runtime.getRuntime().exec(delrecent);
					// waitFor blocks this worker thread until su exits; any nonzero exit code is
					// reported as missing root access.
					int exitcode = p.waitFor();					
					
					if (exitcode != 0) success = false;						
					if (!success)
					{
						showalert(alertnoroot);
						dialog.dismiss();
					}
					else 
					{
						showalert(alertdel);
						dialog.dismiss();
					}						
				}
				catch (IOException e) {
					e.printStackTrace();
					showalert(alertnoroot);
					dialog.dismiss();
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
					}
				}).start();
			}
		});
		
	}

	AlertDialog.Builder alertdel;
	AlertDialog.Builder alertnoroot;

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ApplicationInfo app = applist.get(position);

		MediaPlayer butSound = MediaPlayer.create(this, R.raw.click);
		butSound.start();

		// For package com.foo this is the external storage root plus /Android/data/com.foo; only
		// that external folder is removed.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.packageName);
		// Success means the path no longer exists afterwards, so a folder that never existed is
		// also reported as cleared.
		deleted = DeleteRecursive(dir);
		if (deleted) {
			clr = cleared(app.loadLabel(packageManager) + " Data Cleared", "Success");

			clr.show();
		} else {
			cnr = cleared("Failed deleting " + app.loadLabel(packageManager) + " Data", "Failed");

			cnr.show();
		}

	}

	boolean deleted = false;
	
	/* Checks if an app can be launched, or not! */
	  
	
	private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			try {
				if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
					applist.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return applist;
	}

	AlertDialog.Builder clr;
	AlertDialog.Builder cnr;

	private AlertDialog.Builder cleared(String msg, String title) {

		AlertDialog.Builder cleared = new AlertDialog.Builder(Allappsactivity.this);
		cleared.setTitle(title);
		cleared.setMessage(msg);
		cleared.setNeutralButton("OK", null);
		return cleared;
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory; for a/b/c.txt it
	 * removes c.txt, then b, then a. Results for the children are ignored, and the return value
	 * reflects only the top path.
	 */
	boolean DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			// listFiles returns null for an unreadable directory, and the loop is then skipped.
			if (children != null) {
				for (File child : children) {
					DeleteRecursive(child);
				}
			}
		}
		fileOrDirectory.delete();
		return !fileOrDirectory.exists();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Inflates the same resource as the options menu, so the item ids match those handled in
		// onContextItemSelected.
		inflater.inflate(R.menu.main, menu);
	}

	AlertDialog.Builder About;
	AlertDialog.Builder Contact;
	AlertDialog.Builder Twitt;
	AlertDialog.Builder Cprt;
	AlertDialog.Builder  Rate;
	
	/**
	 * Each pick builds a fresh builder and stores it in the matching field before showing it;
	 * unknown ids go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item1:
			About = aboutinfo(getString(R.string.ocm1));
			About.show();
			break;

		case R.id.item2:
			Contact = contactinfo(getString(R.string.ocm2));
			Contact.show();
			break;
			
		case R.id.item3:
			Twitt = twitterinfo(getString(R.string.ocm3));
			Twitt.show();
			break;

		case R.id.item4:
			Cprt = copyright(getString(R.string.ocm4));
			Cprt.show();
			break;
			
		case R.id.item5:
			Rate = rateapp(getString(R.string.rate_info));
			Rate.show();
			break;
			
			

		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		        inflater.inflate(R.menu.main, menu);
		        return true;
		    }

	/**
	 * Handles the same ids as onContextItemSelected, for selections made from the options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.item1:
			About = aboutinfo(getString(R.string.ocm1));
			About.show();
			break;

		case R.id.item2:
			Contact = contactinfo(getString(R.string.ocm2));
			Contact.show();
			break;
			
		case R.id.item3:
			Twitt = twitterinfo(getString(R.string.ocm3));
			Twitt.show();
			break;

		case R.id.item4:
			Cprt = copyright(getString(R.string.ocm4));
			Cprt.show();
			break;
			
		case R.id.item5:
			Rate = rateapp(getString(R.string.rate_info));
			Rate.show();
			break;
			
			

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	private AlertDialog.Builder aboutinfo(String msg) {
		AlertDialog.Builder aboutinfo = new AlertDialog.Builder(Allappsactivity.this);
		aboutinfo.setTitle(getString(R.string.ab_app));
		aboutinfo.setMessage(msg);
		aboutinfo.setNeutralButton("OK", null);
		return aboutinfo;
	}
	
	/**
	 * The positive button opens a chooser for an email intent, and a toast is shown when no
	 * activity can handle it.
	 */
	private AlertDialog.Builder contactinfo(String msg) {
		AlertDialog.Builder contactinfo = new AlertDialog.Builder(Allappsactivity.this);
		contactinfo.setMessage(msg);
		contactinfo.setTitle(getString(R.string.ab_cont));
		contactinfo.setNegativeButton("Cancel", null);
		contactinfo.setPositiveButton("Send Mail",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
		 	/* Creates an email Intent! */
		 	
		Intent em = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		em.setType("message/rfc822");
		em.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
		em.putExtra(Intent.EXTRA_SUBJECT, "Issues with App- Battery Fix Free");
		 
		 	/* Opens up a list of Email apps! */
		 	 
		
		try {
		    startActivity(Intent.createChooser(em, "Pick an Email Client.."));
		} catch (ActivityNotFoundException ex) {
		    Toast.makeText(Allappsactivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
			
		}});
		
		return contactinfo;
	}

	/**
	 * The positive button opens the store page through the market scheme;
	 * ActivityNotFoundException becomes a toast.
	 */
	private AlertDialog.Builder rateapp(String msg) {
		AlertDialog.Builder rateapp = new AlertDialog.Builder(Allappsactivity.this);
		rateapp.setMessage(msg);
		rateapp.setTitle(getString(R.string.rate_us));
		rateapp.setNegativeButton("Cancel", null);
		rateapp.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int whichButton) {							
				 	/* Opens the App's page in the Market! */
				 	 
			
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.batteryfix"));
			try {
			    startActivity(in);
			} catch (ActivityNotFoundException ex) {
			    Toast.makeText(Allappsactivity.this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
			}
	
			}});
		return  rateapp;
	}
	
	private AlertDialog.Builder twitterinfo(String msg) {
		AlertDialog.Builder twitterinfo = new AlertDialog.Builder(Allappsactivity.this);
		twitterinfo.setTitle(getString(R.string.ab_twi));
		twitterinfo.setMessage(msg);
		twitterinfo.setNegativeButton("Cancel", null);
		twitterinfo.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int whichButton) {
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example_dev"));
			startActivity(browserIntent);
	
			}});
		
		return  twitterinfo;
	}
	
	private AlertDialog.Builder copyright(String msg) {
		AlertDialog.Builder copyright = new AlertDialog.Builder(Allappsactivity.this);
		copyright.setTitle(getString(R.string.ab_cop));
		copyright.setMessage(msg);
		copyright.setNeutralButton("OK", null);
		return copyright;
	}
	
	/* Shows an alert from any thread */
	private void showalert(final AlertDialog.Builder alert) {
		runOnUiThread(new Runnable() {
			public void run() {
				alert.show();
			}
		});
	}
	
	private AlertDialog.Builder makealert(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(Allappsactivity.this);
		alert.setMessage(msg);
		alert.setNeutralButton("OK", null);
		return alert;
		
	}
	
	
	/**
	 * Reads the package list off the UI thread. The spinner created in onPreExecute is dismissed
	 * in onPostExecute, so those two must stay paired.
	 */
	private class LoadApplications extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {
			applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
			// The adapter is built on the background thread but is attached only in onPostExecute,
			// which runs on the UI thread.
			listadaptor = new ApplicationAdapter(Allappsactivity.this, R.layout.list_row, applist);

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			setListAdapter(listadaptor);
			progress.dismiss();
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Allappsactivity.this, null, "Loading application info...");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
