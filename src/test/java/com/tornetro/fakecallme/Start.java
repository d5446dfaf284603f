/*
 * Launches the app the way a launcher would: it asks the package manager for the launch intent,
 * builds that activity with it, and prints the visible view tree. The print walks the tree depth
 * first, adding two spaces of indent for each level.
 */
package com.tornetro.fakecallme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: Robolectric creates the manifest's launcher activity, as a launcher
 * would, and the screen it shows is printed. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no launcher activity in the manifest this intent is null and the next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by name from the resolved component, so the test does not name an
		// activity itself; asSubclass throws if that class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Started " + activity.getLocalClassName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Views that are not VISIBLE are skipped together with all of their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views with an id print the id's resource entry name; views without one print no id.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
