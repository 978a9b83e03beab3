/*
 * Shows a full-screen list built from the exit_entries string array and turns a tap into an action
 * by its position. The first three rows open a link with ACTION_VIEW through open, and any later
 * row finishes the screen.
 */
package com.king.exit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.king.lock.transparent.R;
import com.king.lock.transparent.RBHelper;

/** The exit screen: rate this app, more apps, the other lock app, and Exit. */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.exit_entries)));
		setContentView(list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of exit_entries, so reordering that array changes
				// what each row opens. Row 0 appends this app's package name to rate_url.
				switch (position) {
				case 0:
					open(RBHelper.rate_url + getPackageName());
					break;
				case 1:
					open(RBHelper.more_url);
					break;
				case 2:
					open(RBHelper.other_lock_url);
					break;
				default:
					finish();
					break;
				}
			}
		});
	}

	private void open(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
