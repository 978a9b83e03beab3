/*
 * Tests the lock screen and its PIN screens under Robolectric. The tests cover the clock, message,
 * battery and carrier views, the asset font swap, unlocking by paging or by PIN, shortcuts that
 * open apps directly or through PinActivity, and camera teardown on every screen that uses it.
 * Helpers find views by id or by type, send battery broadcasts, and tap keypad digits by resource
 * name.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTestBase {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int icon(Activity activity, int id) {
		// Compares drawables by the resource id they were created from, because the views hold
		// Drawable objects rather than ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	void battery(int level, int status) {
		// The lock screen's battery receiver sees the broadcast only after idle runs the main
		// looper.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
		idle();
	}

	@Test
	public void lockNowShowsClockTextBatteryCarrierAndShortcuts() {
		// COLOR_BG is stored as a decimal string. -65536 is the int for opaque red, 0xFFFF0000,
		// and must come back as the message text color.
		Settings.System.putString(cr, "COLOR_BG", "-65536");
		MainFragmentActivity lock = lockNow();
		assertTrue(text(lock, R.id.time).matches("\\d\\d:\\d\\d [AP]M"));
		// The date text starts with a space and has two spaces before the month, so the pattern
		// copies that spacing exactly.
		assertTrue(text(lock, R.id.date).matches(" \\w+, \\d+  \\w+ \\d{4}"));
		assertEquals("Device is Lock", text(lock, R.id.texts));
		assertEquals(-65536, ((TextView) lock.findViewById(R.id.texts)).getCurrentTextColor());
		assertEquals("Limited or no service", text(lock, R.id.textView2));
		assertEquals(R.drawable.ic_action_device_signal_cellular_null, icon(lock, R.id.network));
		assertEquals(4, shortcuts(lock).getChildCount());

		// 50% while charging maps to the charging_30 icon. 100% while discharging maps to the full
		// icon with an empty status text.
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("Charging", text(lock, R.id.battery));
		assertEquals("50%", text(lock, R.id.battery_txt));
		assertEquals(R.drawable.ic_action_device_battery_charging_30, icon(lock, R.id.battery_img));
		battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("", text(lock, R.id.battery));
		assertEquals("100%", text(lock, R.id.battery_txt));
		assertEquals(R.drawable.ic_action_device_battery_full, icon(lock, R.id.battery_img));
	}

	@Test
	public void lockScreenPutsItsAssetFontInTypefaceDefaults() {
		Typeface serif = Typeface.SERIF;
		lockNow();
		// Opening the lock screen swaps the object held in Typeface.SERIF, so the reference saved
		// beforehand no longer matches.
		assertNotSame(serif, Typeface.SERIF);
	}

	@Test
	public void carrierNameShowsWhenThereIsServiceOnDeviceWithoutBluetooth() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Example Mobile");
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainFragmentActivity lock = lockNow();
		assertEquals("Example Mobile", text(lock, R.id.textView2));
		assertEquals(R.drawable.ic_action_device_signal_cellular_4_bar, icon(lock, R.id.network));
		assertEquals(View.GONE, lock.findViewById(R.id.bluetooth_img).getVisibility());
	}

	@Test
	public void pagingUnlocksWithoutPin() {
		MainFragmentActivity lock = lockNow();
		// With the PIN off, the keypad layout stays hidden, and paging to page 0 finishes the lock
		// screen and starts LockerService again.
		assertEquals(View.GONE, lock.findViewById(R.id.main_layout).getVisibility());
		((ViewPager) lock.findViewById(R.id.viewPager)).setCurrentItem(0, false);
		assertTrue(lock.isFinishing());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	static void type(Activity activity, String digits) {
		for (char digit : digits.toCharArray()) {
			// Keypad buttons are looked up by the resource name b plus the digit, so digit 3 is
			// R.id.b3.
			activity.findViewById(activity.getResources().getIdentifier("b" + digit, "id", PKG)).performClick();
		}
		// Runs main-looper tasks due within the next 100 ms, so work the taps posted with a delay
		// completes before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	MainFragmentActivity pinPad() {
		put("PASSWORD_ONOFF", 1);
		// The user's PIN goes in shared preferences under LOCK_PIN_CODE. DEFAULT_PIN_CODE in
		// system settings holds 5599, and the tests below show both unlock.
		Preferences.writeString(app, "LOCK_PIN_CODE", "1234");
		MainFragmentActivity lock = lockNow();
		((ViewPager) lock.findViewById(R.id.viewPager)).setCurrentItem(0, false);
		assertFalse(lock.isFinishing());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.main_layout).getVisibility());
		// Buttons b1 and b5 must end up with the same width.
		assertEquals(lock.findViewById(R.id.b1).getLayoutParams().width,
				lock.findViewById(R.id.b5).getLayoutParams().width);
		return lock;
	}

	@Test
	public void pinPadUnlocksOnStoredPinWithClickAndVibration() {
		MainFragmentActivity lock = pinPad();
		type(lock, "1234");
		assertTrue(lock.isFinishing());
		// Each of the four taps plays one tone, and the correct PIN vibrates for 100 ms.
		assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void pinPadUnlocksOnDefaultPinSilentlyWhenSoundAndVibrationAreOff() {
		// Setting SOUND_ON and VIBRATION_ON to 0 silences the key tones and the unlock vibration.
		put("SOUND_ON", 0);
		put("VIBRATION_ON", 0);
		MainFragmentActivity lock = pinPad();
		type(lock, "5599");
		assertTrue(lock.isFinishing());
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void pinPadRefusesWrongPinAndEditsDigits() {
		MainFragmentActivity lock = pinPad();
		EditText pin = (EditText) lock.findViewById(R.id.pin);
		type(lock, "12");
		// After two digits, the second indicator shows the pin2 image and the third still shows
		// pin1.
		assertEquals(R.drawable.pin2, icon(lock, R.id.edit2));
		assertEquals(R.drawable.pin1, icon(lock, R.id.edit3));
		// back removes the last digit, and cancel then clears the field.
		click(lock, R.id.back);
		assertEquals("1", pin.getText().toString());
		click(lock, R.id.cancel);
		assertEquals("", pin.getText().toString());

		type(lock, "1111");
		assertFalse(lock.isFinishing());
		// A wrong fourth digit shows the toast, clears the field and keeps the screen open.
		assertEquals("[Wrong PIN try again]", toasts().toString());
		assertEquals("", pin.getText().toString());
	}

	static ShortcutView shortcuts(Activity activity) {
		return find(activity.getWindow().getDecorView(), ShortcutView.class);
	}

	/**
	 * Searches the view tree depth-first and returns the first view of the type, or null if there
	 * is none.
	 */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void shortcutOpensAppDirectlyWithoutPin() throws Exception {
		installOther();
		Settings.System.putString(cr, RBHelper.shourtcutname + 0, OTHER);
		// Slot 1 names a package that is not installed, and tapping it opens the home screen
		// instead.
		Settings.System.putString(cr, RBHelper.shourtcutname + 1, "com.example.uninstalled");
		MainFragmentActivity lock = lockNow();
		ShortcutView row = shortcuts(lock);
		assertEquals("Notes", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText());
		row.getChildAt(0).performClick();
		// RBHelper.sv holds the package of the last tapped shortcut.
		assertEquals(OTHER, RBHelper.sv);
		assertEquals(OTHER, nextActivity().getComponent().getPackageName());
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		row.getChildAt(1).performClick();
		assertEquals(MainHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	PinActivity shortcutThroughPin() throws Exception {
		installOther();
		Settings.System.putString(cr, RBHelper.shourtcutname + 0, OTHER);
		put("PASSWORD_ONOFF", 1);
		Preferences.writeString(app, "LOCK_PIN_CODE", "1234");
		shortcuts(lockNow()).getChildAt(0).performClick();
		Intent ask = nextActivity();
		assertEquals(PinActivity.class.getName(), ask.getComponent().getClassName());
		// The chosen package travels to PinActivity in the sv extra, so the app can be launched
		// after the right PIN.
		assertEquals(OTHER, ask.getStringExtra("sv"));
		return open(ask, PinActivity.class);
	}

	@Test
	public void shortcutWithPinOpensAppOnRightPin() throws Exception {
		PinActivity pin = shortcutThroughPin();
		type(pin, "1234");
		assertTrue(pin.isFinishing());
		assertEquals(OTHER, nextActivity().getComponent().getPackageName());
	}

	@Test
	public void shortcutPinRefusesWrongPinAndCancelReturnsToLockScreen() throws Exception {
		PinActivity pin = shortcutThroughPin();
		type(pin, "9999");
		assertFalse(pin.isFinishing());
		// A wrong PIN starts nothing, and cancel finishes PinActivity and starts the lock screen
		// again.
		assertNull(nextActivity());
		assertEquals("[Wrong PIN try again]", toasts().toString());
		click(pin, R.id.cancel);
		assertTrue(pin.isFinishing());
		assertEquals(MainFragmentActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void cameraPreviewStartsWithSurfaceAndIsReleasedWithIt() throws Exception {
		// With BACKGROUND_IMG set to 1, each of these seven screens is expected to register one
		// surface callback that drives a camera.
		Settings.System.putString(cr, "BACKGROUND_IMG", "1");
		Class<?>[] screens = { MainHomeActivity.class, MainFragmentActivity.class, PinActivity.class,
				SecurityActivity.class, PersonalizationActivity.class, AdvanceActivity.class,
				ShortcutSettings.class };
		for (Class<?> screen : screens) {
			Activity activity = open(null, screen.asSubclass(Activity.class));
			SurfaceView surface = (SurfaceView) activity.findViewById(R.id.camera_surface);
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			// Each screen keeps its camera in a private field named mcam, which the test reads by
			// reflection.
			Field field = screen.getDeclaredField("mcam");
			field.setAccessible(true);
			assertEquals(1, holder.getCallbacks().size());
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				Camera camera = (Camera) field.get(activity);
				// surfaceCreated must open a camera and start its preview. surfaceDestroyed must
				// release it and set mcam back to null.
				assertTrue(screen.getName(), shadowOf(camera).isPreviewing());
				callback.surfaceDestroyed(holder);
				assertTrue(shadowOf(camera).isReleased());
				assertNull(field.get(activity));
			}
		}
	}
}
