/*
 * Holds process-wide static settings and state for the app: sv names the package PinActivity
 * launches after a correct PIN, and the other fields keep flags, link strings, an ad unit id and
 * two players' names and scores.
 */
package com.king.lock.transparent;

import android.app.Application;

public class RBHelper extends Application 
{
	/**
	 * Has no initializer, so it stays null until some code assigns it.
	 */
	public static String sv;
	public static int game_mode;
	public static String folder_name = "CoupleAnimatedLockScreen";
	public static boolean isSound = true;
	public static boolean toggleFlag = false;
	public static boolean toggleFlagForComputer = false;
	
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
	public static String other_lock_url = "https://play.google.com/store/apps/details?id=com.example.otherlock";
	public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";
	public static String shourtcutname = "kinglb";
	
	public static String player_name_1 = "";
	public static String player_name_2 = "";
	public static int player_score_1;
	public static int player_score_2;
}
