// Stand-in for Google Mobile Ads (not served here): the reward handed to onRewarded. Its type and
// amount are set per ad unit on the ad server and the project reads neither, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
