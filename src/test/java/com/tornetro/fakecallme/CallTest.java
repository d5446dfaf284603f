/*
 * Drives the call flow under Robolectric: the form in MainActivity schedules an alarm, the test
 * fires that alarm's pending intent itself, and the activity intent it starts is fed to PhoneCall.
 * Two helpers fill in the form and press its call button, then read the next alarm back from the
 * shadow AlarmManager. The picture tests go through the chooser dialog on the caller image, return
 * a result and check the "image" extra in the alarm's saved intent. The PhoneCall helpers register
 * a playable default ringtone and set the ring volume before setup. The timing tests mix real
 * sleeps with idling or advancing the looper.
 */
package com.tornetro.fakecallme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** Jobs 5 to 8: scheduling the call, its picture, the alarm's receiver and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this service records every alarm that is set, so the tests read alarms back
	 * instead of waiting for them to go off.
	 */
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/**
	 * The form is built with no extras, so it starts with no preset caller; the name and number
	 * are then typed in directly.
	 */
	private MainActivity callScreen(String name, String number) {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((EditText) activity.findViewById(R.id.nameTxt)).setText(name);
		((EditText) activity.findViewById(R.id.numberTxt)).setText(number);
		return activity;
	}

	/**
	 * Returns null when the click set no alarm, which is how the missing-field test detects a
	 * rejected form.
	 */
	private ShadowAlarmManager.ScheduledAlarm scheduled(MainActivity activity) {
		activity.findViewById(R.id.btn).performClick();
		return shadowOf(alarms).getNextScheduledAlarm();
	}

	@Test
	public void callButtonSchedulesAlarmThatOpensCallScreen() throws Exception {
		// The splash, option and gallery screens are created first so the test can check that
		// scheduling finishes all of them, not only the form.
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		OptionScreen options = Robolectric.setupActivity(OptionScreen.class);
		SelectGirlFriend gallery = Robolectric.setupActivity(SelectGirlFriend.class);
		MainActivity activity = callScreen("Ann", "12345");
		((ToggleButton) activity.findViewById(R.id.muteButton)).setChecked(true);
		((ToggleButton) activity.findViewById(R.id.vibrateButton)).setChecked(true);
		((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
		// Lets queued work, such as the spinner's selection callback, run before the click so that
		// position 3 is in effect.
		shadowOf(Looper.getMainLooper()).idle();

		// now is taken before the click; the check below allows 1000 ms either way for the time
		// the click takes.
		long now = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled(activity);

		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// With spinner position 3 the trigger must be about now + 30000 ms.
		assertEquals(now + 30000, alarm.getTriggerAtMs(), 1000);
		assertTrue(activity.isFinishing() && splash.isFinishing() && options.isFinishing() && gallery.isFinishing());

		// Sending the operation delivers the broadcast the alarm would deliver; idling then runs
		// the receiver on the main looper.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver must take a wake lock and still hold it after the call screen has been
		// started.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The call screen is started from the application context, which is why it is read from
		// the app's shadow and must carry FLAG_ACTIVITY_NEW_TASK.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneCall.class.getName(), call.getComponent().getClassName());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("Ann", call.getStringExtra("name"));
		assertEquals("12345", call.getStringExtra("number"));
		assertTrue(call.getBooleanExtra("isMuted", false) && call.getBooleanExtra("isVibrated", false));
		// The receiver must leave the keyguard lock disabled while the call screen is up.
		assertFalse(shadowOf(FakeCallReciever.mLock).isEnabled());

		// Closing the call screen gives back the wake lock and the keyguard.
		phoneCall(call).destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(FakeCallReciever.mLock).isEnabled());
	}

	@Test
	public void missingNumberOrNameSchedulesNothing() {
		// Each case leaves exactly one field empty, so the toast names that field and no alarm is
		// queued.
		assertNull(scheduled(callScreen("Ann", "")));
		assertEquals("Enter the number", ShadowToast.getTextOfLatestToast());
		MainActivity activity = callScreen("", "12345");
		assertNull(scheduled(activity));
		assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
		// A rejected form must stay open.
		assertFalse(activity.isFinishing());
	}

	/**
	 * Tapping the caller image opens a two-item chooser: the tests below use item 0 to take a
	 * photo and item 1 to pick an image.
	 */
	private AlertDialog pictureDialog(MainActivity activity) {
		activity.findViewById(R.id.callerImg).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, dialog.getListView().getCount());
		return dialog;
	}

	@Test
	public void photoGoesThroughFileProviderAndOutAsImage() {
		MainActivity activity = callScreen("Ann", "12345");
		shadowOf(pictureDialog(activity)).clickOnItem(0);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture output must be a content URI under the package name plus ".provider", not a
		// plain file URI.
		assertEquals(app.getPackageName() + ".provider", output.getAuthority());

		// A null data intent is the result a camera gives when it wrote to EXTRA_OUTPUT; the image
		// view is then expected to show avtar.
		shadowOf(activity).receiveResult(capture, MainActivity.RESULT_OK, null);
		assertEquals(R.drawable.avtar, shadowOf(((ImageView) activity.findViewById(R.id.callerImg))
				.getDrawable()).getCreatedFromResId());
		File photo = new File(app.getExternalFilesDir("Pictures"), "Image_Tmp.jpg");
		// The alarm intent must carry the photo file's absolute path as "image", not the provider
		// URI.
		assertEquals(photo.getAbsolutePath(),
				shadowOf(scheduled(activity).operation).getSavedIntent().getStringExtra("image"));
	}

	@Test
	public void pickedImageGoesOutAsImageAndNoPickerGivesToast() {
		MainActivity activity = callScreen("Ann", "12345");
		shadowOf(pictureDialog(activity)).clickOnItem(1);
		// With no activity resolving ACTION_PICK, choosing item 1 shows only this toast and starts
		// nothing.
		assertEquals("This intent is unavailable!", ShadowToast.getTextOfLatestToast());

		// The resolve info is registered for this exact action and data URI, so only a pick intent
		// on the internal images URI finds the picker.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "gallery";
		picker.activityInfo.name = "Pick";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, picker);
		shadowOf(pictureDialog(activity)).clickOnItem(1);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, started.getAction());

		Uri image = Uri.parse("content://media/internal/images/media/7");
		// The picked content URI comes back as the result's data and must reach the alarm intent
		// as its string form.
		shadowOf(activity).receiveResult(started, MainActivity.RESULT_OK, new Intent().setData(image));
		assertEquals(image.toString(),
				shadowOf(scheduled(activity).operation).getSavedIntent().getStringExtra("image"));
	}

	/**
	 * MediaInfo(60000, 0) gives the default ringtone a 60 s length and no preparing delay, so the
	 * shadow media player can play that source.
	 */
	private ActivityController<PhoneCall> phoneCall(Intent intent) {
		// As on a phone: a default ringtone that plays, at a ring volume above zero.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// setup runs the activity through create, start and resume with the given intent as its
		// launching intent.
		return Robolectric.buildActivity(PhoneCall.class, intent).setup();
	}

	/**
	 * ring is passed as "isMuted" and vibrate as "isVibrated"; image3 goes in as "imageId" and
	 * must show in the image view.
	 */
	private ActivityController<PhoneCall> phoneCall(boolean ring, boolean vibrate) {
		return phoneCall(new Intent(app, PhoneCall.class).putExtra("name", "Ann").putExtra("number", "12345")
				.putExtra("isMuted", ring).putExtra("isVibrated", vibrate).putExtra("imageId", R.drawable.image3));
	}

	@Test
	public void answeredCallCountsUpAndEndCloses() throws Exception {
		ActivityController<PhoneCall> controller = phoneCall(true, true);
		PhoneCall call = controller.get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals("Ann", ((TextView) call.findViewById(R.id.incomingName)).getText().toString());
		assertEquals("12345", ((TextView) call.findViewById(R.id.incomingnum)).getText().toString());
		assertEquals(R.drawable.image3,
				shadowOf(((ImageView) call.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertTrue(call.ringtone.isPlaying());
		assertTrue(shadowOf(vibrator).isVibrating());

		// Answering must stop the ringtone and the vibration and replace the answer and hang-up
		// buttons with the end button.
		call.findViewById(R.id.answerButton).performClick();
		assertFalse(call.ringtone.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(View.GONE, call.findViewById(R.id.answerButton).getVisibility());
		assertEquals(View.GONE, call.findViewById(R.id.hangUpButton).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.endButton).getVisibility());
		// After a real 1.5 s sleep and an idle, the timer must read 00:00:01, so it shows whole
		// elapsed seconds as hh:mm:ss.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		TextView timer = call.findViewById(R.id.timerTxt);
		assertEquals(View.VISIBLE, timer.getVisibility());
		assertEquals("00:00:01", timer.getText().toString());

		// Back is ignored during an answered call: the screen must not start finishing.
		call.onBackPressed();
		assertFalse(call.isFinishing());
		call.findViewById(R.id.endButton).performClick();
		assertTrue(call.isFinishing());
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The text is captured after destroy and must be unchanged after another 1.1 s, so the
		// timer stopped counting when the screen was destroyed.
		String shown = timer.getText().toString();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, timer.getText().toString());
	}

	@Test
	public void hangUpStopsRingingAndUnansweredCallClosesAfterFiftySeconds() {
		PhoneCall call = phoneCall(true, false).get();
		// With vibration off the vibrator field stays null.
		assertNull(call.vibrator);
		call.findViewById(R.id.hangUpButton).performClick();
		assertFalse(call.ringtone.isPlaying());
		assertTrue(call.isFinishing());

		PhoneCall silent = phoneCall(false, false).get();
		// With ringing off the ringtone field stays null.
		assertNull(silent.ringtone);
		// At 49 s of looper time the unanswered call is still open; one more second must close it,
		// so it times out at 50 s on the looper clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
		assertFalse(silent.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(silent.isFinishing());
	}
}
