/*
 * Runs one timed arithmetic quiz. Each question shows two operands, an operator and one candidate
 * answer, and the player taps whether that answer is right or wrong. onCreate reads the operator
 * and mode from the launching intent, then calls generateQuestion. generateQuestion builds the
 * numbers, picks which answer to show and calls reStartTimer. Each correct tap cancels the timer,
 * adds a point and loops back to generateQuestion. A wrong tap or an expired countdown leads to
 * showGameOverPopup, which stores a best score for each mode and offers home, retry or
 * leaderboard.
 */
package com.mitaren.matematika;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.t4t.helpers.AdsHelper;
import com.t4t.helpers.LeaderboardActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GamePlayActivity extends Activity {

	private int score;
	private int num1;
	private int num2;
	private int num3;
	private int rightAnswer;
	private int wrongAnswer;
	/**
	 * Current operator symbol; in random mode it is replaced before every question.
	 */
	private String operator;
	/**
	 * True when the shown answer must be judged correct; both tap handlers read it.
	 */
	private boolean isRightAnswer;
	private boolean isRandom;
	/**
	 * Seconds left on the countdown, shown and lowered on the UI thread.
	 */
	private int remainingTime;
	private Timer timer;
	private Typeface scoreTypeface;
	public static final String OPERATOR_PLUS = "+";
	public static final String OPERATOR_MINUS = "-";
	public static final String OPERATOR_MULTIPLY = "x";
	public static final String OPERATOR_DIVIDE = "/";
	public static final String OPERATOR_RANDOM = "random";
	public static final int MODE_QUICK = 1;
	public static final int MODE_FREAK = 2;
	public static final int MODE_INSANE = 3;
	/**
	 * One of the MODE_ values from the intent, and also the key under which the best score is
	 * saved.
	 */
	private int gameMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		scoreTypeface = Typeface.createFromAsset(getAssets(), "score.ttf");
		setContentView(R.layout.gameplay_screen);
		AdsHelper.showBannerAds(this, findViewById(R.id.ads));

		Intent intent = getIntent();
		operator = intent.getStringExtra("OPERATOR");
		gameMode = intent.getIntExtra("MODE", 0);
		if (gameMode == MODE_QUICK)
			((ImageView) findViewById(R.id.imageViewTitle))
					.setImageResource(R.drawable.quick);
		else if (gameMode == MODE_FREAK)
			((ImageView) findViewById(R.id.imageViewTitle))
					.setImageResource(R.drawable.freak);
		else if (gameMode == MODE_INSANE)
			((ImageView) findViewById(R.id.imageViewTitle))
					.setImageResource(R.drawable.insane);
		// operator must be non-null here; random mode is set once, and a real operator is then
		// drawn for each question.
		if (operator.equals(OPERATOR_RANDOM))
			isRandom = true;
		generateQuestion();

	}

	// generate the numbers and operation and show them to the user with the right
	// or wrong answer
	private void generateQuestion() {

		if (isRandom) {
			operator = getRandomOperator();
		}

		// get the random number according to the score
		num1 = getRandomNumber();
		num2 = getRandomNumber();
		num3 = getRandomNumber();

		// arrange for proper division
		if (num1 < num2) {
			int temp = num1;
			num1 = num2;
			num2 = temp;
		}
		// Division is made exact: num2 is halved (minimum 1) and num1 becomes a multiple of it,
		// e.g. raw num2 7 gives 3, a draw of 9 halves to 4, so num1 = 12 and the right answer is
		// 4.
		if (operator.equals(OPERATOR_DIVIDE)) {
			num2 = num2 / 2;
			if (num2 == 0)
				num2 = num2 + 1;
			num1 = num2 * (getRandomNumber() / 2);
			num3 = num3 / 2;
			if (num3 == 0)
				num3 = num3 + 1;
			// num1 % num3 lies in 0..num3-1, so num3 ends in 1..num3 and is never zero; e.g. num1
			// = 12 and num3 = 5 give 12 % 5 = 2, so num3 = 3 and the wrong answer is 4.
			num3 = num3 - num1 % num3;
		}

		// calculate the right and the wrong answer
		rightAnswer = getAnswer(num1, num2);
		wrongAnswer = getAnswer(num1, num3);

		// The parity of a scaled random draw acts as a coin flip between showing the right or the
		// wrong answer.
		if ((int) (Math.random() * 10000000) % 2 == 0)
			isRightAnswer = true;
		else
			isRightAnswer = false;

		// set the question with the answer to the view
		((TextView) findViewById(R.id.textViewNum1)).setTypeface(scoreTypeface);
		((TextView) findViewById(R.id.textViewNum1)).setText(" " + num1 + " ");
		((TextView) findViewById(R.id.textViewNum2)).setTypeface(scoreTypeface);
		((TextView) findViewById(R.id.textViewNum2)).setText(" " + num2 + " ");
		((TextView) findViewById(R.id.textViewOperator)).setText(operator);
		((TextView) findViewById(R.id.TextViewAnswer))
				.setTypeface(scoreTypeface);
		if (isRightAnswer)
			((TextView) findViewById(R.id.TextViewAnswer))
					.setText(rightAnswer + " ");
		else
			((TextView) findViewById(R.id.TextViewAnswer))
					.setText(wrongAnswer + " ");
		// if both answer are exactly equal
		if (rightAnswer == wrongAnswer)
			isRightAnswer = true;
		// The countdown restarts for each question, after the views are updated.
		reStartTimer();
		((TextView) findViewById(R.id.TextViewScore)).setText(score + "");
	}

	// restart the timer according to the game mode
	private void reStartTimer() {

		// Quick allows 7 seconds, freak 4 and insane 3; any other mode leaves remainingTime
		// unchanged.
		if (gameMode == MODE_QUICK)
			remainingTime = 7;
		else if (gameMode == MODE_FREAK)
			remainingTime = 4;
		else if (gameMode == MODE_INSANE)
			remainingTime = 3;
		timer = new Timer();
		// With score 0, as on the first question and after a retry, no task is scheduled, so that
		// question has no time limit.
		if (score != 0)
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, and views may only be changed on the
					// UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							((TextView) findViewById(R.id.textViewTimer))
									.setText(remainingTime-- + "");
							// The post-decrement shows the value and then lowers it: quick mode
							// shows 7 down to 1 at one-second steps, and after 1 the value reaches
							// 0 and the game ends.
							if (remainingTime == 0) {
								timer.cancel();
								// call game over popup method
								showGameOverPopup();
							}
						}
					});
				}
			}, 0, 1000);

	}

	private void showGameOverPopup() {

		// Also reached from the timer task, which has already cancelled; cancelling a Timer again
		// has no effect.
		timer.cancel();
		// Roughly one game over in three shows an interstitial.
		if ((int) (Math.random() * 10000000) % 3 == 1)
			AdsHelper.showInterstitialAds(this);
		// Saving first lets the high-score text below show a score that was just beaten.
		isHighScore();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.game_over, null);
		view.findViewById(R.id.imageViewLeaderboard).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.textViewHighScore)).setText("Highest Score : "
				+ AdsHelper.getScore(this, gameMode + ""));
		((TextView) view.findViewById(R.id.textViewScore))
				.setTypeface(scoreTypeface);
		((TextView) view.findViewById(R.id.textViewScore)).setText(" " + score
				+ " ");

		final PopupWindow gameOverPopup = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameOverPopup.setFocusable(true);
		gameOverPopup.setAnimationStyle(R.style.Animation);
		gameOverPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.imageViewHome).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						gameOverPopup.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_right);
					}
				});
		view.findViewById(R.id.imageViewRetry).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						gameOverPopup.dismiss();
						// Resetting to 0 before generateQuestion means the new question uses the
						// smallest number range and has no countdown.
						score = 0;
						generateQuestion();
					}
				});
		view.findViewById(R.id.imageViewLeaderboard).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Quick and freak have their own board IDs; any other mode uses this one.
						String leaderboardId = "CgkIwMnTyM8aEAIQAw";
						if (gameMode == MODE_QUICK)
							leaderboardId = "CgkIwMnTyM8aEAIQAQ";
						else if (gameMode == MODE_FREAK)
							leaderboardId = "CgkIwMnTyM8aEAIQAg";
						Intent intent = new Intent(GamePlayActivity.this,
								LeaderboardActivity.class);
						intent.putExtra("HIGH_SCORE", AdsHelper.getScore(
								GamePlayActivity.this, gameMode + ""));
						intent.putExtra("LEADERBOARD", leaderboardId);
						startActivity(intent);
					}
				});

	}

	// method to check the entered score is higher than saved score
	public boolean isHighScore() {
		// Scores are stored per mode, keyed by the mode number as text; only a strictly higher
		// score overwrites.
		if (AdsHelper.getScore(this, gameMode + "") < score) {
			AdsHelper.saveScore(this, gameMode + "", score);
			return true;
		}
		return false;
	}

	// when user click the right answer button
	public void onRightClick(View view) {
		// The shown answer was right, so this tap scores; the running timer is cancelled before
		// generateQuestion creates a new one.
		if (isRightAnswer) {
			AdsHelper.playClickSound(this);
			timer.cancel();
			score++;
			generateQuestion();
		}

		else {
			AdsHelper.playWrongSound(this);
			showGameOverPopup();
		}
	}

	public void onWrongClick(View view) {
		// Mirrors onRightClick: tapping "wrong" scores only when the shown answer was the wrong
		// one.
		if (!isRightAnswer) {
			AdsHelper.playClickSound(this);
			timer.cancel();
			score++;
			generateQuestion();
		}

		else {
			AdsHelper.playWrongSound(this);
			showGameOverPopup();
		}
	}

	// method to compute the result of the current operator
	private int getAnswer(int i1, int i2) {
		// Integer arithmetic: division truncates, and an unknown operator yields 0.
		if (operator.equals(OPERATOR_PLUS))
			return i1 + i2;
		if (operator.equals(OPERATOR_MINUS))
			return i1 - i2;
		if (operator.equals(OPERATOR_MULTIPLY))
			return i1 * i2;
		if (operator.equals(OPERATOR_DIVIDE)) {
			return i1 / i2;
		}
		return 0;
	}

	// method to get the random numer according to the score
	private int getRandomNumber() {
		// The range grows with score: 0..9 below 6 points, 0..19 from 6, 0..49 from 15 and 0..99
		// from 25.
		int max = 10;
		if (score >= 6)
			max = 20;
		if (score >= 15)
			max = 50;
		if (score >= 25)
			max = 100;
		// The result lies in 0..max-1.
		return (int) (Math.random() * 10000000) % max;
	}

	// get the random operator only when random mode selected
	private String getRandomOperator() {
		// Maps 0 to plus, 1 to minus, 2 to divide and 3 to multiply; it also sets the field as
		// well as returning it.
		int op = (int) (Math.random() * 10000000) % 4;
		switch (op) {
		case 0:
			operator = OPERATOR_PLUS;
			break;
		case 1:
			operator = OPERATOR_MINUS;
			break;
		case 2:
			operator = OPERATOR_DIVIDE;
			break;
		default:
			operator = OPERATOR_MULTIPLY;
		}
		return operator;
	}

	// when android back button is pressed to kill the timer
	@Override
	public void onBackPressed() {
		// Stops pending ticks, so no game-over popup appears after leaving.
		if (timer != null)
			timer.cancel();
		super.onBackPressed();
		AdsHelper.showInterstitialAds(this);
	}

	// when the screen is destroyed, as on rotation, to kill the timer
	@Override
	protected void onDestroy() {
		// Without cancelling, the Timer thread would keep posting ticks to a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
}
