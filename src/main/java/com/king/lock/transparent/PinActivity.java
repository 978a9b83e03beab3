/*
 * Shows a full-screen four-digit PIN pad over the keyguard, with a live camera preview behind it,
 * and hands control to the package named in RBHelper.sv once a matching PIN is entered. Digit taps
 * go through pinbutton_click into the unlock field, setpin_bg mirrors the field's length onto four
 * indicator images, and a fourth digit schedules unlock_app. unlock_app compares the entry with
 * one PIN from Preferences and one from system settings. onCreate stops LockerService, locks the
 * home key and starts a thread that has the main-thread handler close system dialogs once a
 * second. Each exit path releases the camera, and onDestroy also stops that thread and unlocks the
 * home key.
 */
package com.king.lock.transparent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

@TargetApi(14)
@SuppressLint("SimpleDateFormat")
public class PinActivity extends Activity{

	/**
	 * Digit keys; each listener passes its own digit as a one-character string to pinbutton_click.
	 */
	Button no1,no2,no3,no4,no5,no6,no7,no8,no9,no0;
	/**
	 * Entry indicators, one per PIN digit; setpin_bg switches them between the pin1 and pin2
	 * drawables.
	 */
	ImageView edit1,edit2,edit3,edit4;
	Runnable runnable;
	/**
	 * Holds the typed PIN and is the only store of the current entry; a LengthFilter set in
	 * onCreate caps it at four characters.
	 */
	EditText unlock;
	/**
	 * Built on the UI thread in onCreate, so messages sent from the ticker thread are handled on
	 * the main looper.
	 */
	private Handler mainhandler;
	String unlocker;
	Button thelock;
	Button back;
	TextView cancel_txt;
	static Bitmap bmImg;
	Typeface face;
	static TableLayout tableLayout;
	/**
	 * Camera opened in surfaceCreated; null whenever it is not held, which is what releaseCamera
	 * tests.
	 */
	private Camera mcam;
	String sv;
	String PKG_DETAIL;
	private HomeKeyLocker mHomeKeyLocker;
	/**
	 * Read once in onCreate and not refreshed while the activity lives.
	 */
	String LOCK_PIN_CODE,COLOR_BG,BACKGROUND_IMG,BACKGROUND_IMG_PATH,DEFAULT_PIN_CODE;
	SurfaceView camera_surface;
	SurfaceHolder surfaceHolder;
	int colbg,bg_pos;
	private Camera camera;
	/**
	 * Background loop that wakes once a second; it only ends when onDestroy interrupts it.
	 */
	private Thread ticker;
	
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stopService(new Intent(this, LockerService.class));
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These two flags let the pad appear above the keyguard and dismiss a non-secure keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.pin_activity);
		
		  // The default is null when no PIN is stored; String.equals(null) returns false, so an
		  // entry never matches a missing stored PIN.
		  LOCK_PIN_CODE	=Preferences.readString(this,"LOCK_PIN_CODE",null );
		  // May also be null if the setting is absent, with the same never-matching effect in
		  // unlock_app.
		  DEFAULT_PIN_CODE=Settings.System.getString(getContentResolver(),"DEFAULT_PIN_CODE" );
	      COLOR_BG=Settings.System.getString(getContentResolver(),"COLOR_BG" );
	      BACKGROUND_IMG=Settings.System.getString(getContentResolver(),"BACKGROUND_IMG" );
	      BACKGROUND_IMG_PATH=Settings.System.getString(getContentResolver(),"BACKGROUND_IMG_PATH" );
	      PKG_DETAIL=Preferences.readString(getApplicationContext(), "PKG_DETAIL","false");
		
	      
	     
	      //////////////////Camera Surface View//////////////////////////////////////////////
	      camera_surface=(SurfaceView)findViewById(R.id.camera_surface);
	      surfaceHolder=camera_surface.getHolder();
	      // Camera open and release follow the preview surface's lifecycle through
	      // SurfaceCallbacks.
	      surfaceHolder.addCallback(new SurfaceCallbacks());
	      // Push buffers are needed for camera preview on very old Android versions and are
	      // ignored on later ones.
	      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	      //////////////////////////////////////////////////////////////////////////////////////
	      
	      
	    //////////////////////////////SCREEN DISENGE//////////////////////////////////////////
	      DisplayMetrics displaymetrics = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	      // All key and indicator sizes derive from this; for a width of 1080 px the indicators
	      // are 54 px, the digit keys 216 px and r3 972 px.
	      int width = displaymetrics.widthPixels;
	      
	      
	   
	      
	      
	      
	     // face styles the keys and cancel text, while FontsOverride points the default, monospace
	     // and sans-serif families at Roboto-Thin.
	     face = Typeface.createFromAsset(getAssets(), "Exo-Regular.otf");
		  FontsOverride.setDefaultFont(this, "DEFAULT", "Roboto-Thin.ttf");
		  FontsOverride.setDefaultFont(this, "MONOSPACE",  "Roboto-Thin.ttf");
		  FontsOverride.setDefaultFont(this, "SANS_SERIF",  "Roboto-Thin.ttf");

		  // The BACKGROUND_IMG setting must hold a decimal integer; null or non-numeric text makes
		  // parseInt throw NumberFormatException and onCreate fails.
		  bg_pos=Integer.parseInt(BACKGROUND_IMG);

	      cancel_txt=(TextView)findViewById(R.id.cancel);
	      cancel_txt.setTypeface(face);
		  unlock=(EditText)findViewById(R.id.pin);
		  thelock=(Button)findViewById(R.id.button1);
		  back=(Button)findViewById(R.id.back);
	      edit1=(ImageView)findViewById(R.id.edit1);
	      LayoutParams eparams1 = edit1.getLayoutParams();
	      // Each indicator is a square a twentieth of the screen width.
	      eparams1.width=width/20;
	      eparams1.height=width/20;
	      
	      edit2=(ImageView)findViewById(R.id.edit2);
	      LayoutParams eparams2 = edit2.getLayoutParams();
	      eparams2.width=width/20;
	      eparams2.height=width/20;
	      
	      edit3=(ImageView)findViewById(R.id.edit3);
	      LayoutParams eparams3 = edit3.getLayoutParams();
	      eparams3.width=width/20;
	      eparams3.height=width/20;
	      
	      edit4=(ImageView)findViewById(R.id.edit4);
	      LayoutParams eparams4 = edit4.getLayoutParams();
	      eparams4.width=width/20;
	      eparams4.height=width/20;
	      
	      RelativeLayout r3=(RelativeLayout)findViewById(R.id.r3);
	      LayoutParams params = r3.getLayoutParams();
	      // r3 takes nine tenths of the width, leaving a tenth as margin.
	      params.width=width-(width/10);
	      no1=(Button)findViewById(R.id.b1);
	      
	      LayoutParams params1 = no1.getLayoutParams();
	      // Each digit key is a square a fifth of the screen width.
	      params1.width=width/5;
	      params1.height=width/5;
	      no1.setTypeface(face);
	      no2=(Button)findViewById(R.id.b2);
	      LayoutParams params2 = no2.getLayoutParams();
	      params2.width=width/5;
	      params2.height=width/5;
	      	  no2.setTypeface(face);
	      no3=(Button)findViewById(R.id.b3);
	      LayoutParams params3 = no3.getLayoutParams();
	      params3.width=width/5;
	      params3.height=width/5;
	      	  no3.setTypeface(face);
	      no4=(Button)findViewById(R.id.b4);
	      LayoutParams params4 = no4.getLayoutParams();
	      params4.width=width/5;
	      params4.height=width/5;
	      	  no4.setTypeface(face);
	      no5=(Button)findViewById(R.id.b5);
	      LayoutParams params5 = no5.getLayoutParams();
	      params5.width=width/5;
	      params5.height=width/5;
	      no5.setTypeface(face);
	      no6=(Button)findViewById(R.id.b6);
	      LayoutParams params6 = no6.getLayoutParams();
	      params6.width=width/5;
	      params6.height=width/5;
	      	  no6.setTypeface(face);
	      no7=(Button)findViewById(R.id.b7);
	      LayoutParams params7 = no7.getLayoutParams();
	      params7.width=width/5;
	      params7.height=width/5;
	      	  no7.setTypeface(face);
	      no8=(Button)findViewById(R.id.b8);
	      LayoutParams params8 = no8.getLayoutParams();
	      params8.width=width/5;
	      params8.height=width/5;
	      	  no8.setTypeface(face);
	      no9=(Button)findViewById(R.id.b9);
	      LayoutParams params9 = no9.getLayoutParams();
	      params9.width=width/5;
	      params9.height=width/5;
	      	  no9.setTypeface(face);
	      no0=(Button)findViewById(R.id.b0);
	      LayoutParams params0 = no0.getLayoutParams();
	      params0.width=width/5;
	      params0.height=width/5;
	      	  no0.setTypeface(face);

	      
			cancel_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// Clearing the entry and resetting indicators before leaving means nothing
					// typed carries over.
					unlock.setText( null );
					setpin_bg(  );
					go_Lock_Screen();
				}
			});
	      
	      // Each key's listener only differs in the digit string it passes on.
	      no1.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("1");
	    			}
	    		}
	      );
	      no2.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("2");
	    			}
	    		}
	      );
	      no3.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("3");
	    			}
	    		}
	      );
	      no4.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("4");
	    			}
	    		}
	      );  
	      no5.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("5");
	    			}
	    		}
	      );
	      no6.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("6");
	    			}
	    		}
	      );
	      no7.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("7");
	    			}
	    		}
	      );
	      no8.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("8");
	    			}
	    		}
	      );
	      no9.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("9");
	    			}
	    		}
	      );
	      no0.setOnClickListener(
	    		  new View.OnClickListener() {
	    			 @Override
	    			public void onClick(View view) {
	    	    		  pinbutton_click("0");
	    			}
	    		}
	      );
	      back.setOnClickListener(
	    		  new View.OnClickListener(){
	    			@Override
	    			public void onClick(View view) {
	    				// Deletes the last character only when there is one, so "123" becomes "12"
	    				// and an empty field stays empty; indicators are refreshed either way.
	    				if (unlock.getText().toString().length()>  0) {
	    					  String del=unlock.getText().toString();
	    					  del = del.substring(0, del.length()-1);
	    					  unlock.setText(del);}
	    			setpin_bg();
	    			}  
	    		  });
	      
	      mHomeKeyLocker= new HomeKeyLocker();
	      // The lock is released by whichever of onCan, surfaceDestroyed or onDestroy runs first;
	      // each nulls the field so unlock runs at most once.
	      mHomeKeyLocker.lock(this);
	      
	      // Caps the field even if text reaches it by other means; pinbutton_click also checks the
	      // length before appending.
	      unlock.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
	      
	      thelock.setOnClickListener(
					new View.OnClickListener() {
					     @Override
					     public void onClick(View view) {
					    	// Checks whatever length has been typed, so "12" against a stored
					    	// "1234" takes the wrong-PIN path.
					    	unlock_app();
						}
			         }
					   
			      );
	      // Each message from the ticker broadcasts ACTION_CLOSE_SYSTEM_DIALOGS; any exception
	      // from the broadcast is swallowed so the loop keeps going.
	      mainhandler=new Handler(){
	      	@Override
	      	public void handleMessage(Message msg){
	      		super.handleMessage(msg);
	      		try
	      		{
	                  Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	                  sendBroadcast(closeDialog); 
	      		}
	      		catch(Exception e)
	      		{
	      			
	      		}
	      	}
      };
      // Closes system dialogs once per second
      ticker = new Thread(new Runnable() {
          @Override
          public void run() {
             // Loops forever; the only exit is an InterruptedException from sleep, raised when
             // onDestroy interrupts the thread.
             while(true){
               try
               {
                   Thread.sleep(1000);
                   mainhandler.sendEmptyMessage(0);
               }
               catch(InterruptedException e){
                   return;
               }
              }
          }
      });
      // Started last, after mainhandler is assigned, so the first message one second later finds a
      // handler.
      ticker.start();
}
	protected void go_Lock_Screen() {
			// The camera is released before leaving so MainFragmentActivity starts without this
			// activity still holding it.
			releaseCamera();
			Intent i=new Intent(this,MainFragmentActivity.class);
			startActivity(i);
			finish();
	}
	public void onBackPressed() {
		// The default back handling already finishes this activity; go_Lock_Screen then opens
		// MainFragmentActivity.
		super.onBackPressed();
		go_Lock_Screen();    
	}
	/**
	 * A match against either code calls onCan; otherwise a toast is shown and the entry and
	 * indicators are reset. With a stored PIN of "1234", entering "1234" unlocks while "1243" is
	 * rejected.
	 */
	protected void unlock_app() {
			unlocker=unlock.getText().toString();
			if(unlocker.equals(LOCK_PIN_CODE)||unlocker.equals(DEFAULT_PIN_CODE))
			 {
				
				if(unlocker.equals(LOCK_PIN_CODE)||unlocker.equals(DEFAULT_PIN_CODE))
				{
					 onCan();
				}
				else
				{
					if(unlocker.equals(DEFAULT_PIN_CODE)||(unlocker.equals(LOCK_PIN_CODE)&&PKG_DETAIL.equals("true")))
				{
					sv=getIntent().getStringExtra("sv");
				   Intent i = new Intent();
				   i.setClass(getBaseContext(), LockerService.class);
				   startService(i);
	               Intent LaunchIntent=getPackageManager().getLaunchIntentForPackage(sv);
	        	   LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	   startActivity(LaunchIntent);
	        	   onCan();
				}
		   }
		}
		else 
		{
			// Rejection path: clearing the field and calling setpin_bg returns all four indicators
			// to empty for the next attempt.
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		}
  } 
	// Display Super Toast
	private void showSuperToast(String msg) 
	{
		// Fly-in toast shown for 1500 ms with the app's toast background colour and 16-point text.
		final SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1500);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
	}
	/**
	 * Appends a digit only while fewer than four are present, so taps on a full entry are ignored
	 * but still refresh the indicators.
	 */
	protected void pinbutton_click(String pincode) {
		  if(unlock.getText().toString().length()<4) {
		  unlock.setText(unlock.getText()+pincode);
		  if(unlock.getText().toString().length()==4){
		  // The 100 ms delay lets setpin_bg, which runs right after, fill the fourth indicator
		  // before unlock_app checks the entry; "123" plus "4" shows four filled dots, then is
		  // checked.
		  Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				public void run() {
					 unlock_app();
				}
			}, 100);}}
		  setpin_bg();
	}

	private void setpin_bg() {
		// Length n fills the first n indicators with pin2 and leaves the rest pin1; zero or any
		// other length shows all four empty.
		int value=unlock.getText().toString().length();
		switch(value){
		case 1:
			  edit1.setBackgroundResource(R.drawable.pin2);
			  edit2.setBackgroundResource(R.drawable.pin1);
			  edit3.setBackgroundResource(R.drawable.pin1);
			  edit4.setBackgroundResource(R.drawable.pin1);
			  break;
		case 2:
			  edit1.setBackgroundResource(R.drawable.pin2);
			  edit2.setBackgroundResource(R.drawable.pin2);
			  edit3.setBackgroundResource(R.drawable.pin1);
			  edit4.setBackgroundResource(R.drawable.pin1);
			  break;
		case 3:
			  edit1.setBackgroundResource(R.drawable.pin2);
			  edit2.setBackgroundResource(R.drawable.pin2);
			  edit3.setBackgroundResource(R.drawable.pin2);
			  edit4.setBackgroundResource(R.drawable.pin1);
			  break;
		case 4:
			  edit1.setBackgroundResource(R.drawable.pin2);
			  edit2.setBackgroundResource(R.drawable.pin2);
			  edit3.setBackgroundResource(R.drawable.pin2);
			  edit4.setBackgroundResource(R.drawable.pin2);
			  break;
		default :
			  edit1.setBackgroundResource(R.drawable.pin1);
			  edit2.setBackgroundResource(R.drawable.pin1);
			  edit3.setBackgroundResource(R.drawable.pin1);
			  edit4.setBackgroundResource(R.drawable.pin1);
			  
		}
		
	}
	/**
	 * Releases the camera, stops LockerService, finishes the activity and releases the home key,
	 * then launches the package named in the static RBHelper.sv; the sv extra read here is only
	 * stored in the field.
	 */
	public void onCan() {
		releaseCamera();
	    sv=getIntent().getStringExtra("sv");
	 	stopService(new Intent(this, LockerService.class));
		// finish() only schedules the activity's end, so the lines after it still run.
		finish();
	    if (mHomeKeyLocker != null){
		   mHomeKeyLocker.unlock(); 
		   mHomeKeyLocker = null;} 
	    Intent LaunchIntent=getPackageManager().getLaunchIntentForPackage(RBHelper.sv);
   	    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(LaunchIntent);
	}
	public class SurfaceCallbacks implements SurfaceHolder.Callback {

	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width,
	            int height) {
	    }
	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	    	try {
	            // If open throws, mcam stays null; if a later step throws, mcam keeps an open
	            // camera that releaseCamera later frees. Rotation by 90 degrees suits a portrait
	            // pad.
	            mcam = Camera.open();
	            mcam.setDisplayOrientation(90);
	            mcam.setPreviewDisplay(holder);
	            mcam.startPreview();

	        } catch (Exception e) {
	        	Log.e("Exception in surfaceCreated",""+e);
	        }
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	    	// Losing the surface also releases the home key and the camera, so neither stays held
	    	// once the pad is no longer shown.
	    	if (mHomeKeyLocker!=null)
			{
			   mHomeKeyLocker.unlock(); 
			   mHomeKeyLocker=null;
			}
	    	 releaseCamera();
	    }
	}
	/**
	 * The null check and reset make repeated calls from several exit paths harmless.
	 */
	private void releaseCamera() {
	    if (mcam != null) {
	        mcam.stopPreview();
	        mcam.setPreviewCallback(null);
	        mcam.release();
	        mcam = null;
	    }
	}
	/**
	 * Builds a FirstFragment with the given text stored under the "msg" argument key.
	 */
	public static FirstFragment newInstance(String text) {
        
        FirstFragment f = new FirstFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Interrupting breaks the ticker out of sleep so its loop returns and the dialog-closing
		// broadcasts stop.
		ticker.interrupt();
		if (mHomeKeyLocker!=null)
		{
		   mHomeKeyLocker.unlock(); 
		   mHomeKeyLocker=null;
		}
	}
}
