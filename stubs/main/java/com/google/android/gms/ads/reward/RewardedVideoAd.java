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
        post(0);
    }

    /** Posts callback number step, from 0 (opened) to 4 (closed); each one posts the next. */
    private void post(final int step) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (step) {
                    case 0:
                        listener.onRewardedVideoAdOpened();
                        break;
                    case 1:
                        listener.onRewardedVideoStarted();
                        break;
                    case 2:
                        listener.onRewarded(new RewardItem() {
                        });
                        break;
                    case 3:
                        listener.onRewardedVideoCompleted();
                        break;
                    default:
                        listener.onRewardedVideoAdClosed();
                        return;
                }
                post(step + 1);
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
