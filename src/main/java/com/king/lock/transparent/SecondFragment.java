/*
 * Builds a lock screen view that shows the clock, date, carrier, battery, Wi-Fi and Bluetooth
 * state and a list of notifications, and lets a tap on the clock unlock when emergency unlock is
 * allowed. onCreateView reads flags from Settings.System and Preferences and binds the views. It
 * registers broadcast receivers for battery, Wi-Fi state and notification listings, and starts a
 * background thread that posts to a main-thread Handler once a second to redraw the time and date.
 * The home key is blocked through HomeKeyLocker from onResume to onPause. onDestroyView releases
 * that block, unregisters the battery and Wi-Fi receivers and interrupts the ticker, and onDestroy
 * drops the notification receiver.
 */
package com.king.lock.transparent;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.king.notificationdata.MyBaseAdapter;
import com.king.notificationdata.NLService;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SecondFragment extends Fragment {

    ImageView network;
    /**
     * These view references are static, so every instance of the class shares them, and each call
     * to onCreateView replaces them with the views of the newest inflated layout.
     */
    static TextView Date,battery;
    static TextView Time;
    static TextView text;
    static TextView carrier;
    WindowManager.LayoutParams params;
    String COLOR_BG, BACKGROUND_IMG, BACKGROUND_IMG_PATH, PERSONAL_TXT,proximity;
    ImageView battery_img;
    TextView battery_txt;
    ImageView bluetooth_img;
    ImageView wifi_img;
    Context context;
    boolean admin;
    ComponentName adminReceiver;
    SimpleDateFormat sdf;
    AudioManager audiomanage;
    public static Camera mcam;
    public static boolean isLighOn = false;
    Typeface face;
    private HomeKeyLocker mHomeKeyLocker;
    PackageManager pm;
    TelephonyManager manager;
    String carrierName;
    static TableLayout r0;
    Camera.Parameters p;
    String LOCK_PIN_CODE,load2;
    ShimmerTextView slidetounlock;
    Shimmer shimmer;
    DevicePolicyManager policyManager;
    /**
     * Both are read from Settings.System in onCreateView and default to 0. The clock tap unlocks
     * only when EMERGENCY_UNLOCK is 1 and PASSWORD_ON is 0.
     */
    int PASSWORD_ON, EMERGENCY_UNLOCK;
    Intent closeDialog;
    /**
     * True only when this package is listed among the enabled notification listeners. onDestroy
     * uses it to decide whether nReceiver has to be unregistered.
     */
    boolean noti_service_on;
    MyBaseAdapter myBaseAdapter;
    ListView lvDetail;
    FrameLayout footerLayout;
    ImageView btnClearNotifications;
    private NotificationReceiver nReceiver;
    int col, colbg;
    int iii =0;
    Runnable runnable;
    /**
     * A Calendar instance holds one fixed moment, so the handler replaces this with a fresh
     * instance on every tick.
     */
    Calendar c = Calendar.getInstance();
    private Handler mainhandler;
    /**
     * Background loop that wakes once a second. onDestroyView stops it by interrupting it.
     */
    private Thread ticker;
    @Override
    public void onPause() {

        // Releases the home-key block whenever the fragment leaves the foreground. onResume takes
        // it again.
        mHomeKeyLocker.unlock();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the block after a pause. On first display, onCreateView has already locked
        // once before this runs.
        mHomeKeyLocker.lock(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_lock, container, false);

        // Used only for the battery label and the slide-to-unlock text. All other text gets the
        // overridden default fonts.
        face = Typeface.createFromAsset(getActivity().getAssets(), "Exo-Regular.otf");

        // The same thin asset font is registered under four family names, so text views without an
        // explicit typeface all render with it.
        FontsOverride.setDefaultFont(getActivity(), "DEFAULT", "Roboto-Thin.ttf");
        FontsOverride.setDefaultFont(getActivity(), "MONOSPACE", "Roboto-Thin.ttf");
        FontsOverride.setDefaultFont(getActivity(), "SANS_SERIF", "Roboto-Thin.ttf");
        FontsOverride.setDefaultFont(getActivity(), "SERIF", "Roboto-Thin.ttf");

        // Retrieve the value
        EMERGENCY_UNLOCK = Settings.System.getInt(getActivity().getContentResolver(), "EMERGENCY_UNLOCK", 0);
        PASSWORD_ON = Settings.System.getInt(getActivity().getContentResolver(), "PASSWORD_ONOFF", 0);
        // Null when no PIN has been stored. The once-a-second handler checks this value on every
        // tick.
        LOCK_PIN_CODE = Preferences.readString(getActivity(), "LOCK_PIN_CODE", null);
        
        //Default Value Of Time Clock
        COLOR_BG = Settings.System.getString(getActivity().getContentResolver(), "COLOR_BG");
        // getString returns null for a key that was never written, which makes length() throw. The
        // catch writes the same default string as the empty case, so in both cases COLOR_BG is
        // then read back from settings.
        try {
	        if (COLOR_BG.length() == 0) {
	        	Settings.System.putString(getActivity().getContentResolver(), "COLOR_BG", "-1250068");
	        	COLOR_BG = Settings.System.getString(getActivity().getContentResolver(), "COLOR_BG");
	        }
        } catch (Exception e) {
        	Settings.System.putString(getActivity().getContentResolver(), "COLOR_BG", "-1250068");
	        COLOR_BG = Settings.System.getString(getActivity().getContentResolver(), "COLOR_BG");
		}
        // Retrieve the value
        BACKGROUND_IMG = Settings.System.getString(getActivity().getContentResolver(), "BACKGROUND_IMG");
        BACKGROUND_IMG_PATH = Settings.System.getString(getActivity().getContentResolver(), "BACKGROUND_IMG_PATH");
        PERSONAL_TXT = Settings.System.getString(getActivity().getContentResolver(), "PERSONAL_TXT");
        context = getActivity();

        manager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when no operator is registered. The check before the carrier label chooses the
        // icon and text from this.
        carrierName = manager.getNetworkOperatorName();

        // First lock of the home key, taken as soon as the view is built.
        mHomeKeyLocker = new HomeKeyLocker();
        mHomeKeyLocker.lock(getActivity());
        
        pm =  context.getPackageManager();

        battery = (TextView) v.findViewById(R.id.battery);
        battery.setTypeface(face);
        Date = (TextView) v.findViewById(R.id.date);
        Time = (TextView) v.findViewById(R.id.time);
        text = (TextView) v.findViewById(R.id.texts);
        carrier = (TextView) v.findViewById(R.id.textView2);
        network = (ImageView) v.findViewById(R.id.network);

        battery_img = (ImageView) v.findViewById(R.id.battery_img);
        battery_txt = (TextView) v.findViewById(R.id.battery_txt);
        bluetooth_img = (ImageView) v.findViewById(R.id.bluetooth_img);
        wifi_img = (ImageView) v.findViewById(R.id.wifi_img);

        lvDetail = (ListView) v.findViewById(R.id.lvCustomList);
        // The footer is inflated without a parent and added before any adapter is set, which older
        // platform versions require for footer views.
        footerLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
        btnClearNotifications = (ImageView) footerLayout.findViewById(R.id.btnGetMoreResults);
        lvDetail.addFooterView(footerLayout);
        btnClearNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the shared list and notifying the adapter empties the visible list. The
                // button hides itself until a later listing makes the list non-empty again.
                if(NLService.myList != null) {
                    NLService.myList.clear();
                    btnClearNotifications.setVisibility(View.GONE);
                    if(myBaseAdapter != null) {
                        myBaseAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        String packageName = context.getPackageName();

        // The setting is a colon-separated list of component names. A substring check on the
        // package name is enough to tell whether this app's listener is enabled.
        if (enabledNotificationListeners == null || !enabledNotificationListeners.contains(packageName)) {

            noti_service_on = false;
        } else {


            try {
                noti_service_on = true;
                nReceiver = new NotificationReceiver();
                // The shared list is emptied before a fresh listing is requested.
                if(NLService.myList != null) {
                    NLService.myList.clear();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.kpbird.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                // Registered on the activity and removed in onDestroy, only when noti_service_on
                // is true.
                getActivity().registerReceiver(nReceiver, filter);

                // Asks for the current notifications by broadcasting the command "list". Replies
                // on the filtered action reach NotificationReceiver, which rebuilds the list view.
                Intent i = new Intent("com.kpbird.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
                i.putExtra("command", "list");
                getActivity().sendBroadcast(i);
            }
            catch (Exception e){
            }
        }

        // The Wi-Fi receiver is registered only when Wi-Fi is connected at creation time.
        // Otherwise the icon is hidden and this view never updates it.
        if (isWifiEnabled()) {
            context.registerReceiver(WifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        } else {
            wifi_img.setVisibility(View.GONE);
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth. The state is read once here and is not
        // tracked afterwards.
        boolean isEnabled = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        if (isEnabled) {
            bluetooth_img.setVisibility(View.VISIBLE);
        } else {
            bluetooth_img.setVisibility(View.GONE);
        }

        if (!carrierName.isEmpty()) {
            network.setBackgroundResource(R.drawable.ic_action_device_signal_cellular_4_bar);
            carrier.setText(carrierName);
        } else {
            network.setBackgroundResource(R.drawable.ic_action_device_signal_cellular_null);
            carrier.setText("Limited or no service");
        }

        shimmer = new Shimmer();
        shimmer.setDuration(2000).setStartDelay(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        slidetounlock = (ShimmerTextView) v.findViewById(R.id.slidetounlock);
        slidetounlock.setTypeface(face);
        slidetounlock.setText(getResources().getString(R.string._slidetounlock));
        shimmer.start(slidetounlock);

        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminReceiver = new ComponentName(context, DeviceAdmin.class);
        admin = policyManager.isAdminActive(adminReceiver);

        Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Example: with EMERGENCY_UNLOCK 1 and PASSWORD_ON 0, a tap on the clock runs
                // onCan. Any other combination makes the tap do nothing.
                if (EMERGENCY_UNLOCK == 1 && PASSWORD_ON == 0) {
                    onCan();
                }
            }
        });

        // Falls back to the app name when no personal text has been saved, whether the value is
        // null or empty.
        if (PERSONAL_TXT != null && !PERSONAL_TXT.isEmpty()) {
            text.setText(PERSONAL_TXT);
        } else {
            text.setText(getResources().getString(R.string.app_name));
        }

	    // The color is stored as the decimal string of a packed color int. Integer.parseInt turns
	    // it back into the int that setTextColor takes, and the same color is applied to all five
	    // labels.
	    if (COLOR_BG.length() != 0) {
        	col = Integer.parseInt(COLOR_BG);
            battery.setTextColor(col);
            Date.setTextColor(col);
            Time.setTextColor(col);
            text.setTextColor(col);
            carrier.setTextColor(col);
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the battery views fill without waiting for a change.
        getActivity().registerReceiver(this.batteryStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

       // The first fill is done here so the clock is not blank until the first tick. "hh:mm a"
       // gives a two-digit 12-hour hour, minutes and an AM/PM marker. The date pattern gives a
       // leading space, abbreviated weekday, day, two spaces, abbreviated month and four-digit
       // year.
       sdf = new SimpleDateFormat("hh:mm a");
        String sTime = sdf.format(c.getTime());
        Time.setText(sTime);
        sdf = new SimpleDateFormat(" EE, d  MMM yyyy");
        String sDate = sdf.format(c.getTime());
        Date.setText(sDate);

        // The Handler is created here on the main thread and is bound to its looper. So
        // handleMessage can touch views even though the ticker thread triggers it.
        mainhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			 	super.handleMessage(msg);
			 	// Every message, whatever its what value, redraws both time and date from a new
			 	// Calendar.
			 	c = Calendar.getInstance();
	            sdf = new SimpleDateFormat("hh:mm a");
	            String fTime = sdf.format(c.getTime());
	            Time.setText(fTime);
	            sdf = new SimpleDateFormat(" EE, d  MMM yyyy");
	            String fDate = sdf.format(c.getTime());
	            Date.setText(fDate);
	            
	            // Keep system dialogs closed while a PIN is set
	            if (LOCK_PIN_CODE != null) {
			        if (LOCK_PIN_CODE.length() != 0) {
			        	try {
			        		// Sent again on every tick, once a second, for as long as a non-empty
			        		// PIN exists. Failures from the broadcast are ignored.
			        		Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			                getActivity().sendBroadcast(closeDialog);
			            } catch (Exception ex) {
			            }
					}
				}
			}
        	
		};
        
        ticker = new Thread(new Runnable() {

        	@Override
        	public void run() {
        		// Runs until interrupted. An interrupt makes sleep throw, or throw at once on the
        		// next sleep if it arrived during sendEmptyMessage, and the thread then returns.
        		while (true) {
					try {

						Thread.sleep(1000);

						// Only the message's arrival matters, because the handler ignores the what
						// value.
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

    public void loadlock() {
    }
    public void FullScreencall() {
    	
        // On KitKat and later, IMMERSIVE_STICKY is added, so bars revealed by a swipe hide again
        // on their own. Older versions get the same flag set without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View v1 = getActivity().getWindow().getDecorView();
            v1.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    		| View.SYSTEM_UI_FLAG_FULLSCREEN
    		| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else{
        	View v1 = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            v1.setSystemUiVisibility(uiOptions);
        }
    }

    public void onCan() {
        // Starts LockerService and ends the hosting activity. finish() only schedules the end, so
        // the clock view still holds the last shown time when it is read below.
        getActivity().startService(new Intent(getActivity(), LockerService.class));
        getActivity().finish();

        DataOutputStream dout;
        try {

            // The file "Lock" lives in the app's private files directory. createNewFile returns
            // false if the file already exists, and FileOutputStream truncates it anyway, so each
            // unlock leaves exactly one line.
            File mFile = new File(getActivity().getBaseContext().getFilesDir(), "Lock");
            try {
                mFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            String Com = ("Last Unlocked : " + Time.getText().toString());
            dout = new DataOutputStream(new FileOutputStream(mFile));
            // writeBytes keeps only the low eight bits of each char, which is enough for the ASCII
            // text produced here.
            dout.writeBytes(Com);
            dout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    BroadcastReceiver batteryStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            // EXTRA_SCALE is not read, so level is used directly as a percentage on a scale of
            // 100. The default is 0 when the extra is missing.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,
                    0);
            int status = batteryStatus.getIntExtra(
                    BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);
            int chargePlug = batteryStatus.getIntExtra(
                    BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = false;
            if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                usbCharge = true;
            }
            boolean acCharge = false;
            if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                acCharge = true;
            }
            // chargePlug: 0 = nothing, ac = 1, usb = 2
            if (acCharge || usbCharge || isCharging) {
                if (level == 100) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_full);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging Complete");
                    battery.setTextColor(Color.GREEN);
                } else if (level <= 99 && level > 90) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_90);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                } else if (level <= 90 && level > 80) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_80);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                } else if (level <= 80 && level > 60) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_60);
                    battery_txt.setText(level + "% ");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                } else if (level <= 60 && level > 50) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_50);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                } else if (level <= 50 && level > 30) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_30);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                } else if (level <= 30 && level > 0) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_charging_20);
                    battery_txt.setText(level + "%");
                    battery.setText("Charging");
                    battery.setTextColor(Color.RED);
                }
            } else{
                // The status label is cleared when not charging, and only the icon and the
                // percentage are updated.
                battery.setText("");
                battery.setTextColor(Color.RED);
                if (level == 100) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_full);
                    battery_txt.setText(level + "%");
                } else if (level <= 99 && level > 90) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_90);
                    battery_txt.setText(level + "%");
                } else if (level <= 90 && level > 80) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_80);
                    battery_txt.setText(level + "%");
                } else if (level <= 80 && level > 60) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_60);
                    battery_txt.setText(level + "%");
                } else if (level <= 60 && level > 50) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_50);
                    battery_txt.setText(level + "%");
                } else if (level <= 50 && level > 30) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_30);
                    battery_txt.setText(level + "%");
                } else if (level <= 30 && level > 0) {
                    battery_img.setBackgroundResource(R.drawable.ic_action_device_battery_20);
                    battery_txt.setText(level + "%");
                }
            }
        }
    };

    private BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);

            // Disabled and disabling both show the off icon. Enabled and enabling show the Wi-Fi
            // icon and then refine it by signal strength. Unknown shows the plain Wi-Fi icon.
            switch (extraWifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_off);
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_off);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    wifi_img.setBackgroundResource(R.drawable.ic_action_device_network_wifi);
                    level();
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    wifi_img.setBackgroundResource(R.drawable.ic_action_device_network_wifi);
                    level();
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    wifi_img.setBackgroundResource(R.drawable.ic_action_device_network_wifi);
                    break;
            }
        }

        // level() refines the icon only while Wi-Fi is fully enabled, by matching the connected
        // access point among the scan results.
        private void level() {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                List<ScanResult> scanResult = wifiManager.getScanResults();
                for (ScanResult result : scanResult) {
                    // Each scan result is compared with the connected BSSID. When the current
                    // access point is not in the scan list, the icon set by the switch stays.
                    if (result.BSSID.equals(wifiManager.getConnectionInfo()
                            .getBSSID())) {
                        // --get signal level and % of SignalLevel--//
                        int signalLevel = WifiManager.calculateSignalLevel(
                                wifiManager.getConnectionInfo().getRssi(),
                                5);
                        // calculateSignalLevel with 5 levels returns 0 to 4. Multiplying by 100
                        // and dividing by 4 maps these to 0, 25, 50, 75 or 100. Example: level 3
                        // gives 75, which shows the three-bar icon, while level 0 gives 0, which
                        // leaves the icon unchanged.
                        int signalPercentage = (signalLevel * 100)
                                / 4;
                        if (signalPercentage >= 100) {
                            wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_4_bar);
                        } else if (signalPercentage >= 75) {
                            wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_3_bar);
                        } else if (signalPercentage >= 50) {
                            wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_2_bar);
                        } else if (signalPercentage >= 25) {
                            wifi_img.setBackgroundResource(R.drawable.ic_action_device_signal_wifi_1_bar);
                        }
                    }
                }
            }

        }
    };

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The guard allows this cleanup to run more than once without calling unlock on a released
        // locker.
        if (mHomeKeyLocker != null) {
            mHomeKeyLocker.unlock();
            mHomeKeyLocker = null;
        }
        // Removes the receiver registered in onCreateView, and the interrupt ends the ticker loop
        // so no more ticks are posted.
        getActivity().unregisterReceiver(batteryStatusReceiver);
        ticker.interrupt();
        try {
            context.unregisterReceiver(WifiStateChangedReceiver);
        } catch (IllegalArgumentException e) {
            // registered only while wifi was connected
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public static SecondFragment newInstance(String text) {

        // The text is stored in the arguments bundle under the key "msg".
        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    /**
     * Returns true only when Wi-Fi network info exists and reports connected. Being enabled
     * without a connection returns false.
     */
    public boolean isWifiEnabled() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A package counts as a system app when its first signing certificate equals that of the
     * "android" package. An unknown package name returns false.
     */
    public boolean isSystemApp(String packageName) {
        boolean isSystem = false;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            PackageInfo sys = getActivity().getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
            isSystem = (pInfo != null && pInfo.signatures != null && sys.signatures[0].equals(pInfo.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSystem;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is only logged, and no state changes.
        if (requestCode == 1) {

            Log.e("Back To Lock",
                    "Avi Gayuuuuuuuuuuuuuu..............................");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered only when the listener was enabled. Any failure while
        // unregistering is ignored.
        if (noti_service_on) {

            try {
                getActivity().unregisterReceiver(nReceiver);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Parses the first two characters of the release string. Example: "4.4.2" gives "4.", which
     * parses to 4.0, and "10" gives 10.0. A NumberFormatException leaves the default 1.0.
     */
    public static float getAPIVerison() {
		float f = 1.0f;
		try {
			f = Float.valueOf(Build.VERSION.RELEASE.substring(0, 2));
		} catch (NumberFormatException e) {
			Log.e("myApp", "error retriving api version"+e.getMessage());
		}
		return f;
	}

    /**
     * Handles each listing broadcast by rebuilding the list view from the shared notification
     * list.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A new adapter is built on every broadcast over the shared NLService list, and
            // myBaseAdapter is replaced so the clear button notifies the current one.
            myBaseAdapter = new MyBaseAdapter(context, NLService.myList);
            lvDetail.setAdapter(myBaseAdapter);
            if(myBaseAdapter != null) {
                myBaseAdapter.notifyDataSetChanged();
            }

            // The clear button is shown only while the shared list holds at least one
            // notification.
            if(NLService.myList.size() == 0){
                btnClearNotifications.setVisibility(View.GONE);
            }
            else {
                btnClearNotifications.setVisibility(View.VISIBLE);
            }

            lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapt, View v,
                                        int position, long id) {
                }
            });

        }
    }
}
