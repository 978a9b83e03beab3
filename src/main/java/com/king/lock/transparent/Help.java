package com.king.lock.transparent;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/** How to use the app; the home screen opens it on the first launch. */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setTextSize(18);
		text.setText(R.string.help_text);
		setContentView(text);
	}
}
