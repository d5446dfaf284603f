/*
 * Runs the app's first screens under Robolectric and checks the consent flow and the hand-off to
 * the splash. Both consent cases use the shared preferences file named after the package, where
 * the "privacycheck" flag decides whether the consent layout shows. The later-run case seeds that
 * flag before the activity is created. Each test drives the main looper itself, either by idling
 * it or by moving its clock, so delayed work runs only when the test lets it.
 */
package com.tornetro.fakecallme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1 and 2: the consent on first run, its skip on later runs, and the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	/**
	 * The application context opens the same preferences file and string resources the activities
	 * use, so the test can seed and read them.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunShowsConsentAndGetStartedStoresItAndOpensSplash() {
		PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyLayout).getVisibility());
		Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.myprivacytext)).getText();
		// The first link span must carry privacy_url; if the text had no link spans, links[0]
		// would throw here instead of failing the assert.
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals(app.getString(R.string.privacy_url), links[0].getURL());

		activity.findViewById(R.id.getstart).performClick();

		// The flag is read with a default of false, so this passes only if the click wrote true.
		assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("privacycheck", false));
		assertTrue(activity.isFinishing());
		assertEquals(SplashScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunSkipsConsentAndOpensSplashAfterThreeSeconds() throws Exception {
		// commit writes before returning, so the flag is stored before setupActivity runs
		// onCreate.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean("privacycheck", true).commit();
		// Timing starts before setup, so the three-second floor below covers the whole span from
		// creation.
		long start = System.currentTimeMillis();
		PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
		assertEquals(View.GONE, activity.findViewById(R.id.privacyLayout).getVisibility());

		Intent next = null;
		// Polls in real time for up to ten seconds, idling the main looper every 100 ms so work
		// queued there runs; the loop stops at the first started activity.
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		// At least 3000 ms of wall time must pass before the splash start is seen; the 100 ms poll
		// step can only add to the measured time.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		// If nothing started within ten seconds, next is still null and this line throws.
		assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashMovesOnToOptionScreen() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// getInstance returns the static field set in onCreate, so it must be this activity.
		assertSame(splash, SplashScreen.getInstance());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Moves the looper clock forward two seconds, which is exactly when the 2000 ms
		// postDelayed task is due, so it runs here and not before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(OptionScreen.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
