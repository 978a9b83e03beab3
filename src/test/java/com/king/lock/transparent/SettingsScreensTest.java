/*
 * Robolectric tests of the settings screens reached from the home screen. Security is checked for
 * setting, checking and resetting a four-digit pin and for switching the pin on and off.
 * Personalization is checked for storing text and a picked colour only while the service flag is
 * on. The shortcut screen is checked for filling a slot from the app picker. Advance is checked
 * for toggling sound and vibration. Tests open a screen through a home-screen row, click its
 * views, answer the newest AlertDialog and then compare stored values and the toast texts in the
 * order they were shown.
 */
package com.king.lock.transparent;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTestBase {

	/**
	 * Robolectric keeps only the newest dialog, so every helper acts on whatever was shown last.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Types into the latest dialog's field and confirms it. */
	static void answer(EditText field, String text) {
		// A null field means the dialog's own content view is the EditText, as in the confirm-pin
		// and personal-text dialogs; otherwise the screen's input1 field is typed into.
		AlertDialog dialog = dialog();
		(field == null ? (EditText) shadowOf(dialog).getView() : field).setText(text);
		// Confirming may post work to the main looper, so idle() runs it before any assertion.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The settings screen that a row of the home screen opens. */
	<T extends android.app.Activity> T fromHome(int row, Class<T> screen) {
		put("HELP", 1);
		click(home(), row);
		// The click only records the start intent; open() then builds the screen from that
		// recorded intent.
		return open(nextActivity(), screen);
	}

	String pin() {
		// The pin is read through Preferences, not through get(), which is expected to hold no
		// LOCK_PIN_CODE.
		return Preferences.readString(app, "LOCK_PIN_CODE", null);
	}

	SecurityActivity security() {
		return fromHome(R.id.r_security, SecurityActivity.class);
	}

	@Test
	public void securitySetsFourDigitPin() {
		SecurityActivity security = security();
		// With no pin stored, the screen is expected to report pin security off as it opens.
		assertEquals("[Pin Security Off]", created.toString());
		click(security, R.id.r_security);
		answer(security.input1, "1234");
		assertEquals("1234", pin());
		assertNull(get("LOCK_PIN_CODE"));
		assertEquals("1", get("PASSWORD_ONOFF"));
		assertEquals("[Pin Updated]", toasts().toString());
	}

	@Test
	public void securityRefusesShortLongAndLetterPins() {
		SecurityActivity security = security();
		// The cases are too short, too long and containing a letter; each gives its own toast, in
		// this order, and none is saved.
		String[] pins = { "123", "12345", "12a4" };
		for (String pin : pins) {
			click(security, R.id.r_security);
			answer(security.input1, pin);
		}
		assertNull(pin());
		assertEquals("[Pin Must be atleast 4 Characters, try again, The Pin must be 4 characters, "
				+ "The pin only can hold numbers from 0 to 9 .. we told you this]", toasts().toString());
	}

	@Test
	public void securityCheckboxTurnsPinOffAndOn() {
		Preferences.writeString(app, "LOCK_PIN_CODE", "1234");
		put("PASSWORD_ONOFF", 1);
		SecurityActivity security = security();
		assertEquals("[Pin Security On]", created.toString());
		// Each click flips PASSWORD_ONOFF, first to 0 and then back to 1, and toasts the new
		// state.
		click(security, R.id.pass_on_off);
		assertEquals("0", get("PASSWORD_ONOFF"));
		click(security, R.id.pass_on_off);
		assertEquals("1", get("PASSWORD_ONOFF"));
		assertEquals("[Pin Security Off, Pin Security On]", toasts().toString());
	}

	@Test
	public void securityCheckboxWithoutPinAsksForOneAndCancelLeavesItOff() {
		SecurityActivity security = security();
		click(security, R.id.pass_on_off);
		assertEquals("Enter New Pin", shadowOf(dialog()).getTitle());
		// Cancelling the new-pin dialog must leave both the stored flag and the checkbox off.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("0", get("PASSWORD_ONOFF"));
		assertFalse(((CheckBox) security.findViewById(R.id.pass_on_off)).isChecked());
	}

	@Test
	public void securityResetsPinWithOldOrDefaultPin() {
		SecurityActivity security = security();
		// Reset needs a stored pin; without one it only toasts, and once a pin exists the set-pin
		// row points to reset instead.
		click(security, R.id.r_security_reset);
		assertEquals("[Set New Pin First]", toasts().toString());
		Preferences.writeString(app, "LOCK_PIN_CODE", "1234");
		click(security, R.id.r_security);
		assertEquals("[Set New Pin First, Click Reset Pin]", toasts().toString());

		click(security, R.id.r_security_reset);
		answer(security.input1, "1234");
		// Flow: old pin, new pin, then confirm in the dialog's own field. The confirm of 5678 does
		// not match 1111, so 1234 stays.
		answer(security.input1, "1111");
		assertEquals("Enter Your New Pin Again", shadowOf(dialog()).getTitle());
		answer(null, "5678");
		assertEquals("1234", pin());
		assertTrue(toasts().contains("Pins do not match, try again"));
		click(security, R.id.r_security_reset);
		answer(security.input1, "1234");
		answer(security.input1, "5678");
		answer(null, "5678");
		assertEquals("5678", pin());

		click(security, R.id.r_security_reset);
		answer(security.input1, "0000");
		assertTrue(toasts().contains("Wrong Pin"));
		click(security, R.id.r_security_reset);
		// 5599 is accepted in place of the old pin and leads straight to the new-pin dialog; it
		// matches the default pin the next test expects.
		answer(security.input1, "5599");
		assertEquals("Enter New Pin", shadowOf(dialog()).getTitle());
	}

	@Test
	public void securityShowsDefaultPinDialog() {
		click(security(), R.id.r_security_default);
		assertEquals("Default Pin Is", shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("Default Pin is  : 5599"));
	}

	PersonalizationActivity personalization() {
		return fromHome(R.id.r_Personalization, PersonalizationActivity.class);
	}

	@Test
	public void personalizationStoresTextAndColourWithServiceOn() {
		put("SERVICE_ONOFF", 1);
		PersonalizationActivity personalization = personalization();
		click(personalization, R.id.r_personalText);
		answer(null, "Hello there");
		assertEquals("Hello there", get("PERSONAL_TXT"));

		click(personalization, R.id.r_theme_color);
		View square = dialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		// Touches near the top-right of the saturation/brightness square, which the assertion
		// below expects to give a strong red.
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				square.getWidth() * 0.9f, square.getHeight() * 0.1f, 0));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		int colour = Integer.parseInt(get("COLOR_BG"));
		assertTrue(Color.red(colour) > 200 && Color.green(colour) < 100);

		click(personalization, R.id.r_shortcut);
		assertEquals(ShortcutSettings.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void personalizationToastsWithServiceOff() {
		PersonalizationActivity personalization = personalization();
		click(personalization, R.id.r_personalText);
		click(personalization, R.id.r_theme_color);
		// With the service flag off, neither row opens a dialog; each only toasts.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals("[You Have To Start Lock Booster First, You have to start Pi Locker first]",
				toasts().toString());
	}

	@Test
	public void shortcutSlotTakesAppPickedInPicker() throws Exception {
		installOther();
		home();
		ActivityController<ShortcutSettings> screen = Robolectric.buildActivity(ShortcutSettings.class).setup();
		ShortcutSettings settings = screen.get();
		idle();
		ListView slots = (ListView) settings.findViewById(R.id.main_list);
		// Four shortcut slots are expected, and slot 2 first shows the app's own label.
		assertEquals(4, slots.getAdapter().getCount());
		assertEquals("Transparent Lock", slots.getAdapter().getItem(2));
		slots.performItemClick(null, 2, 2);
		Intent pick = nextActivity();
		assertEquals(PickerApp.class.getName(), pick.getComponent().getClassName());

		PickerApp picker = open(pick, PickerApp.class);
		ListView apps = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		int notes = 0;
		// Searches the picker list for the "Notes" entry; the installed app must be listed, or the
		// loop runs past the end.
		while (!"Notes".equals(apps.getAdapter().getItem(notes))) {
			notes++;
		}
		apps.performItemClick(null, notes, notes);
		assertTrue(picker.isFinishing());
		// The picked package is stored under the slot key RBHelper.shourtcutname + 2.
		assertEquals(OTHER, get(RBHelper.shourtcutname + 2));

		// Advancing the clock a second lets the open screen reload and show the new label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Notes", slots.getAdapter().getItem(2));

		screen.pause().stop().destroy();
		// Once the screen is destroyed, a direct settings change must no longer reach its list, so
		// the old label stays.
		Settings.System.putString(cr, RBHelper.shourtcutname + 2, PKG);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Notes", slots.getAdapter().getItem(2));
	}

	@Test
	public void advanceTurnsSoundAndVibrationOffAndOn() {
		AdvanceActivity advance = open(null, AdvanceActivity.class);
		int[] boxes = { R.id.sound_chk, R.id.vibration_chk };
		// Two clicks on each box switch it off and back on, so both values end as "1" and each
		// toast pair reads Off then On.
		for (int box : boxes) {
			click(advance, box);
			click(advance, box);
		}
		assertEquals("1", get("SOUND_ON"));
		assertEquals("1", get("VIBRATION_ON"));
		assertEquals("[Sound Off, Sound On, vibration Off, vibration On]", toasts().toString());
		click(advance, R.id.sound_chk);
		assertEquals("0", get("SOUND_ON"));
	}
}
