/*
 * Shows the two ways to start: a custom caller, which opens MainActivity followed by an
 * interstitial ad, or a preset caller chosen in SelectGirlFriend. The static ctxt holds the most
 * recently created instance, so MainActivity can finish this screen through getInstance and
 * closeActivity. After each interstitial is dismissed, onAdAfterClosed loads a new one.
 */
package com.tornetro.fakecallme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class OptionScreen extends BaseActivity
{
	ImageView customBtn;
	ImageView girlFriendBtn;
	private ProgressDialog pDialog;
    boolean checkhome = false;
    static Context ctxt = null;

    public static Context getInstance(){
        return ctxt;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        ctxt = this;

		setContentView(R.layout.options);

		initAd(R.id.rootViewGroup);
		initInterstitialAd();

		customBtn = findViewById(R.id.customBtn);
		girlFriendBtn = findViewById(R.id.girlFriendBtn);

		customBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(OptionScreen.this,MainActivity.class);
				startActivity(intent);

				// startActivity only queues the launch, so the interstitial is requested while
				// MainActivity is opening.
				showInterstitialAd();
			}
		});
		girlFriendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkhome = true;
				Intent intent = new Intent(OptionScreen.this,SelectGirlFriend.class);
				startActivity(intent);
			}
		});

	}

    public void closeActivity(){
        finish();
    }

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onResume()
	{
		super.onResume();

    }

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onAdAfterClosed() {
		initInterstitialAd();
	}
}
