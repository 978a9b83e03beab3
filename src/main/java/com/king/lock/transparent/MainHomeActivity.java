/*
 * Main settings screen with a camera preview background. A checkbox stores SERVICE_ONOFF and
 * starts or stops the locker service, tiles open the security, personalization, advanced and lock
 * screens, two icons open store pages, and help is shown on first run. Each onCreate writes
 * default values into system settings, registers a home-key watcher and loads an interstitial ad.
 * The camera is an instance field opened by the surface callback and released before every screen
 * change, so the next screen can open it.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.king.exit.ExitListActivity;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class MainHomeActivity extends Activity {

	CheckBox chk_on_off;
	RelativeLayout r_security, r_Personalization, r_advance, r_lock_now;
	int SERVICE_ON, HELP_OPEN;
	ImageView moreapps, rateus;
	String pakage_name;
	String COLOR_BG;
	private Camera mcam;
	SurfaceHolder surfaceHolder;
	SurfaceView camera_surface;
	Typeface face;
	ShimmerTextView slidetounlock;
	Shimmer shimmer;
	static boolean homeclick = true;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * Set true when the ad is requested and false in onDestroy; a loaded ad is shown only while it
	 * is true.
	 */
	Boolean show_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_new);

		// Written into every empty shortcut slot below.
		pakage_name = getPackageName().trim();

		camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = camera_surface.getHolder();
		surfaceHolder.addCallback(new SurfaceCallbacks());

		SERVICE_ON = Settings.System.getInt(getContentResolver(),
				"SERVICE_ONOFF", 0);

		HELP_OPEN = Settings.System.getInt(getContentResolver(),
				"HELP", 0);

		// Both values are overwritten on every onCreate, so earlier contents of these two settings
		// are replaced.
		Settings.System.putString(getContentResolver(),
				"PERSONAL_TXT", "Device is Lock");

		Settings.System.putInt(getContentResolver(),
				"DEFAULT_PIN_CODE", 5599);

		LoadAd();

		// Fill unset shortcut slots with this app's package name
		for (int i = 0; i < 4; i++) {

			// Keys are the RBHelper prefix followed by the digit 0 to 3, so four slots are
			// checked; slots that already hold a non-empty value are left as they are.
			String shortcut = Settings.System.getString(getContentResolver(),
					RBHelper.shourtcutname + i);

			if (shortcut == null || shortcut.equals("")) {

				Settings.System.putString(getContentResolver(),
						RBHelper.shourtcutname + i, pakage_name);
			}
		}

		// createFromAsset throws if the font asset cannot be found.
		face = Typeface.createFromAsset(getAssets(), "QOCR.ttf");

		r_security = (RelativeLayout) findViewById(R.id.r_security);
		r_Personalization = (RelativeLayout) findViewById(R.id.r_Personalization);
		r_advance = (RelativeLayout) findViewById(R.id.r_advance);
		r_lock_now = (RelativeLayout) findViewById(R.id.r_lock_now);
		moreapps = (ImageView) findViewById(R.id.moreapps);
		rateus = (ImageView) findViewById(R.id.rateus);

		shimmer = new Shimmer();
		// The sweep runs left to right over 2000 ms after a 2000 ms delay.
		shimmer.setDuration(2000)
				.setStartDelay(2000)
				.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);

		slidetounlock = (ShimmerTextView) findViewById(R.id.locknow_txt);
		slidetounlock.setTypeface(face);
		shimmer.start(slidetounlock);

		chk_on_off = (CheckBox) findViewById(R.id.chk_on_off);
		// Checked first, then set from SERVICE_ON: 1 keeps it checked and also starts the service,
		// and any other value unchecks it.
		chk_on_off.setChecked(true);
		if (SERVICE_ON == 1) {
			showSuperToast("Service Already Start.");
			chk_on_off.setChecked(true);
			startService(new Intent(MainHomeActivity.this, LockerService.class));
		} else {
			showSuperToast("Service Not Start.");
			chk_on_off.setChecked(false);
		}

		chk_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time onClick runs, isChecked already shows the toggled state, so checked
				// means the user just turned the service on.
				if (chk_on_off.isChecked()) {
					Settings.System.putInt(getContentResolver(),
							"SERVICE_ONOFF", 1);
					startService(new Intent(MainHomeActivity.this,
							LockerService.class));
					showSuperToast("Service Start.");
				} else {

					// The off path stores 0, stops the service, starts it again, and then sends
					// the com.androidfire.Restore_Pi broadcast, in that order.
					Settings.System.putInt(getContentResolver(),
							"SERVICE_ONOFF", 0);
					stopService(new Intent(MainHomeActivity.this,
							LockerService.class));

					startService(new Intent(MainHomeActivity.this,
							LockerService.class));
					Intent i = new Intent();
					i.setAction("com.androidfire.Restore_Pi");
					sendBroadcast(i);

					showSuperToast("Service Stop.");
				}
			}
		});

		r_security.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tile releases the camera before opening its screen, so that screen can open
				// the camera itself.
				releaseCamera();
				Intent i = new Intent(MainHomeActivity.this,
						SecurityActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});

		r_Personalization.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseCamera();
				Intent i = new Intent(MainHomeActivity.this,
						PersonalizationActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});

		r_advance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseCamera();
				Intent i = new Intent(MainHomeActivity.this,
						AdvanceActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});

		r_lock_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseCamera();
				Intent lockIntent = new Intent(MainHomeActivity.this,
						MainFragmentActivity.class);
				startActivity(lockIntent);
				// This activity finishes after opening the lock activity, which opens its own
				// camera through its surface callback.
				MainHomeActivity.this.finish();
				overridePendingTransition(0, 0);
			}
		});

		moreapps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				More_apps();
			}
		});

		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Rate_Us();
			}
		});

		loadHelp();
	}

	protected void Rate_Us() {

		// Uses the market: scheme; if no installed app handles it, startActivity throws
		// ActivityNotFoundException and a toast is shown instead.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());

		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {

			startActivity(myAppLinkToMarket);
			overridePendingTransition(0, 0);
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "unable to find market app",
					Toast.LENGTH_LONG).show();
		}

	}

	protected void More_apps() {
		String MARKET = "market://search?q=pub:\"Example+Apps\"";
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,
				Uri.parse(MARKET));
		startActivity(goToMarket);
		overridePendingTransition(0, 0);
	}

	public void loadHelp() {
		// HELP is set to 1 before the help screen opens, so help appears only while the stored
		// value is still 0.
		if (HELP_OPEN == 0) {
			Settings.System.putInt(getContentResolver(),
					"HELP", 1);
			Intent i = new Intent(MainHomeActivity.this, Help.class);
			startActivity(i);
			overridePendingTransition(0, 0);
		}

	}

	private void showSuperToast(String msg) {

		SuperToast superToast = new SuperToast(this);

		superToast.setAnimations(SuperToast.Animations.FLYIN);
		// Each toast stays on screen for 1000 ms.
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);

		superToast.show();

	}

	private void LoadAd() {

		// A home press moves the task to the back, finishes, and kills this app's process, which
		// also ends any pending ad callback.
		HomeWatcher mHomeWatcher = new HomeWatcher(MainHomeActivity.this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				MainHomeActivity.this.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

		show_ad = true;

		admob_interstitial = new InterstitialAd(this);

		admob_interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstial_ad_unit));

		interstial_adRequest = new AdRequest.Builder().build();

		// Loading is asynchronous; the result arrives later through the listener set below.
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				// The show_ad check keeps an ad that finishes loading after onDestroy from being
				// shown.
				if (admob_interstitial != null && show_ad) {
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
	protected void onDestroy() {
		// Cleared before super so a late onAdLoaded sees false.
		show_ad = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; the exit screen is then started and
		// finish is called again.
		super.onBackPressed();

		Intent i = new Intent(MainHomeActivity.this, ExitListActivity.class);
		startActivity(i);
		MainHomeActivity.this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Stores a string in the default shared preferences; commit writes synchronously.
	 * getSuitCategory returns "" for a key that was never written.
	 */
	public static void setSuitCategory(String key, String value, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getSuitCategory(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(key, "");
	}

	/**
	 * Boolean overload of the string version; getSeriveOnOffStatus reads the value back and
	 * returns false when the key is absent.
	 */
	public static void setSuitCategory(String key, Boolean value, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getSeriveOnOffStatus(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}

	/**
	 * Same order as the lock activity's version, but this handle belongs to this instance only.
	 */
	private void releaseCamera() {
		if (mcam != null) {
			mcam.stopPreview();
			mcam.setPreviewCallback(null);
			mcam.release();
			mcam = null;
		}
	}

	public class SurfaceCallbacks implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {

				// If opening fails, the exception is only logged, mcam stays null, and
				// releaseCamera later does nothing.
				mcam = Camera.open();
				mcam.setDisplayOrientation(90);
				mcam.setPreviewDisplay(holder);
				mcam.startPreview();

			} catch (Exception e) {
				Log.e("Exception in surfaceCreated", "" + e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			// Releasing when the surface goes away frees the camera for other screens.
			releaseCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

	}

}
