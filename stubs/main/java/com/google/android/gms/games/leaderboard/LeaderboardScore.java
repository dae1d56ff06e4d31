// Stand-in for Google Play Games (not served here): a player's leaderboard entry.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();
}
