/*
 * Builds a row of app shortcut tiles from package names kept in system settings under
 * RBHelper.shourtcutname plus a slot index. The constructor reads those names and looks each one
 * up in the PackageManager to get a label and icon. It wraps them in a Shortcutter and passes that
 * to a ShortCut tile. A slot holding this app's own package shows an add icon with no label.
 * Tapping a tile calls openShortcut, which vibrates and starts either the app or PinActivity,
 * based on flags read once at construction.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

public class ShortcutView extends LinearLayout {

	
	
	/**
	 * Number of slots; keys run from index 0 to CAPACITY - 1, so with 4 they end in 0 through 3.
	 */
	private int CAPACITY = 4;
	private PackageManager pm;
	Context mContext;
	Vibrator v;
	/**
	 * These flags are cached when the view is built, so a later change to the settings only takes
	 * effect in a new ShortcutView. Defaults are password off (0) and vibration and shortcut
	 * security on (1).
	 */
	int PASSWORD_ON;
	int VIBRATION_ON;
	int SHORTCUT_SECURITY_ON;

	public ShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		pm = context.getPackageManager();
		PASSWORD_ON = Settings.System.getInt(context.getContentResolver(),
				"PASSWORD_ONOFF", 0);
		VIBRATION_ON = Settings.System.getInt(context.getContentResolver(),
				"VIBRATION_ON", 1);
		v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		SHORTCUT_SECURITY_ON = Settings.System.getInt(
				context.getContentResolver(), "SHORTCUT_SECURITY_ON", 1);
		

		for (int i = 0; i < CAPACITY; i++) {
				ApplicationInfo info = null;
				String name = Settings.System.getString(context.getContentResolver(),
						RBHelper.shourtcutname + i);
				
				// If no shortcut is stored, store this app's own package so an add button is shown
				if (name == null || name.isEmpty()) {
					// Writing the default back makes the slot read as non-empty next time.
					Settings.System.putString(context.getContentResolver(),
							RBHelper.shourtcutname + i, mContext.getApplicationContext().getPackageName());
					name = mContext.getApplicationContext().getPackageName();
				}
				try {
					info = pm.getApplicationInfo(name, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// an app no longer installed leaves its slot empty
					name = mContext.getApplicationContext().getPackageName();
				}
				
				final ShortCut shortCut = new ShortCut(context, attrs);
				Shortcutter shortcutter;
				String App_Name;
				Drawable Icon;
				// When the lookup above failed, name was reset to this package, so this branch is
				// taken and the null info never reaches getApplicationLabel.
				if(name.equals(context.getPackageName())){
					App_Name ="";
					Icon=getResources().getDrawable(R.drawable.ic_add);
				}else{
					App_Name =(String) pm.getApplicationLabel(info);
					Icon = pm.getApplicationIcon(info);
				}

				shortcutter= new Shortcutter(App_Name,Icon);
				shortCut.setName(shortcutter.getName());
				shortCut.setImage(shortcutter.getIcon());
				addView(shortCut);
				// Copied to a final local so each listener keeps its own slot's package.
				final String packageName = name;
				shortCut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						openShortcut(packageName);
					}
				});
		
		}

	}
	
	/**
	 * Pairs a label with an icon before they are handed to a tile.
	 */
	class Shortcutter {

		String App_Name;
		Drawable Icon;

		public Shortcutter(String name, Drawable d) {
			this.App_Name = name;
			this.Icon = d;
		}

		public Drawable getIcon() {
			return Icon;
		}

		public String getName() {
			return App_Name;
		}

	}

	/**
	 * One tile: an icon stacked above a centred white label.
	 */
	class ShortCut extends LinearLayout {
		LinearLayout.LayoutParams pro = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageView icon;
		TextView name;
		Typeface face;

		public ShortCut(Context context, AttributeSet attrs) {
			super(context, attrs);

			// mContext must be an Activity or this cast fails. Screen width sets the icon's side
			// padding: on a 1080-pixel-wide screen, 1080 / 22 = 49 pixels on each side.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			((Activity) ShortcutView.this.mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;

			int newwidth = width / 22;

			// The font is loaded from assets again for every tile built.
			face = Typeface.createFromAsset(context.getAssets(),
					"Exo-Regular.otf");
			this.setOrientation(LinearLayout.VERTICAL);

			icon = new ImageView(context);
			icon.setPadding(newwidth, 5, newwidth, 5);
			icon.setLayoutParams(pro);

			name = new TextView(context);
			name.setTextSize(15);
			name.setTextColor(Color.WHITE);
			name.setTypeface(face);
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
	
	/** Opens a tile's app; with PIN security on for shortcuts, through PinActivity first. */
	private void openShortcut(String packageName) {
		// The package is stored in RBHelper.sv and, when a PIN is needed, also passed as the "sv"
		// extra.
		RBHelper.sv = packageName;
		if (VIBRATION_ON == 1) {
			v.vibrate(100);
		}
		Intent i;
		// Both flags must be 1 to route through PinActivity; otherwise the app's launch intent is
		// used directly.
		if (PASSWORD_ON == 1 && SHORTCUT_SECURITY_ON == 1) {
			i = new Intent(mContext, PinActivity.class);
			i.putExtra("sv", packageName);
		} else {
			i = pm.getLaunchIntentForPackage(packageName);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	private void showSuperToast(String msg) {
		SuperToast superToast = new SuperToast(getContext());
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
	}


}
