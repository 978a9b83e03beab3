package com.king.lock.transparent;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the Home key while a lock screen shows: a transparent window of the system-error layer,
 * which the Home key doesn't dismiss, covers the screen. It takes no touches, so they reach the
 * screen below.
 */
public class HomeKeyLocker {

	private WindowManager mWindowManager;
	private View mOverlay;

	public void lock(Activity activity) {
		if (mOverlay != null) {
			return;
		}
		mWindowManager = activity.getWindowManager();
		mOverlay = new View(activity);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSPARENT);
		mWindowManager.addView(mOverlay, params);
	}

	public void unlock() {
		if (mOverlay != null) {
			mWindowManager.removeView(mOverlay);
			mOverlay = null;
		}
	}
}
