/*
 * Base for dialogs that offer a rewarded video. Each install is placed once, at random, in a
 * blocked or normal group, and the group sets the starting layout and whether the menu is locked.
 * Subclasses supply the ad placement, the menu and how their own buttons react to blocking. The
 * single and double coin buttons both end the blocked state. The single choice posts
 * RewardedVideoStatusChanged so subclasses re-check the offer, and isRewardedVideoAvailable turns
 * false from then on.
 */
package com.jalsario.catapult.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.R;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.RemoteConfig;
import com.jalsario.catapult.view.MenuView;

public abstract class RewardedVideoDialog extends BaseDialog {

    protected AndroidLauncher activity;

    /**
     * Set by either coin choice; afterwards isRewardedVideoAvailable always reports false for this
     * dialog.
     */
    private boolean disabledVideo;
    private static final String PREF_IS_USER_TYPE_BLOCKED = "isUserTypeBlocked";

    @BindView(R.id.parentLayout)
    View parentLayout;

    @BindView(R.id.typeNormal)
    View typeNormal;

    @BindView(R.id.typeBlocked)
    View typeBlocked;

    @BindView(R.id.doubleCoinsCount)
    TextView doubleCoinsButton;

    @BindView(R.id.singleCoinsCount)
    TextView singleCoinsCount;

    /**
     * The group is drawn once and stored in default preferences, so later calls return the same
     * answer. Example: with a remote percentage of 30, a draw in [0, 100) below 30 stores true,
     * logged as "New". Roughly 30 in 100 installs get the blocked group.
     */
    public static boolean isUserBlocked(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.contains(PREF_IS_USER_TYPE_BLOCKED)) {
            return sharedPreferences.getBoolean(PREF_IS_USER_TYPE_BLOCKED, false);
        } else {
            final boolean selectNewType = Math.random() * 100 < RemoteConfig.getInstance().getNewDialogsPercentage();
            Analytics.logEvent("AdsDialogs", "Select " + (selectNewType ? "New" : "Old"));
            sharedPreferences.edit().putBoolean(PREF_IS_USER_TYPE_BLOCKED, selectNewType).apply();
            return selectNewType;
        }
    }

    private boolean isUserBlocked() {
        return isUserBlocked(getContext());
    }

    /**
     * Placement id passed to the video request and attached to analytics events.
     */
    protected abstract String getAdId();

    protected abstract MenuView getMenu();

    /**
     * Called whenever the menu's blocked state changes, so subclasses can lock or unlock their own
     * controls to match.
     */
    protected abstract void updateBlockedButtons();

    RewardedVideoDialog(AndroidLauncher activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The menu is blocked first and subclass buttons follow, before the layout is chosen.
        getMenu().setBlocked(isUserBlocked());
        updateBlockedButtons();

        // The blocked group hides the normal panel and clears the frame background; the normal
        // group keeps the framed layout.
        if (isUserBlocked()) {
            typeNormal.setVisibility(View.GONE);
            typeBlocked.setVisibility(View.VISIBLE);
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            typeNormal.setVisibility(View.VISIBLE);
            typeBlocked.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.frame_bg);
        }
    }

    void blinkButtons() {
        // Fades the blocked panel to half opacity and back in 150 ms, repeating twice, to draw the
        // eye to it.
        ViewAnimator.animate(typeBlocked)
                .alpha(1F, 0.5F, 1F)
                .duration(150)
                .interpolator(new LinearInterpolator())
                .repeatCount(2)
                .start();
    }

    /**
     * Logs availability twice: once per placement, and once split by the user's group.
     */
    void logAvailable() {
        Analytics.logEvent("AdsNew", "Rewarded Available", new Analytics.Params("place", getAdId()));
        Analytics.logEvent("AdsDialogs", "Rewarded Available " + (isUserBlocked() ? "New" : "Old"),
                new Analytics.Params("place", getAdId()));
    }

    void logNotAvailable() {
        Analytics.logEvent("AdsNew", "Rewarded Not Available", new Analytics.Params("place", getAdId()));
        Analytics.logEvent("AdsDialogs", "Rewarded Not Available " + (isUserBlocked() ? "New" : "Old"),
                new Analytics.Params("place", getAdId()));
    }

    @OnClick(R.id.singleCoinsButton)
    void singleCoinsButtonClick(View v) {
        disabledVideo = true;
        typeNormal.setVisibility(View.VISIBLE);
        typeBlocked.setVisibility(View.GONE);
        parentLayout.setBackgroundResource(R.drawable.frame_bg);

        getMenu().setBlocked(false);
        updateBlockedButtons();

        MainThreadBus.getInstance().post(new RewardedVideoStatusChanged());
    }

    @OnClick(R.id.doubleCoinsButton)
    void doubleCoinsButtonClick(View v) {
        disabledVideo = true;
        activity.showRewardedVideo(getAdId());
    }

    boolean isRewardedVideoAvailable() {
        // True only while no coin choice was made and the activity reports a video ready.
        return !disabledVideo && activity.isRewardedVideoAvailable();
    }
}
