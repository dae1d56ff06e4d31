/*
 * Hosts the libGDX game in an Android activity and drives its ads: a rewarded video and a list of
 * interstitial wrappers are set up in onCreate before the game is initialized. Game code calls
 * showInterstitial with an ADS_TYPE_* code, which is kept in selectedAdType. Whether an
 * interstitial is shown and later closed, or skipped, the matching listener then posts a
 * next-level, retry or menu event on MainThreadBus. A rewarded video credits pending coins and
 * marks the current level as video-watched. startNextLevel replaces this activity with a fresh one
 * and uses restartActivity to keep onPause and onDestroy from pausing or destroying the ad a
 * second time.
 */
package com.jalsario.catapult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.ads.AdmobWrapper;
import com.jalsario.catapult.ads.AdsWrapper;
import com.jalsario.catapult.ads.OnAdClosedListener;
import com.jalsario.catapult.core.NuttyGame;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.dialogs.RewardedVideoDialog;
import com.jalsario.catapult.events.MenuClickEvent;
import com.jalsario.catapult.events.RetryLevelEvent;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.events.StartNextLevelEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.RemoteConfig;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.ArrayList;

public class AndroidLauncher extends AndroidApplication {

    /**
     * Ad-type codes passed to showInterstitial and kept in selectedAdType; ADS_TYPE_NONE means no
     * action waits on an interstitial close, and all six shop codes lead to the menu event.
     */
    public static final int ADS_TYPE_NONE = 10;
    public static final int ADS_TYPE_NEXT_LEVEL = 22;
    public static final int ADS_TYPE_SHOP_UPGRADE = 23;
    public static final int ADS_TYPE_SHOP_CHARACTER = 24;
    public static final int ADS_TYPE_SHOP_EQUIPMENT = 25;
    public static final int ADS_TYPE_SHOP_SHOP = 26;
    public static final int ADS_TYPE_RETRY_LEVEL = 27;
    public static final int ADS_TYPE_SHOP_MAP = 28;
    public static final int ADS_TYPE_SHOP_ACHIEVE = 29;

    private static final String EXTRA_LEVEL = "Level";
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Each of these three listeners only posts an event on MainThreadBus; they are invoked with a
     * null view, so the view argument must stay unused.
     */
    private View.OnClickListener startNextLevelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainThreadBus.getInstance().post(new StartNextLevelEvent());
        }
    };


    private View.OnClickListener retryLevelOrGameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainThreadBus.getInstance().post(new RetryLevelEvent());
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Carries the pending ad type so the menu handler can tell which shop screen was asked
            // for.
            MainThreadBus.getInstance().post(new MenuClickEvent(selectedAdType));
        }
    };

    /**
     * Set by startNextLevel so the lifecycle callbacks of the closing instance leave the already
     * paused and destroyed rewarded ad alone.
     */
    private boolean restartActivity;
    /**
     * Ad type whose follow-up action waits on an interstitial; saved in onSaveInstanceState and
     * restored in onCreate so the action survives recreation. Its default of 0 matches no case, so
     * a close event does nothing until showInterstitial sets it.
     */
    private int selectedAdType;
    public static final String SELECTED_AD_TYPE = "selectedAdType";
    private NuttyGame currentGame;
    /**
     * Either "AirShip" or a "New"/"Old" tag set in showRewardedVideo; onRewarded reads it to
     * decide whether to credit coins and to label analytics.
     */
    private String showRewardedAdFor;

    // ad units for release
    public static final String SCENARIO_C1_ADMOB = "YOUR_ADMOB_SCENARIO_C1_UNIT_ID";
    /**
     * Tried in list order by showInterstitial, and the first loaded one is shown.
     */
    public static final String SCENARIO_C2_ADMOB = "YOUR_ADMOB_SCENARIO_C2_UNIT_ID";
    public static final String SCENARIO_C3_ADMOB = "YOUR_ADMOB_SCENARIO_C3_UNIT_ID";


    /**
     * Level read from the launching intent; null when newIntent was given no level.
     */
    private Level level;
    private ArrayList<AdsWrapper> interstitialAdsList;

    /**
     * Marks the stored record of the current level as video-watched; called just before a rewarded
     * video is shown, and does nothing without a level.
     */
    private void updateLevelInfo() {
        if(level != null) {
            UserLevel userLevel = DataManager.getInstance().getLevelById(level.getLevel());
            userLevel.setVideoWatched(true);
            DataManager.getInstance().saveLevel(userLevel);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back to the main menu rather than only finishing: clears the in-game flag, stops
        // the music and starts MainActivity with case 0.
        super.onBackPressed();
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.stopBackgroundSound();
        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.putExtra("case", 0);
        startActivity(mainActivity);
    }

    /**
     * The level is attached as a Parcelable extra only when not null, and onCreate reads it back
     * under the same EXTRA_LEVEL key.
     */
    public static Intent newIntent(Context packageContext, Level chosenLevel) {
        Intent intent = new Intent(packageContext, AndroidLauncher.class);
        if (chosenLevel != null) {
            intent.putExtra(EXTRA_LEVEL, chosenLevel);
        }
        return intent;
    }

    /**
     * Creates the rewarded video with its listener and starts loading it, then builds the
     * interstitial wrappers, which all share one close listener routing to
     * handleInterstitialClosed.
     */
    private void initAds() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            // Set by onRewarded and checked in onRewardedVideoAdClosed to tell a finished reward
            // from an early close; reset whenever a video starts.
            private boolean isRewarded = false;

            @Override
            public void onRewardedVideoAdLoaded() {
                // Lets the UI refresh its rewarded-video button now that an ad is ready.
                MainThreadBus.getInstance().post(new RewardedVideoStatusChanged());
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SoundUtils.stopBackgroundSound();
            }

            @Override
            public void onRewardedVideoStarted() {
                SoundUtils.stopBackgroundSound();
                isRewarded = false;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // After a reward only RewardVideoEndedEvent is posted; after a close without
                // reward the button state is refreshed and a new video is loaded.
                if (isRewarded) {
                    isRewarded = false;
                    MainThreadBus.getInstance().post(new RewardVideoEndedEvent());
                } else {
                    MainThreadBus.getInstance().post(new RewardedVideoStatusChanged()); //need to update rewarded menu button
                    requestNewVideoAds();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Analytics.logEvent("AdsNew", "Rewarded Finished");
                Analytics.logEvent("AdsDialogs", "Rewarded Finished " + showRewardedAdFor);
                // Except for the "AirShip" placement, the coins held in preferences are moved into
                // DataManager and the preference reset to 0, so the same amount is not credited
                // twice.
                if (!"AirShip".equals(showRewardedAdFor)) {
                    int videoCoins = PreferenceUtils.getInstance().getCoins();
                    DataManager.getInstance().addCoins(videoCoins);
                    PreferenceUtils.getInstance().setCoins(0);
                }
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        requestNewVideoAds();

        OnAdClosedListener adClosedListener = new OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                handleInterstitialClosed();
            }
        };

        interstitialAdsList = new ArrayList<>();

        interstitialAdsList.add(new AdmobWrapper(SCENARIO_C1_ADMOB, "Admob 5", adClosedListener));
        interstitialAdsList.add(new AdmobWrapper(SCENARIO_C2_ADMOB, "Admob 1", adClosedListener));
        interstitialAdsList.add(new AdmobWrapper(SCENARIO_C3_ADMOB, "Admob realtime", adClosedListener));

    }

    public void requestNewVideoAds() {
        rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID", new AdRequest.Builder().build());
    }

    public boolean isRewardedVideoAvailable() {
        return rewardedVideoAd.isLoaded();
    }

    /**
     * Shows the video only when one is loaded, otherwise a toast; the placement tag is stored
     * before show() so onRewarded can read it. Example: place "AirShip" keeps that tag, while any
     * other place becomes "New" when RewardedVideoDialog.isUserBlocked returns true and "Old"
     * otherwise.
     */
    public void showRewardedVideo(String place) {
        if (rewardedVideoAd.isLoaded()) {
            updateLevelInfo();
            Analytics.logEvent("AdsNew", "Total");
            Analytics.logEvent("AdsNew", "Rewarded Showed", new Analytics.Params("place", place));
            if ("AirShip".equals(place)) showRewardedAdFor = place;
            else showRewardedAdFor = RewardedVideoDialog.isUserBlocked(this) ? "New" : "Old";
            Analytics.logEvent("AdsDialogs", "Rewarded Showed " + showRewardedAdFor, new Analytics.Params("place", place));
            rewardedVideoAd.show();
        } else {
            Toast.makeText(getContext(), R.string.cant_load_video, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Skipped during a level restart because startNextLevel has already paused the ad.
        if (!restartActivity)
            rewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Runs the deferred action for selectedAdType once an interstitial closes, then resets it to
     * ADS_TYPE_NONE so a repeated close event does nothing; unknown codes return without
     * resetting.
     */
    private void handleInterstitialClosed() {
        if (selectedAdType == ADS_TYPE_NONE) {
            return;
        }
        View.OnClickListener onClickListener;
        switch (selectedAdType) {
            case ADS_TYPE_NEXT_LEVEL:
                onClickListener = startNextLevelListener;
                break;

            case ADS_TYPE_RETRY_LEVEL:
                onClickListener = retryLevelOrGameListener;
                break;

            case ADS_TYPE_SHOP_UPGRADE:
            case ADS_TYPE_SHOP_CHARACTER:
            case ADS_TYPE_SHOP_EQUIPMENT:
            case ADS_TYPE_SHOP_SHOP:
            case ADS_TYPE_SHOP_MAP:
            case ADS_TYPE_SHOP_ACHIEVE:
                onClickListener = menuClickListener;
                break;
            default:
                return;
        }
        if(onClickListener != null) onClickListener.onClick(null);
        selectedAdType = ADS_TYPE_NONE;
    }

    /**
     * A countdown in preferences drops by one on each call; when it reaches 0 or below, the
     * network is up and a wrapper is loaded, that ad is shown, the countdown reset to the remote
     * interval, and the action runs later from handleInterstitialClosed, otherwise the action runs
     * at once. Example: interval 4 and stored 1 gives 0, so an ad shows and 4 is stored; the next
     * three calls store 3, 2, 1 and act directly. With no ad loaded the countdown stays at or
     * below 0, so the next call tries again.
     */
    public void showInterstitial(int adType) {
        selectedAdType = adType;
        View.OnClickListener onClickListener = null;
        switch (adType) {
            case ADS_TYPE_NEXT_LEVEL:
                onClickListener = startNextLevelListener;
                break;
            case ADS_TYPE_RETRY_LEVEL:
                onClickListener = retryLevelOrGameListener;
                break;
            case ADS_TYPE_SHOP_UPGRADE:
            case ADS_TYPE_SHOP_CHARACTER:
            case ADS_TYPE_SHOP_EQUIPMENT:
            case ADS_TYPE_SHOP_SHOP:
            case ADS_TYPE_SHOP_MAP:
            case ADS_TYPE_SHOP_ACHIEVE:
                onClickListener = menuClickListener;
                break;
            default:
                // Unknown codes return here, before the countdown is read or stored.
                return;
        }

        int interstitialBound = RemoteConfig.getInstance().getInterstitialInterval();
        // An interval of 0 from remote config falls back to 4.
        if (interstitialBound == 0) interstitialBound = 4;
        int currentInterstitial = PreferenceUtils.getInstance().getLastInterstitial(); // get current interstitial
        --currentInterstitial;
        boolean isAdShown = false;
        if (currentInterstitial <= 0 && App.getInstance().isNetworkAvailable() && interstitialAdsList != null) {
            for (AdsWrapper ads : interstitialAdsList) {
                if (!ads.isLoaded()) continue;
                selectedAdType = adType;
                ads.show();
                isAdShown = true;
                currentInterstitial = interstitialBound;
                break;
            }

            if (!isAdShown) {
                Analytics.logEvent("AdsNew", "Interstitial No Available");
                onClickListener.onClick(null);
            }
        } else {
            onClickListener.onClick(null);
            // Reset here because no close event will follow to run the action.
            selectedAdType = ADS_TYPE_NONE;
        }

        PreferenceUtils.getInstance().setLastInterstitial(currentInterstitial);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending ad type so a recreated activity can still run the deferred action.
        outState.putInt(SELECTED_AD_TYPE, selectedAdType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBackgroundHelper.getInstance().setGame(false);
        // Registered before ads and game start; unregistered in onDestroy.
        MainThreadBus.getInstance().register(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        if(savedInstanceState != null) {
            selectedAdType = savedInstanceState.getInt(SELECTED_AD_TYPE, ADS_TYPE_NONE);
        }
        initAds();

        // May be null when the intent carried no level; it is passed to NuttyGame as is.
        level = getIntent().getParcelableExtra(EXTRA_LEVEL);
        currentGame = new NuttyGame(level, this);
        initialize(currentGame, config);
    }

    private void dismissDialog() {
        if (currentGame != null) currentGame.dismissDialog();
    }

    /**
     * Starts a new instance of this activity for the given level and finishes this one; the flag
     * is set first so the later onPause and onDestroy skip their ad calls, since the ad is paused
     * and destroyed here.
     */
    public void startNextLevel(Level level) {
        restartActivity = true;
        rewardedVideoAd.pause(this);
        rewardedVideoAd.destroy(this);
        Intent intent = AndroidLauncher.newIntent(this, level);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad only when startNextLevel has not already done so.
        if(!restartActivity) {
            rewardedVideoAd.destroy(this);
        }
        MainThreadBus.getInstance().unregister(this);
        dismissDialog();
        super.onDestroy();
    }
}
