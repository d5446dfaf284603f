/*
 * Acts as a consent gate: the privacy-policy prompt stays visible until the user taps get-start.
 * The tap stores "privacycheck" as true in the SharedPreferences file named after the package. On
 * later launches that flag hides the prompt, and SplashWait waits three seconds off the UI thread.
 * Both paths end in startActionToNextScreen, which replaces this screen with SplashScreen.
 */
package com.tornetro.fakecallme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyActivity extends Activity {

	RelativeLayout privacyLayout;
	TextView privacytext;
	WebView web;
	Button getstart;
	ImageView ivimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);

		privacytext = findViewById(R.id.myprivacytext);
		SharedPreferences prefs = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);

		getstart = findViewById(R.id.getstart);
		privacyLayout = findViewById(R.id.privacyLayout);
		privacyLayout.setVisibility(View.GONE);

		privacytext.setClickable(true);
		privacytext.setMovementMethod(LinkMovementMethod.getInstance());
		// The anchor becomes tappable only because LinkMovementMethod is set on the TextView
		// above.
		String text = "By continuing I agree to the <a href='"
				+ getResources().getString(R.string.privacy_url)
				+ "'> Privacy Policy</a>";
		privacytext.setText(Html.fromHtml(text));

		boolean agreedToTerms = prefs.getBoolean("privacycheck", false);

		if (agreedToTerms) {
			SplashWait wait = new SplashWait();
			// On Honeycomb (API 11) and up, the pool executor keeps the wait off the serial default queue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				wait.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				wait.execute();
		} else {
			privacyLayout.setVisibility(View.VISIBLE);

		}

		getstart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = getSharedPreferences(
						getPackageName(), Context.MODE_PRIVATE).edit();
				editor.putBoolean("privacycheck", true);
				// commit writes to disk synchronously, so the flag is stored before this screen
				// finishes.
				editor.commit();
				startActionToNextScreen();
			}
		});

	}

	private void startActionToNextScreen() {
		// Finishing before the start removes this screen from the back stack, so back from
		// SplashScreen does not return here.
		finish();
		Intent intent = new Intent(PrivacyActivity.this, SplashScreen.class);
		startActivity(intent);

	}

	/**
	 * getPreferences uses this activity's own preferences file, not the package-named file that
	 * onCreate reads. A "privacycheck" key written here does not change the gate.
	 */
	public void putBooleanInPreferences(boolean bool, String key) {
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putBoolean(key, bool);
		editor.commit();
	}

	class SplashWait extends AsyncTask<Void, Void, String> {

		String response;

		@Override
		protected String doInBackground(Void... params) {

			try {
				// If the sleep is interrupted, the task still returns, and the app moves on early.
				Thread.sleep(3000);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so starting the next activity here is allowed.
			startActionToNextScreen();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
}
