/*
 * Reads the leaderboard id and high score from the starting intent, submits the score, then lists
 * that leaderboard's scores under a heading in one TextView that fills the screen.
 */
package com.t4t.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.games.LeaderboardsClient;

/**
 * Submits HIGH_SCORE to the LEADERBOARD leaderboard and shows that leaderboard's scores.
 */
public class LeaderboardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String leaderboardId = getIntent().getStringExtra("LEADERBOARD");
		LeaderboardsClient leaderboards = new LeaderboardsClient(this);
		// A missing HIGH_SCORE extra submits 0. Submitting before loading puts the new score in
		// the list shown.
		leaderboards.submitScore(leaderboardId,
				getIntent().getIntExtra("HIGH_SCORE", 0));
		TextView scores = new TextView(this);
		scores.setText("Leaderboard");
		for (long score : leaderboards.loadTopScores(leaderboardId))
			scores.append("\n" + score);
		setContentView(scores);
	}
}
