// Stand-in for the ads SDK's interstitial: a plain dialog instead of a served ad. Closing the
// dialog tells the listener.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd
{
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
		new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if (listener != null)
						{
							listener.onAdClosed();
						}
					}
				}).show();
	}
}
