/*
 * Full-screen lock activity that can appear over the keyguard, fills a surface with the camera
 * preview, and places a two-page pager on top. When PASSWORD_ONOFF is 0, any page selection
 * releases the camera, starts the locker service and finishes; a home press also starts the
 * service and finishes. The static camera handle is shared by the surface callbacks and the
 * lifecycle methods: surfaceCreated opens it, onResume restarts the preview, onPause stops the
 * preview, and surfaceDestroyed releases it and sets it to null. On creation it reads COLOR_BG and
 * BACKGROUND_IMG from system settings and writes defaults when they are missing.
 */
package com.king.lock.transparent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidfire.logger.HomeWatcher;

import java.io.IOException;

public class MainFragmentActivity extends FragmentActivity {
	int bg_pos;
	/**
	 * Static, so it is shared by every instance of this activity; null means no camera is held,
	 * and each user checks for null or catches the failure.
	 */
	private static Camera mcam;
	String COLOR_BG;
	int colbg;
	int PASSWORD_ON;
	RelativeLayout r1;
	String BACKGROUND_IMG, BACKGROUND_IMG_PATH;
	static Bitmap bmImg;
	ImageView bg;
	SurfaceHolder surfaceHolder;
	SurfaceView camera_surface;

	public static final String FRAGTAG = "ImmersiveModeFragment";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let this window show above the lock screen instead
		// of behind it.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.activity_main_lock);

		camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = camera_surface.getHolder();
		surfaceHolder.addCallback(new SurfaceCallbacks());
		// Camera preview surfaces need this type on older Android releases; newer releases set it
		// on their own.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Defaults to 0 when the setting is absent, and 0 enables unlocking on any page change.
		PASSWORD_ON = Settings.System.getInt(getContentResolver(),
				"PASSWORD_ONOFF", 0);

		COLOR_BG = Settings.System.getString(getContentResolver(),
				"COLOR_BG");

		try {
			// A missing COLOR_BG is stored as "-1" and read back, so later code sees a non-null
			// value.
			if (COLOR_BG == null) {
				Settings.System.putString(getContentResolver(),
						"COLOR_BG", "-1");
				COLOR_BG = Settings.System.getString(getContentResolver(),
						"COLOR_BG");
			}
		} catch (Exception e) {
			Settings.System.putString(getContentResolver(),
					"COLOR_BG", "-1");
			COLOR_BG = Settings.System.getString(getContentResolver(),
					"COLOR_BG");
		}

		BACKGROUND_IMG = Settings.System.getString(getContentResolver(),
				"BACKGROUND_IMG");

		BACKGROUND_IMG_PATH = Settings.System.getString(getContentResolver(),
				"BACKGROUND_IMG_PATH");

		// parseInt throws NumberFormatException when BACKGROUND_IMG is absent (null) or not
		// numeric; the catch stores "1" and parses it, so bg_pos becomes 1 in that case.
		try {
			bg_pos = Integer.parseInt(BACKGROUND_IMG);
		} catch (Exception e) {
			Settings.System.putString(getContentResolver(),
					"BACKGROUND_IMG", "1");
			BACKGROUND_IMG = Settings.System.getString(getContentResolver(),
					"BACKGROUND_IMG");
			bg_pos = Integer.parseInt(BACKGROUND_IMG);
		}

		r1 = (RelativeLayout) findViewById(R.id.r1);

		ViewPager vpPager = (ViewPager) findViewById(R.id.viewPager);
		vpPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		// The adapter has only pages 0 and 1, so ViewPager clamps 2 to the last page, 1. The
		// listener is attached afterwards, so this first move does not call onCan.
		vpPager.setCurrentItem(2);

		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Any page selection unlocks, not only a particular page; while a password is on,
				// selection does nothing here.
				if (PASSWORD_ON == 0) {
					onCan();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		HomeWatcher mHomeWatcher = new HomeWatcher(MainFragmentActivity.this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				// A home press starts the locker service before finishing, the same as onCan
				// except that the camera is not released here.
				startService(new Intent(MainFragmentActivity.this,
						LockerService.class));
				MainFragmentActivity.this.finish();
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
	}

	public void onCan() {
		// The camera is released before finishing so it is free for the next screen or app;
		// calling startService on a service that is already running only delivers another start
		// request.
		releaseCamera();
		Intent serviceIntent = new Intent(MainFragmentActivity.this,
				LockerService.class);
		startService(serviceIntent);
		MainFragmentActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The surface may not exist yet on the first resume; refreshCamera returns early in that
		// case, and otherwise restarts the preview that onPause stopped.
		refreshCamera();
		Log.e("LockScreen......................", "onResume()");
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Only the preview is stopped here; the camera stays open so onResume can restart it
		// without reopening.
		if (mcam != null) {
			mcam.stopPreview();
		}
		Log.e("LockScreen......................", "onPause()");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			// getCount returns 2, so only positions 0 and 1 are requested; the default branch
			// builds the same fragment as position 1.
			Fragment frg = null;
			switch (position) {
			case 0: // Fragment # 0 - This will show FirstFragment
				frg = FirstFragment.newInstance("FirstFragment, Instance 1");
				break;
			case 1: // Fragment # 1 - This will show SecondFragment
				frg = SecondFragment
						.newInstance("SecondFragment, Instance 1");
				break;
			default:
				frg = SecondFragment
						.newInstance("SecondFragment, Instance 1");
				break;
			}
			return frg;
		}

		// Returns the number of pages
		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * The order is stop the preview, drop the callback, release, then set null, so later null
	 * checks skip the camera and repeated calls do nothing.
	 */
	static void releaseCamera() {
		if (mcam != null) {
			mcam.stopPreview();
			mcam.setPreviewCallback(null);
			mcam.release();
			mcam = null;
		}
	}

	void startCamera() {
		try {
			// Camera.open() opens the first back-facing camera and returns null if there is none;
			// the 90-degree rotation suits portrait. Only IOException is caught, so runtime
			// failures from open propagate.
			mcam = Camera.open();
			mcam.setDisplayOrientation(90);
			mcam.setPreviewDisplay(surfaceHolder);
			mcam.startPreview();

		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	public void refreshCamera() {

		// Returns early when the preview surface does not exist yet.
		if (surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try {
			// Throws if mcam is null or no preview is running; the catch lets the restart below
			// proceed either way.
			mcam.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {
			// Failures here, including a null mcam before surfaceCreated has run, are swallowed,
			// so the preview simply stays off.
			mcam.setDisplayOrientation(90);
			mcam.setPreviewDisplay(surfaceHolder);
			mcam.startPreview();
		} catch (Exception e) {

		}
	}

	public class SurfaceCallbacks implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The Surface has been created, acquire the camera and tell it
			// where
			// to draw.
			try {

				// Opening a camera that is still held throws; the catch only logs it, and mcam may
				// then keep its old value or stay null.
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

			// Releasing when the surface goes away frees the camera, so a later surfaceCreated can
			// open it again.
			releaseCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

	}

}
