/*
 * Receives the scheduled broadcast from MainActivity's alarm and copies its caller details into an
 * intent that starts the PhoneCall activity. It then keeps the screen on and the keyguard off, so
 * the call screen shows over a locked device. The wake lock and keyguard lock are created once per
 * process and reused on later broadcasts.
 */
package com.tornetro.fakecallme;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class FakeCallReciever extends BroadcastReceiver
{
	boolean bool;
	// Static, as each broadcast gets a new receiver: PhoneCall releases both when it closes.
	static PowerManager.WakeLock mWakelock;
	static KeyguardManager.KeyguardLock mLock;

	@Override
	public void onReceive(Context context, Intent received)
	{
		// Each key matches one MainActivity sets. A missing string extra comes back null, a
		// missing flag false, and a missing imageId 0.
		String name = received.getStringExtra("name");
		String number = received.getStringExtra("number");
		String img = received.getStringExtra("image");
		boolean muteBool = received.getBooleanExtra("isMuted", false);
		boolean vibrateBool = received.getBooleanExtra("isVibrated", false);
		int imageId = received.getIntExtra("imageId", 0);
		Log.e("FakeCallReciever", "imageId" + imageId);
		Log.d("devon Call", "vibrateBool========>" + vibrateBool + " muteBool======  " + muteBool);
		//launch a pop-up over the lock screen

			Intent intent = new Intent(context, PhoneCall.class);
			// NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK
			// with it replaces any task already holding the call screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("name", name);
			intent.putExtra("number", number);
			intent.putExtra("image", img);
			intent.putExtra("isMuted", muteBool);
			intent.putExtra("isVibrated", vibrateBool);
			intent.putExtra("imageId", imageId);
			try
			{
				// The activity starts before either lock is taken, so if startActivity throws, no
				// lock is acquired.
				context.startActivity(intent);
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// The lock is built only on the first broadcast in the process; later broadcasts
				// acquire the same reference-counted lock again.
				if (mWakelock == null)
					mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "wakelock:9700");
				mWakelock.acquire();
				KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				if (mLock == null)
					mLock = km.newKeyguardLock("AppKeyguardLock");
				mLock.disableKeyguard();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

	}

}
