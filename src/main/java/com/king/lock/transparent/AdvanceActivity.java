/*
 * Settings screen that shows a live camera preview behind sound and vibration checkboxes, loads
 * banner and interstitial ads, and ends the whole process on a home press. onCreate reads the
 * SOUND_ON and VIBRATION_ON system-settings flags, and the checkbox listeners write them back at
 * once. FirstFragment later reads the same flags to decide whether to click and vibrate. The
 * preview camera lives in mcam: the surface callback opens it once the surface exists, and
 * releaseCamera frees it on surface destruction or back press. show_ad gates the interstitial so
 * an ad that loads after onDestroy is not shown.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdvanceActivity extends Activity  {

	/**
	 * Camera used for the preview; it is non-null only between a successful Camera.open in
	 * surfaceCreated and releaseCamera.
	 */
	private Camera mcam;
	int SOUND_ON,NOTIFICATION_SERVICE_ON,VIBRATION_ON,SHORTCUT_SECURITY_ON,EMERGENCY_UNLOCK,CLEAN_BACKGROUND;
	CheckBox sound_chk,vibration_chk,emergency_unlock;
	SurfaceHolder surfaceHolder;
	SurfaceView camera_surface;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * Cleared in onDestroy so the interstitial's late load callback does not show an ad for a
	 * finished activity.
	 */
	Boolean show_ad;
	static boolean homeclick = true;
	private Camera camera;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Release still works after super.onBackPressed because finishing is only scheduled.
		// releaseCamera is null-guarded, so the later surfaceDestroyed call does nothing.
		releaseCamera();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advance);

		// A missing key defaults to 1, so sound, vibration and shortcut security count as on until
		// a checkbox writes 0.
		SOUND_ON=Settings.System.getInt(getContentResolver(), "SOUND_ON",1);//1 = on
		VIBRATION_ON=Settings.System.getInt(getContentResolver(), "VIBRATION_ON",1);//1 = on
		SHORTCUT_SECURITY_ON=Settings.System.getInt(getContentResolver(), "SHORTCUT_SECURITY_ON",1);//1 = on
		// LoadAd must run after setContentView because it looks up the banner view by id.
		LoadAd();

		camera_surface=(SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = camera_surface.getHolder();
		// The camera is not opened here; SurfaceCallbacks opens it once the surface actually
		// exists, since a preview display needs a created surface.
		surfaceHolder.addCallback(new SurfaceCallbacks());
		// Push-buffer type is needed for camera preview on old platform versions; newer versions
		// set it themselves and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		vibration_chk=(CheckBox)findViewById(R.id.vibration_chk);
		vibration_chk.setChecked(true);
		// The checked state shown comes only from the stored flag; the unconditional setChecked
		// above is overwritten here.
		if(VIBRATION_ON==1){
			vibration_chk.setChecked(true);
		}else{
			vibration_chk.setChecked(false);
		}
		vibration_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // isChecked already holds the new state when onClick fires, so the stored 1 or 0
				 // matches what the user sees, with no separate save step.
				 if (vibration_chk.isChecked()) {
					 Settings.System.putInt(getContentResolver(), "VIBRATION_ON", 1);
					 showSuperToast("vibration On");
				 }else{
					 Settings.System.putInt(getContentResolver(), "VIBRATION_ON", 0);
					 showSuperToast("vibration Off");
				 }
			}
		});

		sound_chk=(CheckBox)findViewById(R.id.sound_chk);
		sound_chk.setChecked(true);
		if(SOUND_ON==1){
			sound_chk.setChecked(true);
		}else{
			sound_chk.setChecked(false);
		}
		sound_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (sound_chk.isChecked()) {
					 Settings.System.putInt(getContentResolver(), "SOUND_ON", 1);
					 showSuperToast("Sound On");
				 }else{
					 Settings.System.putInt(getContentResolver(), "SOUND_ON", 0);
					 showSuperToast("Sound Off");
				 }
			}
		});

	}
	/**
	 * Shows a two-second fly-in toast on the app's toast background colour, confirming each
	 * checkbox toggle.
	 */
	private void showSuperToast(String msg) {
        final SuperToast superToast = new SuperToast(this); 
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(2000);											   
        superToast.setBackground(R.color.Toast_bg_color); 
        superToast.setTextSize(16);
        superToast.setText(msg);
        superToast.show();
    }

	private void LoadAd() {
		// The home callback ends the app outright: it sends the task back, finishes the activity
		// and kills this process, so lifecycle cleanup scheduled by finish may never run.
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::","On Home Called...");
				moveTaskToBack(true);
				finish();
				int pid=android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
			@Override
			public void onHomeLongPressed() {			
			}
		});
		mHomeWatcher.startWatch();
		show_ad=true;
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		// Both ad requests are built with no targeting options.
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		// Attaching the listener after loadAd still catches the result, because load completion is
		// reported later on the main thread.
		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.e("Ad mob","Ad loading...");
				// Shows the interstitial as soon as it loads, unless onDestroy has already cleared
				// show_ad.
				if(admob_interstitial!=null && show_ad){
					admob_interstitial.show();
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob","Ad Failed to Load..."); 
			}
			@Override
			public void onAdLeftApplication(){
				super.onAdLeftApplication();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cleared before super so a pending interstitial load cannot display once the activity is
		// gone.
		show_ad=false;
		super.onDestroy();
	}
	
	/**
	 * Parses at most the first two characters of the release string as a float: "4.4" becomes "4."
	 * = 4.0, "10" = 10.0, "7" = 7.0. Anything non-numeric there, including an empty string, is
	 * logged and yields 1.0.
	 */
	public static float getAPIVerison() {
		float f = 1.0f;
		try {
			f = Float.valueOf(Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())));
		} catch (NumberFormatException nfe) {
			Log.e("myApp", "error retriving api version" + nfe.getMessage());
		}
		return f;
	}
	
	/**
	 * Ties the camera's lifetime to the preview surface: it opens and starts on creation and
	 * releases on destruction, and size changes are ignored.
	 */
	public class SurfaceCallbacks implements SurfaceHolder.Callback {
		
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}
		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			try {
					// Camera.open takes the first back-facing camera. A failure such as a busy
					// camera is only logged and leaves the preview blank. If open succeeds and a
					// later step throws, mcam stays set so releaseCamera can still free it.
					mcam = Camera.open();
					// A 90-degree rotation matches a portrait layout over a sensor mounted for
					// landscape.
					mcam.setDisplayOrientation(90);
					mcam.setPreviewDisplay(arg0);
					mcam.startPreview();
			} catch (Exception e) {
				Log.e("Exception in surfaceCreated",""+e);
			}
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			releaseCamera();
		}
	}
	
	/**
	 * Null-guarded and resets mcam, so when back press and surface destruction both call it, the
	 * second call does nothing.
	 */
	private void releaseCamera() {
        // stop and release camera
        if (mcam != null) {
        	mcam.stopPreview();
        	// Clears any preview callback before release so no frame is delivered to a released
        	// camera.
        	mcam.setPreviewCallback(null);
        	mcam.release();
        	mcam = null;
        }
    }

}
