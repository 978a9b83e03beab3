/*
 * Mirrors the device's notifications in the static myList. A post replaces any entry with the same
 * package and id, a removal drops it, and either change sends an update broadcast so listeners can
 * reread myList. A broadcast carrying command "list" rebuilds myList from getActiveNotifications
 * and also sends the update. The receiver for that command lives from onCreate to onDestroy.
 */
package com.king.notificationdata;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the phone's notifications in myList for the lock screen, and tells it after each change
 * and on its "list" command.
 */
public class NLService extends NotificationListenerService {

	/**
	 * It is public and static so the screen that gets the update broadcast can read it directly
	 * without binding to this service.
	 */
	public static List<Notification_Data> myList = new ArrayList<Notification_Data>();
	private NLServiceReceiver nlServiceReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		nlServiceReceiver = new NLServiceReceiver();
		registerReceiver(nlServiceReceiver, new IntentFilter(
				"com.kpbird.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(nlServiceReceiver);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Removing first keeps one entry per package and id when a notification is updated. For
		// example, a second post with id 7 from the same app replaces the first entry.
		remove(sbn);
		myList.add(toData(sbn));
		sendUpdate();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		remove(sbn);
		sendUpdate();
	}

	/** Drops the entry of the same app and id: a notification posted again replaces its entry. */
	private void remove(StatusBarNotification sbn) {
		Iterator<Notification_Data> it = myList.iterator();
		while (it.hasNext()) {
			Notification_Data data = it.next();
			if (data.get_noti_id() == sbn.getId()
					&& sbn.getPackageName().equals(data.get_noti_pkgname())) {
				it.remove();
			}
		}
	}

	private Notification_Data toData(StatusBarNotification sbn) {
		Notification n = sbn.getNotification();
		Notification_Data data = new Notification_Data();
		data.set_noti_time(sbn.getPostTime());
		data.set_noti_id(sbn.getId());
		data.set_noti_pkgname(sbn.getPackageName());
		// Ticker, title and text may be absent, and each is then stored as null.
		data.set_noti_ticker(n.tickerText == null ? null : n.tickerText.toString());
		data.set_noti_title(text(n, Notification.EXTRA_TITLE));
		data.set_noti_text(text(n, Notification.EXTRA_TEXT));
		return data;
	}

	private static String text(Notification n, String key) {
		CharSequence value = n.extras.getCharSequence(key);
		return value == null ? null : value.toString();
	}

	private void sendUpdate() {
		sendBroadcast(new Intent("com.kpbird.nlsexample.NOTIFICATION_LISTENER_EXAMPLE"));
	}

	class NLServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("list".equals(intent.getStringExtra("command"))) {
				myList.clear();
				for (StatusBarNotification sbn : getActiveNotifications()) {
					myList.add(toData(sbn));
				}
				sendUpdate();
			}
		}
	}
}
