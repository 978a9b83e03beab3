/*
 * PIN keypad lock screen that sizes a four-dot pad from the screen width. It checks a four-digit
 * entry against a stored PIN and a system-settings PIN, and on a match restarts LockerService and
 * finishes the host activity. While its view exists it stops LockerService and holds the home key
 * through HomeKeyLocker between resume and pause. It also runs a background ticker that once a
 * second has the main-thread handler broadcast a close-system-dialogs intent. Digit presses flow
 * through pinbutton_click, which appends, redraws the dots with setpin_bg and auto-submits to
 * unlock_app on the fourth digit.
 */
package com.king.lock.transparent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

public class FirstFragment extends Fragment {
	EditText unlock;
	Button thelock,back,no1,no2,no3,no4,no5,no6,no7,no8,no9,no0;
	TextView cancel_txt;
	static Bitmap bmImg;
	String sv,unlocker;
	private Handler mainhandler;
	Runnable runnable;
	ImageView edit1,edit2,edit3,edit4;
	static TableLayout r0;
	Vibrator vibrator;
	String LOCK_PIN_CODE,DEFAULT_PIN_CODE;
	Typeface face;
	RelativeLayout main_layout;
	String PKG_DETAIL;
	int PASSWORD_ON,SOUND_ON,VIBRATION_ON;
	
	/**
	 * Locked in onCreateView and again on every resume, and unlocked on pause.
	 */
	private HomeKeyLocker mHomeKeyLocker;
	/**
	 * Background thread that wakes every second to post to mainhandler; interrupting it in
	 * onDestroyView is its only way out of the loop.
	 */
	private Thread ticker;
	@Override
	public void onPause() {
		// Released before pausing so the home key works again while the fragment is not in front.
		mHomeKeyLocker.unlock();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		mHomeKeyLocker.lock(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The lock service stays stopped while the keypad is up and is restarted by onCan after a
		// correct PIN.
		getActivity().stopService(new Intent(getActivity(), LockerService.class));
		View v = inflater.inflate(R.layout.firstfragment, container, false);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// All keypad sizes derive from this width. On a 1080-pixel screen each dot is 1080/20 = 54
		// px, each digit button 1080/5 = 216 px and the r3 container 1080 - 108 = 972 px.
		final int width = displaymetrics.widthPixels;
		face=Typeface.createFromAsset(getActivity().getAssets(), "Exo-Regular.otf");
		FontsOverride.setDefaultFont(getActivity(), "DEFAULT", "Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(getActivity(), "MONOSPACE", "Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(getActivity(), "SANS_SERIF", "Roboto-Thin.ttf");

		// Defaults to 0, so without the flag the keypad layout is hidden.
		PASSWORD_ON=Settings.System.getInt(getActivity().getContentResolver(), "PASSWORD_ONOFF",0);
		// The fallback passed is null; a null value never equals the typed text, so it cannot
		// match.
		LOCK_PIN_CODE=Preferences.readString(getActivity(), "LOCK_PIN_CODE", null);
		// getString returns null when the key is absent, which likewise never matches.
		DEFAULT_PIN_CODE=Settings.System.getString(getActivity().getContentResolver(), "DEFAULT_PIN_CODE");
		SOUND_ON=Settings.System.getInt(getActivity().getContentResolver(), "SOUND_ON",1);
		VIBRATION_ON=Settings.System.getInt(getActivity().getContentResolver(), "VIBRATION_ON",1);
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Kept as the text "true" or "false" and compared as text in unlock_app.
		PKG_DETAIL=Preferences.readString(getActivity(),"PKG_DETAIL","false");

		main_layout=(RelativeLayout)v.findViewById(R.id.main_layout);
		if(PASSWORD_ON==1){
			main_layout.setVisibility(View.VISIBLE);
		}else{
			main_layout.setVisibility(View.GONE);
		}

		cancel_txt = (TextView) v.findViewById(R.id.cancel);
		cancel_txt.setTypeface(face);
		unlock = (EditText) v.findViewById(R.id.pin);
		thelock = (Button) v.findViewById(R.id.button1);
		back = (Button) v.findViewById(R.id.back);

		edit1 = (ImageView) v.findViewById(R.id.edit1);
		ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
		eparams1.width = width / 20;
		eparams1.height = width / 20;

		edit2 = (ImageView) v.findViewById(R.id.edit2);
		ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
		eparams2.width = width / 20;
		eparams2.height = width / 20;

		edit3 = (ImageView) v.findViewById(R.id.edit3);
		ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
		eparams3.width = width / 20;
		eparams3.height = width / 20;

		edit4 = (ImageView) v.findViewById(R.id.edit4);
		ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
		eparams4.width = width / 20;
		eparams4.height = width / 20;

		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.r3);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.width=width-(width/10);

		no1 = (Button) v.findViewById(R.id.b1);
		ViewGroup.LayoutParams params1 = no1.getLayoutParams();
		params1.width=width/5;		
		params1.height=width/5;	
		no1.setTypeface(face);
		no2 = (Button) v.findViewById(R.id.b2);
		ViewGroup.LayoutParams params2 = no2.getLayoutParams();
		params2.width=width/5;		
		params2.height=width/5;
		no2.setTypeface(face);
		no3 = (Button) v.findViewById(R.id.b3);
		ViewGroup.LayoutParams params3 = no3.getLayoutParams();
		params3.width=width/5;		
		params3.height=width/5;	
		no3.setTypeface(face);

		no4 = (Button) v.findViewById(R.id.b4);
		ViewGroup.LayoutParams params4 = no4.getLayoutParams();
		params4.width=width/5;		
		params4.height=width/5;
		no4.setTypeface(face);
		no5 = (Button) v.findViewById(R.id.b5);
		ViewGroup.LayoutParams params5 = no5.getLayoutParams();
		params5.width=width/5;		
		params5.height=width/5;	
		no5.setTypeface(face);
		no6 = (Button) v.findViewById(R.id.b6);
		ViewGroup.LayoutParams params6 = no6.getLayoutParams();
		params6.width=width/5;		
		params6.height=width/5;	
		no6.setTypeface(face);

		no7 = (Button) v.findViewById(R.id.b7);
		ViewGroup.LayoutParams params7 = no7.getLayoutParams();
		params7.width=width/5;		
		params7.height=width/5;
		no7.setTypeface(face);
		no8 = (Button) v.findViewById(R.id.b8);
		ViewGroup.LayoutParams params8 = no8.getLayoutParams();
		params8.width=width/5;		
		params8.height=width/5;	
		no8.setTypeface(face);
		no9 = (Button) v.findViewById(R.id.b9);
		ViewGroup.LayoutParams params9 = no9.getLayoutParams();
		params9.width=width/5;		
		params9.height=width/5;	
		no9.setTypeface(face);

		no0 = (Button) v.findViewById(R.id.b0);
		ViewGroup.LayoutParams params0 = no0.getLayoutParams();
		params0.width=width/5;		
		params0.height=width/5;
		no0.setTypeface(face);

		cancel_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text must be cleared before setpin_bg so the dots redraw as all empty.
				unlock.setText(null);
				setpin_bg();
			}
		});
		no1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("1");
			}
		});
		no2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("2");

			}
		});
		no3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("3");

			}
		});
		no4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("4");

			}
		});
		no5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("5");

			}
		});
		no6.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("6");

			}
		});
		no7.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("7");

			}
		});
		no8.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("8");

			}
		});
		no9.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("9");

			}
		});
		no0.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				pinbutton_click("0");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {

				// Deletes the last digit if there is one, e.g. "123" becomes "12"; on empty input
				// only the dots are redrawn.
				if (unlock.getText().toString().length() > 0) {
					String lock=unlock.getText().toString();
					lock=lock.substring(0, lock.length() - 1);
					unlock.setText(lock);
				}
				setpin_bg();
			}
		});


		mHomeKeyLocker = new HomeKeyLocker();
		mHomeKeyLocker.lock(getActivity());

		// Caps the field at four characters, in addition to the length check in pinbutton_click.
		unlock.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		thelock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				unlock_app();
			}
		});

		// closes system dialogs each time the background thread below signals
		mainhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try{
					// Any failure, including getActivity returning null after the fragment
					// detaches, is swallowed so a late tick cannot crash the app.
					Intent closeDialog = new Intent(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					getActivity().sendBroadcast(closeDialog);
				}catch(Exception e){

				}
			}
		};
		// mainhandler was created on the main thread, so messages sent from this thread are
		// handled there.
		ticker = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						// The sleep comes first, so the first broadcast happens one second after
						// start. An interrupt during the sleep, or one pending when the next sleep
						// begins, ends the loop.
						Thread.sleep(1000);
						mainhandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		ticker.start();
		return v;
	}

	/**
	 * The typed text must equal the stored PIN or the settings PIN exactly. A match goes to onCan;
	 * anything else shows an error toast, clears the entry and empties the dots.
	 */
	protected void unlock_app() {
		unlocker=unlock.getText().toString();
		if (unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)){
			onCan();
		} else if (unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)){
			if(unlocker.equals(DEFAULT_PIN_CODE) || unlocker.equals(LOCK_PIN_CODE) && PKG_DETAIL.equals("true")){
				sv = getActivity().getIntent().getStringExtra("sv");
				Intent i = new Intent();
				i.setClass(getActivity().getBaseContext(), LockerService.class);
				getActivity().startService(i);
				final Intent LaunchIntent=getActivity().getPackageManager().getLaunchIntentForPackage(sv);
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(LaunchIntent);
				onCan();
			}
		} else {
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		}

	}

	/**
	 * The click sound plays on every press, even past four digits. While fewer than four digits
	 * are entered, one more is appended. The fourth schedules unlock_app 100 ms later on the main
	 * thread, so the last dot is drawn before the check runs.
	 */
	protected void pinbutton_click(String pincode) {
		if(SOUND_ON==1){
			Button_Sound.PlaySound(getActivity());
		}
		if (unlock.getText().toString().length() < 4) {
			unlock.setText(unlock.getText()+pincode);
			if (unlock.getText().toString().length()==4){
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						unlock_app();
					} 
				}, 100);  
			}
		}
		setpin_bg();
	}

	/**
	 * Fills as many dots as characters typed. Length 2 gives pin2 on the first two dots and pin1
	 * on the rest; a length of 0 shows all four empty.
	 */
	private void setpin_bg() {
		int value=unlock.getText().toString().length();
		switch(value){
		case 1:	edit1.setBackgroundResource(R.drawable.pin2);
				edit2.setBackgroundResource(R.drawable.pin1);
				edit3.setBackgroundResource(R.drawable.pin1);
				edit4.setBackgroundResource(R.drawable.pin1);
				break;
		case 2:	edit1.setBackgroundResource(R.drawable.pin2);
				edit2.setBackgroundResource(R.drawable.pin2);
				edit3.setBackgroundResource(R.drawable.pin1);
				edit4.setBackgroundResource(R.drawable.pin1);
				break;
		case 3:	edit1.setBackgroundResource(R.drawable.pin2);
				edit2.setBackgroundResource(R.drawable.pin2);
				edit3.setBackgroundResource(R.drawable.pin2);
				edit4.setBackgroundResource(R.drawable.pin1);
				break;
		case 4:	edit1.setBackgroundResource(R.drawable.pin2);
				edit2.setBackgroundResource(R.drawable.pin2);
				edit3.setBackgroundResource(R.drawable.pin2);
				edit4.setBackgroundResource(R.drawable.pin2);
				break;
		default:edit1.setBackgroundResource(R.drawable.pin1);
				edit2.setBackgroundResource(R.drawable.pin1);
				edit3.setBackgroundResource(R.drawable.pin1);
				edit4.setBackgroundResource(R.drawable.pin1);
				break;
		}
	}

	/**
	 * Vibrates for 100 ms when enabled, restarts LockerService and finishes the host activity,
	 * which also ends this fragment.
	 */
	public void onCan(){
		if(VIBRATION_ON==1){
			vibrator.vibrate(100);
		}
		sv = getActivity().getIntent().getStringExtra("sv");
		getActivity().startService(new Intent(getActivity(), LockerService.class));
		getActivity().finish();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// runnable is never assigned, so null is passed, which removes every pending tick message;
		// the interrupt then ends the ticker loop.
		mainhandler.removeCallbacksAndMessages(runnable); 
		ticker.interrupt();
	}
	/**
	 * Stores the given text under the "msg" argument key.
	 */
	public static FirstFragment newInstance(String text) {
		FirstFragment f = new FirstFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}
	/**
	 * Same toast style as the settings screen but shown for 1.5 s; used for the wrong-PIN message.
	 */
	private void showSuperToast(String msg) {
		final SuperToast superToast = new SuperToast(getActivity()); 
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1500);											   
		superToast.setBackground(R.color.Toast_bg_color); 
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
	}
}
