/*
 * Tests for the launcher screen, plus static helpers that GamePlayActivityTest also uses:
 * launching from the manifest, clicking by visible text, and checking the store intent and the
 * last ad log. Mode bests are preloaded through AdsHelper under the keys "1" to "3", and each
 * check reads what the screen shows or which intent it started.
 */
package com.mitaren.matematika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.t4t.helpers.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the launcher activity as Android would, from the manifest's launch intent. */
	static ActivityController<? extends Activity> launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mitaren.matematika");
		// Fails here first if the manifest's launcher entry stops naming MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	/** Clicks the button that shows the given word, as a user would. */
	static void click(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<>();
		// Matching is a case-insensitive containment test, so a word that appears inside another
		// label finds more than one view.
		activity.getWindow().getDecorView().findViewsWithText(found, word,
				View.FIND_VIEWS_WITH_TEXT);
		// The word doubles as the failure message, naming the label whose search went wrong.
		assertEquals(word, 1, found.size());
		found.get(0).performClick();
	}

	static void assertStoreOpened(Activity activity) {
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The expected URI is the one AdsHelper.onRateAppClick builds from this package name.
		assertEquals("market://details?id=com.mitaren.matematika", rate.getDataString());
	}

	static void assertInterstitialShown() {
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("StartAppAd");
		// Only the last StartAppAd log line counts, so earlier "loaded" lines do not matter. With
		// no lines logged, get throws.
		assertEquals("interstitial shown", ads.get(ads.size() - 1).msg);
	}

	@Test
	public void startsFromTheLauncherFullScreenWithTheHighScore() {
		Activity activity = launch().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// With no saved scores, getScore gives 0 for every mode.
		assertEquals("Highest Score : 0", ((TextView) activity
				.findViewById(R.id.textViewHighScore)).getText().toString());
	}

	@Test
	public void showsTheBestOfTheModesScoresOnEveryReturn() {
		ActivityController<? extends Activity> controller = launch();
		AdsHelper.saveScore(controller.get(), "1", 4);
		AdsHelper.saveScore(controller.get(), "2", 9);
		AdsHelper.saveScore(controller.get(), "3", 6);
		// Pausing and resuming makes the screen read the scores again; the best of 4, 9 and 6 is
		// 9.
		controller.pause().resume();
		assertEquals("Highest Score : 9", ((TextView) controller.get()
				.findViewById(R.id.textViewHighScore)).getText().toString());
	}

	@Test
	public void eachPlayButtonStartsItsMode() {
		Activity activity = launch().get();
		String[] buttons = { "Quick", "Freak", "Insane" };
		// Mode numbers 1 to 3 follow the button order, and every mode asks for the "random"
		// operator.
		for (int mode = 1; mode <= 3; mode++) {
			click(activity, buttons[mode - 1]);
			Intent game = shadowOf(activity).getNextStartedActivity();
			assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
			assertEquals("random", game.getStringExtra("OPERATOR"));
			assertEquals(mode, game.getIntExtra("MODE", 0));
		}
	}

	@Test
	public void rateButtonOpensTheStorePage() {
		Activity activity = launch().get();
		click(activity, "Rate");
		assertStoreOpened(activity);
	}

	@Test
	public void menuRatesRefreshesAndExits() {
		Activity activity = launch().get();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(3, menu.size());
		activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
		assertStoreOpened(activity);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
		// Refresh starts MainActivity anew.
		assertEquals(MainActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.action_exit));
		// Exit sends the user to the home screen with ACTION_MAIN and CATEGORY_HOME.
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void backClosesAndShowsAnInterstitial() {
		Activity activity = launch().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertInterstitialShown();
	}
}
