/*
 * Queries every activity that answers MAIN with the LAUNCHER category and lists their labels and
 * icons. A tap stores that app's package name in the system setting shourtcutname plus the slot
 * number, then closes the screen. The slot comes from the static cursor, so setCursor must run
 * before this screen starts.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.List;

/** Lists the launchable apps; the one tapped goes into the shortcut slot set by setCursor. */
public class PickerApp extends Activity {

	/**
	 * It is static so the value set by setCursor survives until the tap; it defaults to 0.
	 */
	private static int cursor;
	List<ResolveInfo> apps;

	public static void setCursor(int slot) {
		cursor = slot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = pm.queryIntentActivities(launcher, 0);
		String[] names = new String[apps.size()];
		Drawable[] icons = new Drawable[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			names[i] = apps.get(i).loadLabel(pm).toString();
			icons[i] = apps.get(i).loadIcon(pm);
		}

		ListView list = new ListView(this);
		list.setAdapter(new HelpPageListAdapter(this, names, icons));
		setContentView(list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes apps directly because the adapter arrays were filled in the
				// same order. For example, cursor 2 writes key shourtcutname2.
				Settings.System.putString(getContentResolver(), RBHelper.shourtcutname + cursor,
						apps.get(position).activityInfo.packageName);
				finish();
			}
		});
	}
}
