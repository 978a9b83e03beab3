/*
 * Robolectric tests of how notifications move from the listener service to the lock screen list.
 * Notifications are handed straight to the service and added to its shadow's active list. The lock
 * screen is then opened and its list read through the adapter wrapped by the ListView's
 * header/footer adapter. Tests cover posting, removing, clearing, replacing an entry with the same
 * id, and the case where the listener is not enabled.
 */
package com.king.notificationdata;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.king.lock.transparent.AppTestBase;
import com.king.lock.transparent.MainFragmentActivity;
import com.king.lock.transparent.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationListTest extends AppTestBase {

	StatusBarNotification post(NLService service, int id, String title, String text) {
		// Builds a real notification on channel "c" with the given title and text, posted at 1000
		// ms per id.
		Notification notification = new Notification.Builder(app, "c").setContentTitle(title)
				.setContentText(text).setSmallIcon(R.mipmap.ic_launcher).build();
		StatusBarNotification sbn = new StatusBarNotification(PKG, PKG, id, null, 0, 0, notification,
				Process.myUserHandle(), null, 1000L * id);
		// Registers the notification as active on the shadow and also calls onNotificationPosted
		// directly, so the service sees it both ways.
		shadowOf(service).addActiveNotification(sbn);
		service.onNotificationPosted(sbn);
		return sbn;
	}

	static String row(ListView list, int position, int id) {
		// The ListView wraps the adapter for its header or footer, so the cast unwraps it first; a
		// fresh row view is built and its text read.
		MyBaseAdapter adapter = (MyBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void lockScreenListsPostedNotificationsWhenListenerIsEnabled() {
		// Enables this package's listener in secure settings; without it the lock screen shows no
		// list.
		Settings.Secure.putString(cr, "enabled_notification_listeners", PKG + "/" + NLService.class.getName());
		NLService service = Robolectric.buildService(NLService.class).create().get();
		StatusBarNotification first = post(service, 1, "Hello", "First text");
		post(service, 2, "Meeting", "At noon");
		MainFragmentActivity lock = lockNow();
		idle();
		ListView list = (ListView) lock.findViewById(R.id.lvCustomList);
		assertEquals(2, rows(list));
		assertEquals("Hello", row(list, 0, R.id.noti_title));
		assertEquals("First text", row(list, 0, R.id.noti_text));
		assertEquals("At noon", row(list, 1, R.id.noti_text));
		View clear = lock.findViewById(R.id.btnGetMoreResults);
		assertEquals(View.VISIBLE, clear.getVisibility());

		service.onNotificationRemoved(first);
		idle();
		assertEquals(1, rows(list));
		assertEquals("Meeting", row(list, 0, R.id.noti_title));

		// Clearing empties the list and hides the clear button.
		clear.performClick();
		assertEquals(0, rows(list));
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void postingAgainReplacesTheEntry() {
		NLService service = Robolectric.buildService(NLService.class).create().get();
		// myList is static and outlives each test, so it is emptied before the count is checked.
		NLService.myList.clear();
		post(service, 7, "Download", "10%");
		// Reposting id 7 must replace the "10%" entry, not add a second one.
		post(service, 7, "Download", "90%");
		assertEquals(1, NLService.myList.size());
		assertEquals("90%", NLService.myList.get(0).get_noti_text());
	}

	@Test
	public void lockScreenShowsNoListWhenListenerIsNotEnabled() {
		MainFragmentActivity lock = lockNow();
		idle();
		assertNull(((ListView) lock.findViewById(R.id.lvCustomList)).getAdapter());
		// When the listener is off, no broadcast sent during the test may carry a "command" extra.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			assertEquals(null, sent.getStringExtra("command"));
		}
	}
}
