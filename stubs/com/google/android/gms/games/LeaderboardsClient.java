// Stand-in for the Google Play Games leaderboard service: no sign-in, no network. It keeps the
// submitted scores on this device, per leaderboard id, and answers from them, best first.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LeaderboardsClient {

	private final SharedPreferences leaderboards;

	public LeaderboardsClient(Context context) {
		leaderboards = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
	}

	public void submitScore(String leaderboardId, long score) {
		Set<String> scores = new HashSet<>(leaderboards.getStringSet(leaderboardId, new HashSet<>()));
		scores.add(Long.toString(score));
		leaderboards.edit().putStringSet(leaderboardId, scores).apply();
	}

	/**
	 * Answers synchronously, whereas the Play Games client's loadTopScores returns a Task.
	 */
	public List<Long> loadTopScores(String leaderboardId) {
		List<Long> scores = new ArrayList<>();
		for (String score : leaderboards.getStringSet(leaderboardId, new HashSet<>()))
			scores.add(Long.parseLong(score));
		scores.sort(Collections.reverseOrder());
		return scores;
	}
}
