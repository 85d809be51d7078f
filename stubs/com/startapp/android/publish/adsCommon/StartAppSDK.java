// Stand-in for the StartApp ad SDK's setup: no network; it only logs.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	/**
	 * returnAds is ignored; the real SDK uses it to enable return ads.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "stand-in initialised for " + appId);
	}
}
