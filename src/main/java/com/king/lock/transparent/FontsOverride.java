/*
 * Loads a font from the app's assets and writes it by reflection into the named static field of
 * Typeface, so later code reading that field, such as Typeface.SERIF, gets the asset font.
 */
package com.king.lock.transparent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/** Puts an asset font in one of Typeface's static default fields (DEFAULT, SANS_SERIF, ...). */
public final class FontsOverride {

	public static void setDefaultFont(Context context, String staticTypefaceFieldName,
			String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			// Passing null as the receiver works because the field is static.
			staticField.set(null, regular);
		} catch (NoSuchFieldException e) {
			Log.e("FontsOverride", "" + e);
		} catch (IllegalAccessException e) {
			Log.e("FontsOverride", "" + e);
		}
	}
}
