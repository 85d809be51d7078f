/*
 * Starts LeaderboardActivity with an explicit intent that carries the high score and leaderboard
 * id. It reads the text of the view placed as the content frame's only child, and one test checks
 * both submission and listing.
 */
package com.t4t.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {

	private static String submit(int highScore, String leaderboard) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class)
				.putExtra("HIGH_SCORE", highScore).putExtra("LEADERBOARD", leaderboard);
		Activity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
		// setContentView puts the TextView as the first child of android.R.id.content.
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0)).getText().toString();
	}

	@Test
	public void submitsTheHighScoreAndShowsThatLeaderboardsScores() {
		// Submissions persist between activity instances in one test. The first and third calls
		// share an id, so the third lists 12 then 7, best first, while the second id holds only 9.
		assertEquals("Leaderboard\n7", submit(7, "CgkIwMnTyM8aEAIQAQ"));
		assertEquals("Leaderboard\n9", submit(9, "CgkIwMnTyM8aEAIQAg"));
		assertEquals("Leaderboard\n12\n7", submit(12, "CgkIwMnTyM8aEAIQAQ"));
	}
}
