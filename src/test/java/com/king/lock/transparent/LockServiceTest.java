/*
 * Robolectric tests of how the lock service and its broadcast receivers react to system events.
 * Screen-off and boot broadcasts should open the lock screen only while the on/off setting is 1
 * and the service is alive. A close-system-dialogs broadcast whose reason is homekey should close
 * screens. The lock and pin screens should hold home-key overlay windows, extra threads and a wifi
 * receiver only from setup until they are destroyed. Each test sets stored values, sends real
 * broadcasts and runs queued main-looper work with idle() before it checks what Robolectric
 * recorded. Static counters give before and after numbers to compare.
 */
package com.king.lock.transparent;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockServiceTest extends AppTestBase {

	@Test
	public void screenOffOpensLockScreenOnlyWhileServiceIsOn() {
		put("HELP", 1);
		click(home(), R.id.chk_on_off);
		// The toggle only asks for the service, so the recorded intent is built into a live
		// service whose receivers can then react to the broadcasts below.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, started)
				.create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent lock = nextActivity();
		assertEquals(MainFragmentActivity.class.getName(), lock.getComponent().getClassName());
		// The lock screen is started from outside an activity, so the intent must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The service is still running here, so no screen should open only because the stored flag
		// is 0.
		put("SERVICE_ONOFF", 0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(nextActivity());

		put("SERVICE_ONOFF", 1);
		// The flag is back to 1 but the service is gone, so no lock screen should appear: the
		// screen-off reaction depends on the running service.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(nextActivity());
	}

	@Test
	public void bootOpensLockScreenAndStartsServiceWhenOn() {
		put("SERVICE_ONOFF", 1);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(MainFragmentActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootStopsServiceWhenOff() {
		put("SERVICE_ONOFF", 0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(nextActivity());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Builds the broadcast the way the system sends it, with the cause in the "reason" extra.
	 */
	static Intent closeDialogs(String reason) {
		return new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason);
	}

	@Test
	public void homeKeyClosesSettingsScreenButOtherReasonsDoNot() {
		AdvanceActivity advance = open(null, AdvanceActivity.class);
		// The broadcast with no reason and the one with "recentapps" must both leave the settings
		// screen open; only "homekey" closes it.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		app.sendBroadcast(closeDialogs("recentapps"));
		idle();
		assertFalse(advance.isFinishing());
		app.sendBroadcast(closeDialogs("homekey"));
		idle();
		assertTrue(advance.isFinishing());
	}

	@Test
	public void homeKeyOnLockScreenRestartsServiceAndCloses() {
		MainFragmentActivity lock = lockNow();
		// Drains every service start already recorded so that the check below sees only the start
		// caused by the home key.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		app.sendBroadcast(closeDialogs("homekey"));
		idle();
		assertTrue(lock.isFinishing());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	static int homeKeyOverlays() {
		int count = 0;
		// Counts windows of TYPE_SYSTEM_ERROR, the type the tests treat as home-key overlays; the
		// cast assumes every window's params are WindowManager.LayoutParams.
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
			if (params.type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
				count++;
			}
		}
		return count;
	}

	/** Threads, other than this one, running the app's code. */
	static int appThreads() throws InterruptedException {
		// A short pause lets threads that were just started or stopped settle before the count.
		Thread.sleep(50);
		int count = 0;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// A thread counts once (break) if any frame belongs to the app package, and the
				// calling test thread is skipped.
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(PKG)) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	static int wifiReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			count += wrapper.getIntentFilter().hasAction(WifiManager.WIFI_STATE_CHANGED_ACTION) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void homeKeyIsHeldWhileLockScreenShowsAgainOnResumeAndReleasedWithTickersAndReceiversAfter()
			throws Exception {
		// Reports wifi as connected, so the lock screen is expected to register exactly one
		// wifi-state receiver.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		int before = homeKeyOverlays();
		int threads = appThreads();
		ActivityController<MainFragmentActivity> lock = Robolectric.buildActivity(MainFragmentActivity.class)
				.setup();
		ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class).setup();
		// With both screens set up, three more overlays and three more app threads are expected
		// than before.
		assertEquals(before + 3, homeKeyOverlays());
		assertEquals(threads + 3, appThreads());
		assertEquals(1, wifiReceivers());
		// Pausing and resuming the lock screen must re-show its overlays without adding more, so
		// the count stays at three.
		lock.pause().resume();
		idle();
		assertEquals(before + 3, homeKeyOverlays());
		lock.pause().stop().destroy();
		pin.pause().stop().destroy();
		idle();
		// After both screens are destroyed, overlays, threads and wifi receivers must all be back
		// at their starting values.
		assertEquals(before, homeKeyOverlays());
		assertEquals(threads, appThreads());
		assertEquals(0, wifiReceivers());

		HomeKeyLocker locker = new HomeKeyLocker();
		locker.lock(lock.get());
		// A second lock() must not add a second overlay, and a second unlock() must not fail or
		// remove another window.
		locker.lock(lock.get());
		assertEquals(before + 1, homeKeyOverlays());
		locker.unlock();
		locker.unlock();
		idle();
		assertEquals(before, homeKeyOverlays());
	}
}
