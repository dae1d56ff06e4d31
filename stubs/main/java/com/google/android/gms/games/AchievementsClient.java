// Stand-in for Google Play Games (not served here): unlocks have no service to reach and are dropped,
// like the real fire-and-forget unlock offline.
package com.google.android.gms.games;

public class AchievementsClient {
    public void unlock(String id) {
    }
}
