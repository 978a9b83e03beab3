/*
 * Reacts to a broadcast by reading the system setting SERVICE_ONOFF, which defaults to 0 when
 * absent. A value of 1 opens the lock activity and starts the locker service, 0 stops that
 * service, and any other value does nothing. Two static helpers write and read a boolean in the
 * default shared preferences.
 */
package com.king.lock.transparent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class LockBoot extends BroadcastReceiver {

	int SERVICE_ON;

	@Override
	public void onReceive(Context context, Intent intent) {

		SERVICE_ON = Settings.System.getInt(context.getContentResolver(),
				"SERVICE_ONOFF", 0);

		if (SERVICE_ON == 1) {
			Intent i = new Intent(context, MainFragmentActivity.class);
			// A receiver has no activity task of its own, so NEW_TASK is needed to start an
			// activity from it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(i);

			Intent serviceIntent = new Intent(context, LockerService.class);
			context.startService(serviceIntent);
		} else if (SERVICE_ON == 0) {
			Intent stopIntent = new Intent(context, LockerService.class);
			context.stopService(stopIntent);

		}

	}

	public static void setSuitCategory(String key, Boolean value, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// not checked here.
		editor.commit();
	}

	public static boolean getSeriveOnOffStatus(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A key that was never written reads as false.
		return preferences.getBoolean(key, false);
	}
}
