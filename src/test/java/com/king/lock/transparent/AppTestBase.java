package com.king.lock.transparent;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the settings, the SuperToast texts, and an installed app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PKG = "com.king.lock.transparent";
	static final String OTHER = "com.example.notes";
	protected Application app;
	protected ContentResolver cr;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
		SuperToast.cancelAllSuperToasts();
	}

	/** The SuperToasts that the last opened activity showed in onCreate. */
	List<String> created;

	/** The texts of the SuperToasts shown and not yet timed out. */
	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		try {
			Method instance = ManagerSuperToast.class.getDeclaredMethod("getInstance");
			instance.setAccessible(true);
			Field queue = ManagerSuperToast.class.getDeclaredField("mQueue");
			queue.setAccessible(true);
			for (Object toast : (Collection<?>) queue.get(instance.invoke(null))) {
				texts.add(((SuperToast) toast).getText().toString());
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return texts;
	}

	void put(String key, int value) {
		Settings.System.putInt(cr, key, value);
	}

	String get(String key) {
		return Settings.System.getString(cr, key);
	}

	protected static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Home screen as the launcher starts it. */
	MainHomeActivity home() {
		return open(null, MainHomeActivity.class);
	}

	/** The activity an intent of the app asks for, built with that intent. */
	<T extends Activity> T open(Intent intent, Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		created = toasts();
		SuperToast.cancelAllSuperToasts();
		return controller.start().postCreate(null).resume().visible().get();
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The lock screen as the home screen's Lock now row opens it. */
	protected MainFragmentActivity lockNow() {
		put("HELP", 1);
		home().findViewById(R.id.r_lock_now).performClick();
		return open(nextActivity(), MainFragmentActivity.class);
	}

	/** Installs a launchable app named Notes. */
	void installOther() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER;
		info.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}
}
