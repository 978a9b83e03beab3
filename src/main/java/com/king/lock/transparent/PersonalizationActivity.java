/*
 * Shows a settings screen with three tappable rows: write a personal text, pick a theme color, or
 * open shortcut settings. Behind them a camera preview fills a surface, and banner and
 * interstitial ads load. The text and color choices are written to system settings under string
 * keys, and both actions are gated on the "SERVICE_ONOFF" flag read in onCreate. The camera is
 * held in the shared mcam field: it opens when the preview surface is created and is released when
 * that surface is destroyed, on back, and before moving to the shortcut screen. A home press ends
 * the task and kills the process.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PersonalizationActivity extends Activity {

    /**
     * Frees the camera before the shortcut screen covers this one. releaseCamera does nothing once
     * mcam is null, so a later surfaceDestroyed call on the same camera is harmless.
     */
    protected void Set_Shortcut() {
        releaseCamera();

        Intent intent = new Intent(PersonalizationActivity.this,
                ShortcutSettings.class);

        startActivity(intent);
    }

    protected void Set_Theme_Color() {
        // SERVICE_ON is read only once in onCreate, so turning the service on while this screen
        // stays open does not enable this action until the activity is created again.
        if (SERVICE_ON == 1) {

            // The initial color -1 is the packed ARGB int 0xFFFFFFFF, which is opaque white.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(
                    PersonalizationActivity.this, -1,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {

                            // The color is stored as the decimal string of the signed ARGB int, so
                            // opaque white is saved as "-1" and readers need Integer.parseInt to
                            // get it back.
                            String newcolor = String.valueOf(color);
                            Settings.System.putString(getContentResolver(),
                                    "COLOR_BG", newcolor);

                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }

                    });
            dialog.show();
        } else {
            showSuperToast("You have to start Pi Locker first");
        }

    }

    /**
     * Only the value 1 enables the text and color actions. Any other value blocks them, including
     * the default 0 used when the setting is absent.
     */
    int SERVICE_ON;
    /**
     * These are snapshots taken in onCreate; the dialogs write new values to system settings
     * without updating these fields.
     */
    String COLOR_BG, BACKGROUND_IMG, BACKGROUND_IMG_PATH, PERSONAL_TXT;

    RelativeLayout r_theme_color, r_personalText, r_shortcut;

    String personalText;

    protected void Set_PersonalText() {
        if (SERVICE_ON == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Personal Text");
            alert.setMessage("Please write here");

            final EditText input1 = new EditText(this);
            alert.setView(input1);
            alert.setPositiveButton("Set text",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // An empty input is still saved, as an empty string, replacing any
                            // earlier text.
                            personalText = input1.getEditableText().toString();

                            Settings.System.putString(getContentResolver(),
                                    "PERSONAL_TXT", personalText);

                        }
                    });

            alert.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else {
            showSuperToast("You Have To Start Lock Booster First");

        }

    }

    /**
     * Shows a short fly-in toast for 1000 ms, used when an action is refused because the service
     * flag is off.
     */
    private void showSuperToast(String msg) {

        SuperToast superToast = new SuperToast(this);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(1000);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(16);
        superToast.setText(msg);
        superToast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_personalization);

        // LoadAd runs after setContentView because it looks up the banner view inside the inflated
        // layout.
        LoadAd();

        camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
        surfaceHolder = camera_surface.getHolder();

        // The camera's open and release are driven by these surface callbacks, not by onResume or
        // onPause.
        surfaceHolder.addCallback(new SurfaceCallbacks());

        // Camera preview needed this buffer type on Android versions before 3.0; later versions
        // set it automatically and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Reads 0 when the key has never been written, which counts as the service being off.
        SERVICE_ON = Settings.System.getInt(
                getBaseContext().getContentResolver(), "SERVICE_ONOFF", 0);

        COLOR_BG = Settings.System
                .getString(getContentResolver(), "COLOR_BG");

        BACKGROUND_IMG = Settings.System.getString(getContentResolver(),
                "BACKGROUND_IMG");

        BACKGROUND_IMG_PATH = Settings.System.getString(getContentResolver(),
                "BACKGROUND_IMG_PATH");

        PERSONAL_TXT = Settings.System.getString(getContentResolver(),
                "PERSONAL_TXT");

        r_personalText = (RelativeLayout) findViewById(R.id.r_personalText);
        r_personalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Set_PersonalText();

            }
        });

        r_theme_color = (RelativeLayout) findViewById(R.id.r_theme_color);

        r_theme_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Theme_Color();
            }
        });

        r_shortcut = (RelativeLayout) findViewById(R.id.r_shortcut);
        r_shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Shortcut();
            }
        });


    }

    static boolean homeclick = true;

    private void LoadAd() {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher
                .setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

                    @Override
                    public void onHomePressed() {
                        Log.e("Home::", "On Home Called...");
                        // killProcess ends the whole app process right after finish, so later
                        // lifecycle callbacks such as onDestroy may not get a chance to run.
                        moveTaskToBack(true);
                        finish();
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);

                    }

                    @Override
                    public void onHomeLongPressed() {

                    }
                });
        mHomeWatcher.startWatch();

// Admob Code Added Here.............

        show_ad = true;


        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);


        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);

        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
                // The interstitial loads asynchronously, so show_ad decides whether it may still
                // appear. Back and onDestroy set it to false, so an ad that finishes loading after
                // the user has left is not shown.
                if (admob_interstitial != null && show_ad) {
                    admob_interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }



            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }


    AdView admob_banner_view_bottom;
    AdRequest banner_adRequest;

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    Boolean show_ad;



    @Override
    public void onBackPressed() {
        releaseCamera();
        // show_ad is cleared before super.onBackPressed so that an interstitial arriving while the
        // activity finishes is suppressed.
        show_ad = false;
        super.onBackPressed();

    }


    @Override
    protected void onDestroy() {
        show_ad = false;
        super.onDestroy();
    }

    // save and get shared_pref......
    public static void setSuitCategory(String key, Boolean value, Context context) {
        // Saves a boolean in the default shared preferences. commit writes synchronously and
        // blocks the caller until the value is stored.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Returns false when the key was never saved. This flag lives in shared preferences and is
     * separate from the system-settings flag SERVICE_ONOFF.
     */
    public static boolean getSeriveOnOffStatus(String key, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, false);
    }

    String picturePath,  load;


    private Camera camera;

    /**
     * The null check lets this run any number of times. Clearing the preview callback before
     * release stops frames from being delivered to a released camera.
     */
    private void releaseCamera() {
        // stop and release camera
        if (mcam != null) {
            mcam.stopPreview();
            mcam.setPreviewCallback(null);
            mcam.release();
            mcam = null;
        }
    }

    public class SurfaceCallbacks implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                // Camera.open returns the first back-facing camera, or null if the device has
                // none; a null then fails at the next line. Failures such as the camera being busy
                // or permission being denied are caught and logged. If open succeeded but a later
                // step threw, mcam stays set and releaseCamera still frees it.
                mcam = Camera.open();
                // Rotates the preview by 90 degrees so the sensor's landscape image appears
                // upright on a portrait screen.
                mcam.setDisplayOrientation(90);
                mcam.setPreviewDisplay(holder);
                mcam.startPreview();
            } catch (Exception e) {
                Log.e("Exception in surfaceCreated", "" + e);


            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
                // Frees the camera whenever the preview surface goes away, for example when the
                // activity leaves the screen, so other apps can open it.
                releaseCamera();
        }
    }

    private Camera mcam;
    SurfaceView camera_surface;
    SurfaceHolder surfaceHolder;

}
