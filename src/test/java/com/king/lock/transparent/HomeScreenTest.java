/*
 * Drives the home screen under Robolectric. The tests cover the first-launch defaults written to
 * system settings, the one-time help screen, the checkbox starting and stopping LockerService,
 * each row's target, the market links, and the back key's exit screen. Most tests set HELP to 1
 * first so the help screen doesn't take the first started-activity slot.
 */
package com.king.lock.transparent;

import android.content.Intent;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.king.exit.ExitListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void firstStartFillsSettingsAndShowsHelpOnce() {
		MainHomeActivity home = home();
		// created holds the toast texts shown during onCreate. With SERVICE_ONOFF unset, the home
		// screen reports the service as not started and leaves the checkbox off.
		assertEquals("[Service Not Start.]", created.toString());
		assertFalse(((CheckBox) home.findViewById(R.id.chk_on_off)).isChecked());
		assertEquals("5599", get("DEFAULT_PIN_CODE"));
		assertEquals("Device is Lock", get("PERSONAL_TXT"));
		// All four shortcut slots, 0 to 3, default to this app's own package.
		for (int i = 0; i < 4; i++) {
			assertEquals(PKG, get(RBHelper.shourtcutname + i));
		}
		Help help = open(nextActivity(), Help.class);
		assertEquals(help.getString(R.string.help_text),
				((TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getText());

		// A second launch in the same test starts no activity, which shows that help appears only
		// on the first start.
		home();
		assertNull(nextActivity());
	}

	@Test
	public void startWithServiceOnStartsIt() {
		put("SERVICE_ONOFF", 1);
		MainHomeActivity home = home();
		assertEquals("[Service Already Start.]", created.toString());
		assertTrue(((CheckBox) home.findViewById(R.id.chk_on_off)).isChecked());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void checkboxTurnsServiceOnAndOff() {
		MainHomeActivity home = home();
		click(home, R.id.chk_on_off);
		assertEquals("1", get("SERVICE_ONOFF"));
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		click(home, R.id.chk_on_off);
		assertEquals("0", get("SERVICE_ONOFF"));
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Turning the service off also sends the Restore_Pi broadcast. The loop accepts it
		// anywhere among the broadcasts sent.
		boolean restore = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			restore |= "com.androidfire.Restore_Pi".equals(sent.getAction());
		}
		assertTrue(restore);
		// Both checkbox toasts are still queued, in click order, because none has timed out.
		assertEquals("[Service Start., Service Stop.]", toasts().toString());
	}

	@Test
	public void rowsOpenTheirScreens() {
		put("HELP", 1);
		MainHomeActivity home = home();
		click(home, R.id.r_security);
		assertEquals(SecurityActivity.class.getName(), nextActivity().getComponent().getClassName());
		click(home, R.id.r_Personalization);
		assertEquals(PersonalizationActivity.class.getName(), nextActivity().getComponent().getClassName());
		click(home, R.id.r_advance);
		assertEquals(AdvanceActivity.class.getName(), nextActivity().getComponent().getClassName());
		click(home, R.id.r_lock_now);
		assertEquals(MainFragmentActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateUsAndMoreAppsOpenTheMarket() {
		put("HELP", 1);
		MainHomeActivity home = home();
		click(home, R.id.moreapps);
		assertEquals("market://search?q=pub:\"Example+Apps\"", nextActivity().getData().toString());
		click(home, R.id.rateus);
		assertEquals("market://details?id=" + PKG, nextActivity().getData().toString());

		// With checkActivities on, starting an intent that no activity resolves throws, and the
		// home screen reports it with a plain toast instead.
		shadowOf(app).checkActivities(true);
		click(home, R.id.rateus);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensExitScreenWhoseEntriesWork() {
		put("HELP", 1);
		MainHomeActivity home = home();
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent exit = nextActivity();
		assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());

		ExitListActivity exitScreen = open(exit, ExitListActivity.class);
		ListView list = (ListView) ((android.view.ViewGroup) exitScreen.findViewById(android.R.id.content)).getChildAt(0);
		// Rows 0 to 2 must open these links in this order, and row 3 is the first that finishes
		// the screen.
		String[] urls = { RBHelper.rate_url + PKG, RBHelper.more_url, RBHelper.other_lock_url };
		for (int i = 0; i < urls.length; i++) {
			// Each click's intent is read back at once with nextActivity, so one row's intent is
			// never mistaken for the next.
			list.performItemClick(null, i, i);
			Intent link = nextActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(urls[i], link.getData().toString());
		}
		assertFalse(exitScreen.isFinishing());
		list.performItemClick(null, 3, 3);
		assertTrue(exitScreen.isFinishing());
	}
}
