// Stand-in for Google Play Games (not served here): leaderboard calls; loads fail (no service),
// submitted scores have nowhere to go and are dropped, like the real fire-and-forget submit offline.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        return GamesClient.notConnected();
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return GamesClient.notConnected();
    }
}
