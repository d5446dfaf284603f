package com.tornetro.fakecallme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shown after the privacy consent. It opens OptionScreen after a short wait and stays below it
 * until MainActivity closes it through getInstance.
 */
public class SplashScreen extends Activity
{
	static Context ctxt = null;

	public static Context getInstance()
	{
		return ctxt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ctxt = this;
		setContentView(R.layout.splash);

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				startActivity(new Intent(SplashScreen.this, OptionScreen.class));
			}
		}, 2000);
	}

	public void closeActivity()
	{
		finish();
	}
}
