/*
 * Binds each ApplicationInfo in the list to a row inflated from the layout id given to the
 * constructor. The label and icon are loaded through the package manager fetched once from that
 * context.
 */
package com.Valtavik.BatteryFixPro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Valtavik.BatteryFix.R;

import java.util.List;

/* Fills a row of the apps list with the app's label, package name and icon. */

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

	private int row;
	private PackageManager packageManager;

	public ApplicationAdapter(Context context, int row, List<ApplicationInfo> applist) {
		super(context, row, applist);
		this.row = row;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled convertView is reused as is; only a missing one is inflated, with
		// attachToRoot false so the list adds the row itself.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(row, parent, false);
		}
		// The row layout must contain a TextView app_name, a TextView app_package and an ImageView
		// app_icon, or these casts and calls fail.
		ApplicationInfo app = getItem(position);
		((TextView) view.findViewById(R.id.app_name)).setText(app.loadLabel(packageManager));
		((TextView) view.findViewById(R.id.app_package)).setText(app.packageName);
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
		return view;
	}
}
