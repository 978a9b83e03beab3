/*
 * Reads and writes strings in the app's default shared preferences. writeString uses commit, so
 * the value is stored by the time it returns.
 */
package com.king.lock.transparent;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {

	public static String readString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void writeString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
