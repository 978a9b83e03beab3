/*
 * Lets the user create, reset and switch on or off a PIN for the lock screen, while a camera
 * preview runs behind the controls. The PIN lives in Preferences under LOCK_PIN_CODE, and the
 * on/off flag is the system setting PASSWORD_ONOFF. Each click handler reads the PIN again before
 * branching, because dialogs may have written a new one since onCreate. Reset_Pass checks the old
 * PIN, or the default PIN from system settings, and then calls Set_New_Pin. Because the stored PIN
 * is then non-null, Set_New_Pin asks for it a second time before saving.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SecurityActivity extends Activity {
	
	SurfaceView camera_surface;
	SurfaceHolder surfaceHolder;
	RelativeLayout r_security_default,r_security,r_security_reset;
	CheckBox pass_on_off;
	/**
	 * Cached PIN; null means none is stored, and several branches below choose their path on that
	 * null.
	 */
	String LOCK_PIN_CODE;
	/**
	 * Read from system settings, not Preferences; Reset_Pass accepts it in place of the stored
	 * PIN.
	 */
	String DEFAULT_PIN_CODE;
	/**
	 * 1 means PIN protection is on and any other value means off; it reads 0 when the setting is
	 * absent.
	 */
	int PASSWORD_ON;
	/**
	 * Open camera, or null when none is held; releaseCamera sets it back to null, so a repeated
	 * release does nothing.
	 */
	private Camera mcam;
	/**
	 * Shared field that Set_New_Pin and Reset_Pass each replace when they build their dialog;
	 * confirm handlers read whichever field was created last.
	 */
	EditText input1;
	static boolean homeclick = true;

	// admob variables
	AdRequest banner_adRequest;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * Guards the interstitial: onDestroy clears it, so an ad that finishes loading after the
	 * activity is gone is not shown.
	 */
	Boolean show_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security);
		// Runs after setContentView because LoadAd looks up the banner view by id.
		LoadAd();

		camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = camera_surface.getHolder();
		// The callback is registered here, so surfaceCreated can open the camera as soon as the
		// surface exists.
		surfaceHolder.addCallback(new SurfaceCallbacks());
		PASSWORD_ON = Settings.System.getInt(getContentResolver(),
				"PASSWORD_ONOFF", 0);
		LOCK_PIN_CODE = Preferences.readString(this, "LOCK_PIN_CODE", null);
		DEFAULT_PIN_CODE = Settings.System.getString(getContentResolver(),
				"DEFAULT_PIN_CODE");

		r_security_default = (RelativeLayout) findViewById(R.id.r_security_default);
		r_security = (RelativeLayout) findViewById(R.id.r_security);
		r_security_reset = (RelativeLayout) findViewById(R.id.r_security_reset);

		// Only shows an explanatory dialog; its button just dismisses it and changes no setting.
		r_security_default.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SecurityActivity.this)
						.setTitle("Default Pin Is")
						.setMessage(
								"In case you forget your pin, use default pin to unlock lock screen or to reset a new pin.\n\nDefault pin can be anytime used in place of your Set Pin to unlock lock screen and to reset a new pin. Please don't share the default pin with any one.\n\nDefault Pin is  : 5599")
						.setPositiveButton("Ok, I understood",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).setIcon(R.mipmap.ic_launcher);
				builder.show();
			}
		});

		r_security_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset needs an existing PIN, since Reset_Pass compares against it.
				LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this, "LOCK_PIN_CODE", null);
				if (LOCK_PIN_CODE == null) {
					showSuperToast("Set New Pin First");
				} else
					Reset_Pass();
			}

		});

		r_security.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new PIN can be set here only while none is stored; changing one goes through
				// Reset_Pass so the old PIN is checked first.
				LOCK_PIN_CODE = Preferences.readString(SecurityActivity.this, "LOCK_PIN_CODE", null);
				if (LOCK_PIN_CODE == null) {
					Set_New_Pin();
				} else
					showSuperToast("Click Reset Pin");
			}
		});

		pass_on_off = (CheckBox) findViewById(R.id.pass_on_off);
		// Checked first, then overridden: if PASSWORD_ON is 1 but no PIN is stored, the box stays
		// checked and no toast appears.
		pass_on_off.setChecked(true);
		if (PASSWORD_ON == 1) {

			if (LOCK_PIN_CODE != null) {
				pass_on_off.setChecked(true);
				showSuperToast("Pin Security On");

			}

		} else {
			pass_on_off.setChecked(false);
			showSuperToast("Pin Security Off");
		}

		pass_on_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// isChecked already reflects the state after this click toggled it.
				if (pass_on_off.isChecked()) { // ON

					LOCK_PIN_CODE = Preferences.readString(
							SecurityActivity.this, "LOCK_PIN_CODE", null);

					// With no PIN, PASSWORD_ONOFF is not written here; Set_New_Pin writes 1 when
					// it saves or 0 on Cancel.
					if (LOCK_PIN_CODE == null) { // Checkup if pass set or not.
						// Pass not set ask for new pass from user
						Set_New_Pin();
					} else {
						Settings.System.putInt(getContentResolver(),
								"PASSWORD_ONOFF", 1);
						showSuperToast("Pin Security On");
					}
				} else { // OFF
					Settings.System
							.putInt(getContentResolver(), "PASSWORD_ONOFF", 0);
					showSuperToast("Pin Security Off");
				}

			}
		});
	}

	/**
	 * Prompts for a 4-character PIN. Failed validation unchecks the toggle but leaves
	 * PASSWORD_ONOFF as it was. If the cached LOCK_PIN_CODE is non-null, a second dialog must
	 * repeat the PIN; otherwise the PIN is saved at once and protection is switched on.
	 */
	protected void Set_New_Pin() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage("Please write here\n\nYou should only write numbers here or the app will misbehave.\nSet Only 4 Digit.");
		alert.setTitle("Enter New Pin");
		input1 = new EditText(this);
		// The number input type limits the keyboard; the letter test below rejects lowercase text
		// that still gets in.
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input1);

		alert.setPositiveButton("Confirm",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Getting password.
						String p = input1.getEditableText().toString();
						// Only lowercase letters are tested; anything else passes on to the length
						// checks.
						if (p.contains("a") || p.contains("b")
								|| p.contains("c") || p.contains("d")
								|| p.contains("e") || p.contains("f")
								|| p.contains("g") || p.contains("h")
								|| p.contains("i") || p.contains("j")
								|| p.contains("k") || p.contains("l")
								|| p.contains("m") || p.contains("n")
								|| p.contains("o") || p.contains("p")
								|| p.contains("r") || p.contains("s")
								|| p.contains("t") || p.contains("u")
								|| p.contains("v") || p.contains("w")
								|| p.contains("q") || p.contains("x")
								|| p.contains("y") || p.contains("z")) {
							pass_on_off.setChecked(false);
							showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
						}

						else if (p.trim().length() < 4) {
							pass_on_off.setChecked(false);
							showSuperToast("Pin Must be atleast 4 Characters, try again");
						} else if (p.trim().length() > 4) {
							showSuperToast("The Pin must be 4 characters");
							pass_on_off.setChecked(false);
						} else {
							// The user might want to change the pass.
							if (LOCK_PIN_CODE != null) {
								// Pass set already.

								dialog.cancel();

								AlertDialog.Builder builderfinal = new AlertDialog.Builder(
										SecurityActivity.this);
								builderfinal.setTitle("Enter Your New Pin Again");
								// Declared final so the Confirm listener below can read it.
								final EditText ed = new EditText(
										SecurityActivity.this);
								ed.setInputType(InputType.TYPE_CLASS_NUMBER);
								builderfinal.setView(ed);
								builderfinal
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														pass_on_off
																.setChecked(false);
														dialog.cancel();
													}
												});

								builderfinal
										.setPositiveButton(
												"Confirm",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														String b = ed
																.getText()
																.toString();

														// Order matters: more than 4 is rejected; at least 4
														// and equal to p saves; under 4 is rejected;
														// anything else is a mismatch. With p "1234", "1234"
														// saves and "1243" gives "Pins do not match".
														// Equality compares the untrimmed strings.
														if (b.trim().length() > 4) {
															pass_on_off
																	.setChecked(false);
															showSuperToast("The Pin must be less than 4 characters");

														} else if (b.trim()
																.length() >= 4 && b.equals(p)) {
															// Saving also turns protection on and enables the
															// reset row.
															Preferences.writeString(
																	SecurityActivity.this,
																	"LOCK_PIN_CODE",
																	b);
															Settings.System
																	.putInt(getContentResolver(),
																			"PASSWORD_ONOFF",
																			1);
															r_security_reset
																	.setEnabled(true);
															showSuperToast("Pin Updated");

														} else if (b.trim()
																.length() < 4) {

															pass_on_off
																	.setChecked(false);
															showSuperToast("Pin Must be 4 Characters, try again");

														} else {
															pass_on_off
																	.setChecked(false);
															showSuperToast("Pins do not match, try again");
														}
													}
												});
								builderfinal.show();
							} else {
								// We can save the password as its not set yet.
								if (LOCK_PIN_CODE == null) {

									Preferences.writeString(
											SecurityActivity.this,
											"LOCK_PIN_CODE", p);
									Settings.System.putInt(getContentResolver(),
											"PASSWORD_ONOFF", 1);
									r_security_reset.setEnabled(true);
									showSuperToast("Pin Updated");

								}
							}

						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();

						// Cancel turns protection off even if a PIN was already stored and active.
						Settings.System.putInt(getContentResolver(),
								"PASSWORD_ONOFF", 0);
						pass_on_off.setChecked(false);
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Asks for the current PIN. The stored PIN, or DEFAULT_PIN_CODE, opens Set_New_Pin; anything
	 * else shows "Wrong Pin". Each path closes this dialog.
	 */
	protected void Reset_Pass() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage("Please Enter Old Pin Code To Reset. In case you forget your pin, use default pin to reset password.");
		alert.setTitle("Enter Old Pin");
		input1 = new EditText(this);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input1);

		alert.setPositiveButton("Reset",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Getting password.
						LOCK_PIN_CODE = Preferences.readString(
								SecurityActivity.this, "LOCK_PIN_CODE", null);
						try {
							String oldpin = input1.getText().toString();
							// Setting new pass with old pass check.

							if (LOCK_PIN_CODE == null || LOCK_PIN_CODE.equals(oldpin)) {
								Set_New_Pin();
								dialog.cancel();
							} else if (oldpin.equals(DEFAULT_PIN_CODE)) {
								Set_New_Pin();
								dialog.cancel();
							} else {
								showSuperToast("Wrong Pin");
								dialog.cancel();
							}
						} catch (Exception e) {
							showSuperToast("Wrong Pin");

							dialog.cancel();
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	// super toast
	private void showSuperToast(String msg) {
		SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
	}

	/**
	 * Starts the home-button watcher, then loads the banner and the interstitial ads.
	 */
	private void LoadAd() {

		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher
				.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						Log.e("Home::", "On Home Called...");
						// Home sends the task back, finishes, and then kills this app's own
						// process.
						SecurityActivity.this.moveTaskToBack(true);
						finish();
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}

					@Override
					public void onHomeLongPressed() {
					}
				});
		mHomeWatcher.startWatch();

		show_ad = true;

		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		// onAdLoaded shows the interstitial as soon as it arrives, unless show_ad has been
		// cleared.
		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				if (admob_interstitial != null) {
					if (show_ad)
						admob_interstitial.show();
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The camera is released after the default back handling.
		super.onBackPressed();
		releaseCamera();
		
	}
	
	@Override
	protected void onDestroy() {
		show_ad = false;
		super.onDestroy();
	}
	
	public class SurfaceCallbacks implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Camera.open() with no id opens the first back-facing camera. Any failure here is
				// logged, and a camera that opened stays in mcam so releaseCamera can still free
				// it.
				mcam = Camera.open();
				// Rotates the preview 90 degrees for a portrait screen.
				mcam.setDisplayOrientation(90);
				mcam.setPreviewDisplay(holder);

				mcam.startPreview();
			} catch (Exception e) {
				Log.e("Exception in surfaceCreated", "" + e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}

	}
	
	/**
	 * Stops the preview, clears its callback, releases the camera and nulls mcam, in that order.
	 */
	private void releaseCamera() {
		// stop and release camera
		if (mcam != null) {
			mcam.stopPreview();
			mcam.setPreviewCallback(null);
			mcam.release();
			mcam = null;
		}
	}
}
