/*
 * Robolectric tests that reach the game screen as a user would: they launch the main screen, click
 * a mode button and start the game from the intent that click produced. judge reads the sum on
 * screen, works out the true result and clicks Right or Wrong. sleep lets real time pass and then
 * drains the main looper, because the countdown runs on its own thread and posts its ticks there.
 * The game-over window is found as the application's latest popup.
 */
package com.mitaren.matematika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.t4t.helpers.AdsHelper;
import com.t4t.helpers.LeaderboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

	/**
	 * Index 0 is mode 1. The titles and seconds arrays in the tests follow the same order.
	 */
	private static final String[] BUTTONS = { "Quick", "Freak", "Insane" };

	/** Starts the game with the intent that the main screen's button sends. */
	private static GamePlayActivity startGame(String button) {
		return startGameScreen(button).get();
	}

	/**
	 * Returns the controller rather than the activity so a test can drive pause, stop and destroy
	 * itself; setup() has already run create, start and resume.
	 */
	private static ActivityController<GamePlayActivity> startGameScreen(String button) {
		Activity main = MainActivityTest.launch().get();
		MainActivityTest.click(main, button);
		// Takes the intent the click recorded, with its OPERATOR and MODE extras, so the game
		// starts exactly as the main screen asks.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
	}

	private static String text(View view, int id) {
		// Trimming drops padding spaces so parseInt and string comparisons see only the value.
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	/** Gives the right judgement of the shown answer, or the wrong one. */
	private static void judge(GamePlayActivity game, boolean rightly) {
		View screen = game.getWindow().getDecorView();
		int num1 = Integer.parseInt(text(screen, R.id.textViewNum1));
		int num2 = Integer.parseInt(text(screen, R.id.textViewNum2));
		int answer = Integer.parseInt(text(screen, R.id.TextViewAnswer));
		// Any symbol other than +, - and x is treated as division, which truncates: 7 and 2 give
		// 3.
		int result = switch (text(screen, R.id.textViewOperator)) {
		case "+" -> num1 + num2;
		case "-" -> num1 - num2;
		case "x" -> num1 * num2;
		default -> num1 / num2;
		};
		// The click is correct when the answer's truth matches rightly. For 3 + 4 = 8 with rightly
		// true, false == true is false, so "Wrong" is clicked, which is the right judgement.
		MainActivityTest.click(game, (answer == result) == rightly ? "Right" : "Wrong");
		settle();
	}

	/** Lets the countdown's thread post its first tick, then runs what it posted. */
	private static void settle() {
		sleep(300);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interruption fails the test instead of silently cutting the wait short.
			throw new AssertionError(e);
		}
		// Runs everything queued on the paused main looper, so the posted screen updates land
		// before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		// Stays null until some popup has been shown in this test, so assertNull here means the
		// game has not ended.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void opensEachModeWithItsTitleQuestionAndBanner() {
		int[] titles = { R.drawable.quick, R.drawable.freak, R.drawable.insane };
		for (int mode = 0; mode < 3; mode++) {
			GamePlayActivity game = startGame(BUTTONS[mode]);
			// The resource id the title drawable was created from tells which mode's title is
			// shown.
			assertEquals(titles[mode], shadowOf(((ImageView) game
					.findViewById(R.id.imageViewTitle)).getDrawable()).getCreatedFromResId());
			assertEquals("0", text(game.getWindow().getDecorView(), R.id.TextViewScore));
			Typeface font = ((TextView) game.findViewById(R.id.textViewNum1)).getTypeface();
			assertNotEquals(Typeface.DEFAULT, font);
			assertEquals(font, ((TextView) game.findViewById(R.id.TextViewAnswer)).getTypeface());
			// Exactly one child means the banner was added once.
			assertEquals(1, ((ViewGroup) game.findViewById(R.id.ads)).getChildCount());
		}
	}

	@Test
	public void rightJudgementScoresAndWrongOneEndsTheGame() {
		GamePlayActivity game = startGame("Quick");
		// Past 25 points, so every operator and every number range is judged.
		for (int score = 1; score <= 30; score++) {
			judge(game, true);
			assertEquals(score + "", text(game.getWindow().getDecorView(), R.id.TextViewScore));
		}
		assertNull(popup());
		judge(game, false);
		assertTrue(popup().isShowing());
		// The final score in the popup equals the count of right judgements.
		assertEquals("30", text(popup().getContentView(), R.id.textViewScore));
	}

	@Test
	public void countdownRunsFromTheSecondQuestionByModeAndEndsTheGame() {
		String[] seconds = { "7", "4", "3" };
		for (int mode = 0; mode < 3; mode++) {
			GamePlayActivity game = startGame(BUTTONS[mode]);
			settle();
			// No countdown runs while the first question is shown.
			assertEquals("", text(game.getWindow().getDecorView(), R.id.textViewTimer));
			judge(game, true);
			assertEquals(seconds[mode], text(game.getWindow().getDecorView(), R.id.textViewTimer));
			// Quick and Freak are left with back so that their countdowns stop. Only Insane's, the
			// shortest, can end a game during the wait below.
			if (mode < 2)
				game.onBackPressed();
		}
		assertNull(popup());
		sleep(2500);
		assertTrue(popup().isShowing());
	}

	@Test
	public void gameOverKeepsTheModesBestAndOffersHomeRetryAndLeaderboard() {
		// Bests are stored under the mode number as a string. Freak is mode 2, so this preloads a
		// best of 1.
		AdsHelper.saveScore(RuntimeEnvironment.getApplication(), "2", 1);
		GamePlayActivity game = startGame("Freak");
		judge(game, false);
		View over = popup().getContentView();
		assertEquals("0", text(over, R.id.textViewScore));
		// A score of 0 leaves the stored best of 1 in place.
		assertEquals("Highest Score : 1", text(over, R.id.textViewHighScore));

		over.findViewById(R.id.imageViewRetry).performClick();
		// Retry closes the popup and restarts at 0 in the same activity.
		assertFalse(popup().isShowing());
		assertEquals("0", text(game.getWindow().getDecorView(), R.id.TextViewScore));
		judge(game, true);
		judge(game, true);
		judge(game, false);
		over = popup().getContentView();
		// Two right judgements give 2, which beats 1, so the new best is both shown and saved.
		assertEquals("Highest Score : 2", text(over, R.id.textViewHighScore));
		assertEquals(2, AdsHelper.getScore(game, "2"));

		over.findViewById(R.id.imageViewLeaderboard).performClick();
		Intent leaderboard = shadowOf(game).getNextStartedActivity();
		assertEquals(LeaderboardActivity.class.getName(),
				leaderboard.getComponent().getClassName());
		assertEquals(2, leaderboard.getIntExtra("HIGH_SCORE", 0));
		// The leaderboard id is the one tied to the Freak mode.
		assertEquals("CgkIwMnTyM8aEAIQAg", leaderboard.getStringExtra("LEADERBOARD"));

		over.findViewById(R.id.imageViewHome).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backOrDestroyStopsTheCountdown() {
		GamePlayActivity game = startGame("Insane");
		judge(game, true);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		sleep(1500);
		// The timer still reads 3 after 1.5 seconds, so no tick ran after back.
		assertEquals("3", text(game.getWindow().getDecorView(), R.id.textViewTimer));
		MainActivityTest.assertInterstitialShown();

		// Rotation or the system destroys the screen while a question is timed.
		ActivityController<GamePlayActivity> screen = startGameScreen("Insane");
		judge(screen.get(), true);
		screen.pause().stop().destroy();
		sleep(2500);
		// No popup after 2.5 seconds means the countdown did not outlive the destroyed screen.
		assertNull(popup());
	}
}
