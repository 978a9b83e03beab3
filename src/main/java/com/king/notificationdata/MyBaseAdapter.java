/*
 * Turns a list of Notification_Data into rows of the notification_row layout. Each row shows the
 * posting app's icon, looked up by package name, with the title, the text and the post time as
 * hours and minutes with AM or PM. The adapter keeps the caller's list rather than a copy, so a
 * redraw shows that list's current contents.
 */
package com.king.notificationdata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.lock.transparent.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** One lock-screen row a notification: the app's icon, the title, the text and the time. */
public class MyBaseAdapter extends BaseAdapter {

	List<Notification_Data> myList;
	LayoutInflater inflater;
	PackageManager pm;

	public MyBaseAdapter(Context context, List<Notification_Data> myList) {
		this.myList = myList;
		inflater = LayoutInflater.from(context);
		pm = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Notification_Data getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row passed in is reused, and only new rows are inflated; every field is set
		// below either way.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notification_row, parent, false);
		}
		Notification_Data data = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.noti_icon);
		try {
			// A package that is not installed throws NameNotFoundException. The icon is then
			// cleared so a recycled row doesn't keep another app's icon.
			icon.setImageDrawable(pm.getApplicationIcon(data.get_noti_pkgname()));
		} catch (PackageManager.NameNotFoundException e) {
			icon.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.noti_title)).setText(data.get_noti_title());
		((TextView) convertView.findViewById(R.id.noti_text)).setText(data.get_noti_text());
		((TextView) convertView.findViewById(R.id.noti_time)).setText(
				new SimpleDateFormat("hh:mm a").format(new Date(data.get_noti_time())));
		return convertView;
	}
}
