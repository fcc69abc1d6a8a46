package com.Valtavik.BatteryFixPro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Valtavik.BatteryFix.R;

/* Basic Activity for displaying the Instructions! */
 			
public class Inst extends ActionBarActivity {

	Button btnback, btnPro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inst);
		
		// Up-arrow clicks arrive as android.R.id.home in onOptionsItemSelected, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		btnback = (Button) findViewById(R.id.btnBk);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MediaPlayer butSound = MediaPlayer.create(Inst.this, R.raw.click); 
		        butSound.start();
				finish();
			}
		});
	}

	 /* Class object for AlertDialogs */
	  	
	
	AlertDialog.Builder About;
	AlertDialog.Builder Contact;
	AlertDialog.Builder Twitt;
	AlertDialog.Builder Cprt;
	AlertDialog.Builder  Rate;
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The up arrow closes this screen the same way the back button does.
		case android.R.id.home:
			finish();
			break;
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
			
		// Ids not handled here go to the superclass so that the framework's own handling still
		// runs.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private AlertDialog.Builder aboutinfo(String msg) {
		AlertDialog.Builder aboutinfo = new AlertDialog.Builder(Inst.this);
		aboutinfo.setTitle(getString(R.string.ab_app));
		aboutinfo.setMessage(msg);
		aboutinfo.setNeutralButton("OK", null);
		return aboutinfo;
	}
	
	/**
	 * Builds a dialog whose "Send Mail" button opens an email chooser with a preset recipient and
	 * subject.
	 */
	private AlertDialog.Builder contactinfo(String msg) {
		AlertDialog.Builder contactinfo = new AlertDialog.Builder(Inst.this);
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
				    Toast.makeText(Inst.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
					
		}});
		
		return contactinfo;
	}
	
	/**
	 * The OK button opens the profile page with ACTION_VIEW, which a browser handles.
	 */
	private AlertDialog.Builder twitterinfo(String msg) {
		AlertDialog.Builder twitterinfo = new AlertDialog.Builder(Inst.this);
		twitterinfo.setTitle(getString(R.string.ab_twi));
		twitterinfo.setMessage(msg);
		twitterinfo.setNegativeButton("Cancel", null);
		twitterinfo.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int whichButton) {

			 	/* Opens a Browser with the Twitter profile in it. */
			 	 
			 	
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example_dev"));
			startActivity(browserIntent);
	
			}});

		return  twitterinfo;
	}

	/**
	 * A plain dialog with only an OK button that closes it.
	 */
	private AlertDialog.Builder copyright(String msg) {
		
		AlertDialog.Builder copyright = new AlertDialog.Builder(Inst.this);
		copyright.setTitle(getString(R.string.ab_cop));
		copyright.setMessage(msg);
		copyright.setNeutralButton("OK", null);
		return copyright;
	}

	/**
	 * The market scheme is handled by an installed store app, and when none is present the catch
	 * shows a toast.
	 */
	private AlertDialog.Builder rateapp(String msg) {
		AlertDialog.Builder rateapp = new AlertDialog.Builder(Inst.this);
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
			    Toast.makeText(Inst.this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
			}
	
			}});
		return  rateapp;
	}

}
