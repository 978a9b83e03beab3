package com.king.lock.transparent;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class Button_Sound {

	private static ToneGenerator toneGenerator;

	/** Plays a short key click on the system stream. */
	public static void PlaySound(Context context) {
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
		}
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
	}
}
