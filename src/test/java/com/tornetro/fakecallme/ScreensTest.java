/*
 * Checks the option screen, the preset-caller gallery and the ads that BaseActivity adds to them.
 * The banner is an AdView that initAd appends to rootViewGroup. InterstitialAd.show opens an
 * AlertDialog and clears its loaded flag, so the test reads the interstitial through
 * ShadowAlertDialog. Dismissing that dialog calls the listener's onAdClosed, which calls
 * onAdAfterClosed. The gallery test hands the intent from a tap to a new MainActivity to check the
 * form it fills in.
 */
package com.tornetro.fakecallme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3, 4 and 9: the option screen, the preset-caller gallery and their ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void optionScreenOpensEmptyCallOrGalleryAndShowsBanner() {
		OptionScreen screen = Robolectric.setupActivity(OptionScreen.class);
		ViewGroup root = screen.findViewById(R.id.rootViewGroup);
		// addView appends, so the banner added by initAd must be the last child of the root.
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);

		screen.findViewById(R.id.customBtn).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
		// The custom button sends no "object" extra, so the form opens without a preset caller.
		assertNull(call.getSerializableExtra("object"));
		// The same tap must also open the interstitial's dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		screen.findViewById(R.id.girlFriendBtn).performClick();
		assertEquals(SelectGirlFriend.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interstitialShowsOnlyOnceLoadedAndEachCloseLoadsTheNext() {
		OptionScreen screen = Robolectric.setupActivity(OptionScreen.class);
		// The first interstitial is kept so the test can check that closing it replaces the
		// object.
		InterstitialAd first = screen.interstitialAd;
		screen.showInterstitialAd();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());

		// show cleared the loaded flag, so a second call fails isLoaded and opens no new dialog.
		screen.showInterstitialAd();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

		// Dismissing runs onDismiss, then onAdClosed, then onAdAfterClosed; the screen is expected
		// to create and load a new InterstitialAd there.
		shown.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, screen.interstitialAd);
		screen.showInterstitialAd();
		// The new interstitial is loaded, so this show must open a fresh dialog while the old one
		// stays closed.
		assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(shown.isShowing());
	}

	@Test
	public void galleryTapOpensCallWithThatPresetCaller() {
		SelectGirlFriend screen = Robolectric.setupActivity(SelectGirlFriend.class);
		Gallery gallery = screen.findViewById(R.id.gallery);
		// The gallery must hold four preset callers.
		assertEquals(4, gallery.getAdapter().getCount());
		ViewGroup root = screen.findViewById(R.id.rootViewGroup);
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);

		// The gallery has not been laid out, so getView builds the child for position 1, and the
		// click passes position 1 and id 1.
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Building MainActivity from the started intent checks that the preset caller at position
		// 1 fills the name, the number and the image.
		MainActivity call = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("Courtney", ((EditText) call.findViewById(R.id.nameTxt)).getText().toString());
		assertEquals("044-9836574655", ((EditText) call.findViewById(R.id.numberTxt)).getText().toString());
		assertEquals(R.drawable.image2,
				shadowOf(((ImageView) call.findViewById(R.id.callerImg)).getDrawable()).getCreatedFromResId());
	}
}
