/*
 * Shows a simulated incoming-call screen over the lock screen, filled from intent extras: name,
 * number, an image path or drawable id, and flags for ringing and vibration. Ringing and vibration
 * start in onCreate. The answer button stops them and starts a Timer whose task writes the elapsed
 * time to difference and posts to mHandler once a second. The end button, the hang-up button and a
 * delayed runnable after 50 seconds each finish the activity. onDestroy cancels that Timer and
 * releases FakeCallReciever's wake lock and keyguard lock.
 */
package com.tornetro.fakecallme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PhoneCall extends Activity {

    TextView incomingName, incomingTxt, timerTxt;
    String number, name, imagePath;
    TextView incomingNumber;
    int imageId;
    Ringtone ringtone;
    Vibrator vibrator;
    String SENT = "SMS_SENT";
    String DELIVERED = "SMS_DELIVERED";
    ImageView callerImage, endButton, hangUpButton, answerButton;
    long difference;
    AnimationDrawable drawable;
    IntentFilter filter;
    Timer timer;
    /**
     * Set in onCreate, so it points to the most recently created instance and keeps pointing to it
     * after that instance is destroyed.
     */
    public static PhoneCall phonecall;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. The
     * timer thread only writes difference and posts; the TextView is touched on the UI thread.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Splits difference into hours, the minutes left over and the seconds left over; for
            // example, 3725000 ms gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds, shown as
            // 01:02:05.
            String millisString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(difference), TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference)), TimeUnit.MILLISECONDS.toSeconds(difference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(difference)));
            System.out.println(millisString);
            timerTxt.setText(millisString);

        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phonecall = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window flags let the call screen appear above the keyguard and switch the display
        // on, as a real incoming call would.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.incoming_call);
        incomingName = findViewById(R.id.incomingName);
        incomingTxt = findViewById(R.id.incomingTxt);
        timerTxt = findViewById(R.id.timerTxt);
        callerImage = findViewById(R.id.image);
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        imagePath = getIntent().getStringExtra("image");
        Log.d(getClass().getName(), "imagePath========  " + imagePath);
        boolean isMuted = getIntent().getBooleanExtra("isMuted", false);
        boolean isVibrated = getIntent().getBooleanExtra("isVibrated", false);
        imageId = getIntent().getIntExtra("imageId", 0);

        if (imagePath != null) {

            // The placeholder shows while the image loads, and no caching in memory or on disk
            // means a changed file at the same path is read again on every call.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.avtar)
                    .fallback(R.drawable.avtar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(this)
                    .load(imagePath)
                    .apply(options)
                    .skipMemoryCache(true).into(callerImage);
        }
        // An imageId of 0 is the default when the extra is missing, so only a real resource id
        // sets the image here.
        if(imageId != 0){
            callerImage.setImageResource(imageId);
        }

        if (isMuted) {
            // ringtone stays null unless this branch runs, which is why every later stop() is
            // guarded by a null check.
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
            ringtone.play();
        }
        if (isVibrated) {
            vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 50000 ms, the same span after which the delayed runnable below ends the
            // screen.
            vibrator.vibrate(50000);
        }

        new CounterClass(0, 1000);

        endButton = findViewById(R.id.endButton);
        hangUpButton = findViewById(R.id.hangUpButton);
        answerButton = findViewById(R.id.answerButton);


        endButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        answerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                incomingTxt.setVisibility(View.GONE);
                timer = new Timer();
                // Captured once per answer tap, so the clock counts from the moment of answering
                // rather than from onCreate.
                final long startTime = System.currentTimeMillis();

                // With a delay of 0 and a period of 1000 ms, the first tick shows 00:00:00 at
                // once. The task runs on the Timer's own thread, so it only stores difference and
                // leaves the TextView update to mHandler.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        difference = System.currentTimeMillis() - startTime;
                        mHandler.obtainMessage(1).sendToTarget();

                    }
                }, 0, 1000);

                if (ringtone != null) {
                    ringtone.stop();
                }
                if (vibrator != null) {

                    vibrator.cancel();
                }

                // Switches the screen to the in-call state: the clock and end button appear, and
                // the answer and decline buttons are hidden.
                timerTxt.setVisibility(View.VISIBLE);
                endButton.setVisibility(View.VISIBLE);
                answerButton.setVisibility(View.GONE);
                hangUpButton.setVisibility(View.GONE);


            }
        });

        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (ringtone != null) {
                    ringtone.stop();
                }
                if (vibrator != null) {

                    vibrator.cancel();
                }
                finish();
            }
        });


        incomingNumber = findViewById(R.id.incomingnum);

        incomingName.setText(name);
        incomingNumber.setText(number);

        // This Handler is bound to the main thread, and the runnable fires 50 seconds after
        // onCreate whether or not the call was answered.
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (ringtone != null) {
                    ringtone.stop();
                }
                finish();
            }
        }, 50000);

    }

    /**
     * Formats its fixed millis value as HH:MM:SS and writes it to timerTxt through runOnUiThread,
     * because TimerTask.run runs off the UI thread.
     */
    class MyTimerTask extends TimerTask {
        long millis;

        MyTimerTask(long millis) {
            this.millis = millis;
        }

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    String millisString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    System.out.println(millisString);
                    timerTxt.setText(millisString);

                }
            });
        }
    }

    /**
     * Looks the number up through the contacts PhoneLookup filter URI and returns the display name
     * from the first row. It returns null when the query finds no rows.
     */
    private String getContactNamefromNumber(String num) {
        String name;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Cursor cur = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
        int count = cur.getCount();
        if (count > 0) {
            name = null;
            if (cur.moveToFirst()) {
                name = cur.getString(0);
            }
            Log.d("contactname", name);
        } else {
            name = null;
        }
        cur.close();
        return name;
    }

    /**
     * Each tick formats the remaining milliseconds as HH:MM:SS into timerTxt, using the same split
     * as mHandler. onFinish does nothing.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(getClass().getName(), "millisUntilFinished======" + millisUntilFinished);
            String millisString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            System.out.println(millisString);
            timerTxt.setText(millisString);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the call clock and gives back what FakeCallReciever took for this call.
        if (timer != null) {
            timer.cancel();
        }
        // The isHeld check matters because releasing a reference-counted wake lock that is not
        // held throws a RuntimeException.
        if (FakeCallReciever.mWakelock != null && FakeCallReciever.mWakelock.isHeld()) {
            FakeCallReciever.mWakelock.release();
        }
        if (FakeCallReciever.mLock != null) {
            FakeCallReciever.mLock.reenableKeyguard();
        }
    }

    @Override
    public void onBackPressed() {

        // The range between ICE_CREAM_SANDWICH (14) and JELLY_BEAN (16), both excluded, holds only
        // API 15. On every other version the back key is ignored and the call screen stays up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            super.onBackPressed();
        }
    }


}
