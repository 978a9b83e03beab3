/*
 * Launches the app the way a launcher would and reports what appears. It resolves the package's
 * MAIN/LAUNCHER activity, runs its lifecycle, prints every visible text and any activity it
 * started, then renders the window to a PNG.
 */
package com.king.lock.transparent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the app as Android does (the manifest's MAIN/LAUNCHER
 * activity), prints the texts its screen shows and writes target/screen.png. Run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.king.lock.transparent");
		// get(0) takes the first match and throws if the manifest declares no launcher activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		System.out.println("Launcher activity: " + launcher.getName());
		// Setting the class name makes the launch intent explicit. Only create() runs here, so the
		// next line prints the toasts raised during onCreate.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher,
				launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).create();
		System.out.println("Toast: " + AppTestBase.toasts());
		// visible() attaches the window so the decor view has content to print and draw.
		Activity activity = controller.start().postCreate(null).resume().visible().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Also opened: " + (next == null ? "nothing" : next.getComponent()));

		// There is no real display, so the tree is measured exactly at 480x800 and laid out before
		// drawing into a bitmap of that size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws; try-with-resources
		// closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	/**
	 * Walks the tree depth-first and prints each TextView that isShown(), which includes
	 * subclasses such as buttons.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
