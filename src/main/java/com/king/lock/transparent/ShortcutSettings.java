/*
 * Lists the apps assigned to the lock screen's shortcut slots and opens PickerApp to change a
 * slot. Each slot's package name is read from system settings under RBHelper.shourtcutname plus
 * the slot index. A Handler polls every slot once a second, so a change made in PickerApp appears
 * after returning. The resolved labels and icons fill the parallel arrays values and image, which
 * back a HelpPageListAdapter rebuilt on each successful poll. A camera preview runs on a
 * SurfaceView and is released before PickerApp opens.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidfire.logger.HomeWatcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShortcutSettings extends Activity {

	// declarations
	private int CAPACITY = 4;
	private LinearLayout mContent;
	LinearLayout main_l_list;
	ListView main_list;
	SurfaceView camera_surface;
	private Camera mcam;
	SurfaceHolder surfaceHolder;
	HelpPageListAdapter hpadapter;
	/**
	 * Parallel arrays indexed by slot; a slot with no resolvable app stays null.
	 */
	Drawable image[];
	String values[];
	AdRequest banner_adRequest;
	AdView admob_banner_view_bottom;
		static boolean homeclick = true;
	/**
	 * Drives the per-slot polling; onDestroy removes all of its callbacks.
	 */
	private final Handler h = new Handler();
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		releaseCamera();
	}
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shortcut);
		LoadAd();

		camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = camera_surface.getHolder();
		surfaceHolder.addCallback(new SurfaceCallbacks());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		values = new String[CAPACITY];
		image = new Drawable[CAPACITY];

		// for font types
		FontsOverride
				.setDefaultFont(this, "DEFAULT", "Roboto-Regular.ttf");
		FontsOverride
				.setDefaultFont(this, "MONOSPACE", "Roboto-Regular.ttf");
		FontsOverride
				.setDefaultFont(this, "SANS_SERIF", "Roboto-Regular.ttf");

		main_l_list = (LinearLayout) findViewById(R.id.main_l_list);
		main_list = (ListView) findViewById(R.id.main_list);
		for (int i = 0; i < CAPACITY; i++) {
			// Final copy of the index so the runnable and listener each capture their own slot.
			final int slot = i;
			final ShortCut shortCut = new ShortCut(getBaseContext(), null);
			// Each slot posts its own runnable, and each one reposts itself, so CAPACITY runnables
			// repeat every second.
			h.post(new Runnable() {
				@Override
				public void run() {
					String packageName = Settings.System.getString(
							getContentResolver(), RBHelper.shourtcutname + slot);

					ApplicationInfo ai = null;
					PackageManager pm = getPackageManager();

					// A null package name means the slot is unassigned, and the arrays stay as
					// they are.
					if (packageName != null) {
						try {
							ai = pm.getApplicationInfo(packageName, 0);
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						// skip shortcuts whose app is no longer installed
						if (ai != null) {
							String App_Name = (String) pm.getApplicationLabel(ai);
							Drawable Icon = pm.getApplicationIcon(ai);

							shortCut.setName(App_Name);
							values[slot] = (String) pm.getApplicationLabel(ai);
							image[slot] = pm.getApplicationIcon(ai);
							shortCut.setImage(Icon);

							// Each poll builds a new adapter over the full arrays, so the list
							// shows every slot resolved so far.
							hpadapter = new HelpPageListAdapter(ShortcutSettings.this,
									values, image);
							main_list.setAdapter(hpadapter);
						}
					}
					// Reposts whether or not the slot resolved, so an empty slot keeps being
					// checked.
					h.postDelayed(this, 1000);

				}
			});

			shortCut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					releaseCamera();
					// The slot is handed to PickerApp before it starts; the camera is freed first.
					PickerApp.setCursor(slot);
					startActivity(new Intent(ShortcutSettings.this, PickerApp.class));
				}
			});

		}

		main_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				releaseCamera();
				// The list position is passed as the slot index.
				PickerApp.setCursor(position);
				startActivity(new Intent(ShortcutSettings.this, PickerApp.class));
			}

		});

	}

	@Override
	protected void onDestroy() {
		// Stops polling; without this, the runnables would keep reposting after the activity is
		// destroyed.
		h.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Starts the home-button watcher and loads the bottom banner ad.
	 */
	private void LoadAd() {
		// home button watcher and banner ad

		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher
				.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						Log.e("Home::", "On Home Called...");
						ShortcutSettings.this.moveTaskToBack(true);
						finish();
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}

					@Override
					public void onHomeLongPressed() {
					}
				});
		mHomeWatcher.startWatch();

		
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

	}

	/**
	 * LinearLayout holding an app icon and its white, centred label for one slot.
	 */
	class ShortCut extends LinearLayout {
		TextView name;
		ImageView icon;

		LayoutParams pro = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 55);

		public ShortCut(Context context, AttributeSet attrs) {
			super(context, attrs);

			final android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
					150, 150);
			icon = new ImageView(context);
			icon.setLayoutParams(params1);
			// This call replaces the 150×150 params set just above, so the icon ends up
			// wrap-content wide and 55 px high.
			icon.setLayoutParams(pro);

			final android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			name = new TextView(context);
			name.setLayoutParams(params2);
			name.setTextSize(20);
			name.setTextColor(Color.WHITE);
			name.setGravity(Gravity.CENTER_HORIZONTAL);
			addView(icon);
			addView(name);

		}

		public void setName(String named) {
			name.setText(named);
		}

		public void setImage(Drawable d) {
			icon.setImageDrawable(d);
		}
	}

	public class SurfaceCallbacks implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Opens the first back-facing camera; any failure is only logged.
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
			releaseCamera();
		}

	}

	/**
	 * Stops the preview, clears its callback, releases the camera and nulls mcam, so a repeated
	 * call does nothing.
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
