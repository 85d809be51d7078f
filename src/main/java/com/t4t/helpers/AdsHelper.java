/*
 * Static helpers that screens call directly. Scores are ints in the default shared preferences
 * under a key the caller chooses. Sounds use the system's stock key effects. Rating opens this
 * package's store page, and each ad call builds a new ad object.
 */
package com.t4t.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Scores kept in the app's preferences, the click and error sounds, the store page and the ads.
 */
public class AdsHelper {

	public static int getScore(Context context, String key) {
		// A key that was never saved reads as 0, so a fresh install starts every mode's best at 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public static void saveScore(Context context, String key, int score) {
		// apply() updates the in-memory preferences at once and writes to disk later, so a
		// getScore call right after sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(key, score).apply();
	}

	public static void playClickSound(Activity activity) {
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	public static void playWrongSound(Activity activity) {
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.playSoundEffect(AudioManager.FX_KEYPRESS_INVALID);
	}

	public static void onRateAppClick(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void initializeAds(Activity activity) {
		new StartAppAd(activity).loadAd();
	}

	public static void showInterstitialAds(Activity activity) {
		new StartAppAd(activity).showAd();
	}

	/**
	 * The container must be a ViewGroup, or the cast throws; each call adds one more banner.
	 */
	public static void showBannerAds(Activity activity, View container) {
		((ViewGroup) container).addView(new Banner(activity));
	}
}
