package com.tornetro.fakecallme;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Screens with ads: a banner in a given view group and an interstitial that is shown once loaded.
 * Each close of the interstitial calls onAdAfterClosed.
 */
public class BaseActivity extends Activity
{
	AdView adView;
	InterstitialAd interstitialAd;

	public void initAd(int viewGroupId)
	{
		adView = new AdView(this);
		((ViewGroup)findViewById(viewGroupId)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void initInterstitialAd()
	{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				onAdAfterClosed();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitialAd()
	{
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}

	public void onAdAfterClosed()
	{
	}
}
