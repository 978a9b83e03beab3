/*
 * Plain holder pairing a display title and icon with the intent it launches.
 */
package com.king.lock.transparent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence 	title;		//表示的Title名称
	public Drawable 		icon;		//描画するアイコン
	public Intent 			appIntent;	//起動するインテントを保持
}
