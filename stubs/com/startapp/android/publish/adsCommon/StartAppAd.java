// Stand-in for the StartApp interstitial ad: no network; loading and showing are logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		Log.i("StartAppAd", "interstitial loaded");
	}

	public void showAd() {
		Log.i("StartAppAd", "interstitial shown");
	}
}
