/*
 * Home screen: each play button starts the quiz with the random operator and one of three modes.
 * onResume shows the best score saved across all modes. Ads and sounds go through AdsHelper. The
 * options menu offers rating in the store, opening this screen again, and going to the launcher.
 */
package com.mitaren.matematika;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.t4t.helpers.AdsHelper;

public class MainActivity extends Activity {

	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is initialised before any layout is inflated.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AdsHelper.initializeAds(this);
		setContentView(R.layout.activity_main);
	}

	/**
	 * The three play handlers differ only in the MODE extra; all pass the random operator, so
	 * GamePlayActivity draws a new operator for each question.
	 */
	public void onQuickPlayClick(View view) {
		AdsHelper.playClickSound(this);
		Intent intent = new Intent(this, GamePlayActivity.class);
		intent.putExtra("OPERATOR", GamePlayActivity.OPERATOR_RANDOM);
		intent.putExtra("MODE", GamePlayActivity.MODE_QUICK);
		startActivity(intent);
		// Called right after startActivity so that the transition applies to this launch.
		overridePendingTransition(0, R.anim.slide_left);
		
	}
	public void onInsanePlayClick(View view) {
		AdsHelper.playClickSound(this);
		Intent intent = new Intent(this, GamePlayActivity.class);
		intent.putExtra("OPERATOR", GamePlayActivity.OPERATOR_RANDOM);
		intent.putExtra("MODE", GamePlayActivity.MODE_INSANE);
		startActivity(intent);
		overridePendingTransition(0, R.anim.slide_left);
		
	}

	public void onFreakPlayClick(View view) {
		AdsHelper.playClickSound(this);
		Intent intent = new Intent(this, GamePlayActivity.class);
		intent.putExtra("OPERATOR", GamePlayActivity.OPERATOR_RANDOM);
		intent.putExtra("MODE", GamePlayActivity.MODE_FREAK);
		startActivity(intent);
		overridePendingTransition(0, R.anim.slide_left);
		
	}

	public void onRateClick(View view) {
		AdsHelper.playClickSound(this);
		AdsHelper.onRateAppClick(this);

	}

	@Override
	protected void onResume() {
		// Reread on every return so a score set during a game shows at once; the best of the
		// scores saved under each mode number.
		super.onResume();
		int highScore = 0;
		for (int mode = GamePlayActivity.MODE_QUICK; mode <= GamePlayActivity.MODE_INSANE; mode++)
			highScore = Math.max(highScore, AdsHelper.getScore(this, mode + ""));
		((TextView) findViewById(R.id.textViewHighScore))
				.setText("Highest Score : "
						+ highScore);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdsHelper.showInterstitialAds(this);
	}

	// overflow menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_rate:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme opens this app's store page by package name; startActivity throws
			// if nothing on the device handles it.
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
			break;
		case R.id.action_refresh:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.action_exit:
			// The home intent brings the launcher to the front without finishing this activity.
			Intent actionExit = new Intent(Intent.ACTION_MAIN);
			actionExit.addCategory(Intent.CATEGORY_HOME);
			actionExit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(actionExit);
			break;
		default:
			break;
		}
		// Returns true for every item, including unknown ones, so all are treated as handled.
		return true;
	}

}
