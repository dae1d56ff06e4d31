// Stand-in for Google Mobile Ads (not served here): a rewarded video that loads when asked and, when
// shown, plays through at once: opened, started, rewarded, completed, closed. Each callback is one
// message posted to the main looper; destroy() drops the listener and any callbacks still pending.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless a video is loaded; a shown video is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardItem reward = new RewardItem() {
        };
        post(new Runnable[]{
                () -> listener.onRewardedVideoAdOpened(),
                () -> listener.onRewardedVideoStarted(),
                () -> listener.onRewarded(reward),
                () -> listener.onRewardedVideoCompleted(),
                () -> listener.onRewardedVideoAdClosed()
        }, 0);
    }

    private void post(final Runnable[] steps, final int index) {
        if (index == steps.length) {
            return;
        }
        handler.post(() -> {
            if (listener != null) {
                steps[index].run();
                post(steps, index + 1);
            }
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loading = false;
        loaded = false;
    }
}
