/*
 * Shown when a campaign level is lost: it credits the base coin reward on creation, offers a
 * rewarded video for a larger amount, and leads either to a retry or to the shop menu. It builds
 * on RewardedVideoDialog, using that class's views and video availability check, and reacts to
 * Otto bus events. Video status changes toggle the reward button, and a finished video shows the
 * larger reward and reports it to OnCoinsUpdateListener. Retry and menu events restart the level
 * or open MainActivity. While the menu is blocked, a tint covers the retry button and blinks the
 * buttons when tapped.
 */
package com.jalsario.catapult.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.events.MenuClickEvent;
import com.jalsario.catapult.events.RetryLevelEvent;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;
import com.squareup.otto.Subscribe;

public class CampaignFailDialog extends RewardedVideoDialog {

    /**
     * Placement id passed to showRewardedVideo and returned from getAdId.
     */
    private static final String ADS_ID = "CampaignFail";

    @BindView(R.id.text_watch_video)
    TextView text_watchVideo;

    @BindView(R.id.menu)
    MenuView menu;

    @BindView(R.id.level)
    AppCompatTextView levelNumber;

    @BindView(R.id.amount_money)
    OutlinedTextView rewardAmount;

    @BindView(R.id.btn_retry)
    View btnRetry;

    @BindView(R.id.btn_retry_tint)
    View btnRetryTint;

    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;

    @BindView(R.id.coins)
    TextView coins;

    private Level level;
    /**
     * coinsAmount is the base reward from the caller; increasedReward is set in onCreate from
     * DataManager.getRewardedCoins.
     */
    private int coinsAmount;
    private int increasedReward;
    private OnCoinsUpdateListener onCoinsUpdateListener;

    public CampaignFailDialog(AndroidLauncher context, Level level, int coinsAmount, OnCoinsUpdateListener onCoinsUpdateListener) {
        super(context);

        this.level = level;
        this.coinsAmount = coinsAmount;
        this.onCoinsUpdateListener = onCoinsUpdateListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_campaign_fail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Background music is stopped before the fail sound plays.
        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SoundUtils.SOUND.FAIL_DIALOG);

        coins.setText("+" + coinsAmount);
        singleCoinsCount.setText("+" + coinsAmount);
        levelNumber.setText(activity.getString(R.string.level) + " " + level.getLevel());
        text_watchVideo.setVisibility(View.GONE);

        // The larger amount shown on the video button is derived by DataManager from the base
        // reward.
        increasedReward = DataManager.getInstance().getRewardedCoins(coinsAmount);

        rewardAmount.setText(String.valueOf(increasedReward));
        doubleCoinsButton.setText(String.valueOf(increasedReward));

        menu.setOnTabListener(new MenuView.OnTabListener() {
            @Override
            public void onTabSelected(int idx) {
                activity.showInterstitial(DataManager.getInstance().getAdTypeForMenuClick(idx));
            }

            @Override
            public void onBlockedClicked() {
                blinkButtons();
            }
        });

        // The base reward is credited here, once per onCreate and before any video; the menu stats
        // are refreshed afterwards so that they include it.
        DataManager.getInstance().addCoins(coinsAmount);
        menu.updateStats();

        // Passing true logs video availability once at creation; later status events pass false
        // and log nothing.
        updateRewardedButton(true);
    }

    @Override
    protected String getAdId() {
        return ADS_ID;
    }

    @Override
    protected void updateBlockedButtons() {
        // When the menu is blocked, the tint over retry catches taps and blinks the buttons, and
        // retry itself is disabled. Unblocking hides the tint, drops its listener and enables
        // retry again.
        if (menu.isBlocked()) {
            btnRetryTint.setVisibility(View.VISIBLE);
            btnRetryTint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blinkButtons();
                }
            });
            btnRetry.setEnabled(false);
        } else {
            btnRetryTint.setVisibility(View.GONE);
            btnRetryTint.setOnClickListener(null);
            btnRetry.setEnabled(true);
        }
    }

    @Subscribe
    public void videoLoaded(RewardedVideoStatusChanged event) {
        updateRewardedButton(false);
    }

    /**
     * Adds no coins itself: it switches the panel to its normal look, shows increasedReward,
     * unblocks the menu and hands that amount to the listener.
     */
    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        typeNormal.setVisibility(View.VISIBLE);
        typeBlocked.setVisibility(View.GONE);
        parentLayout.setBackgroundResource(R.drawable.frame_bg);
        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setVisibility(View.VISIBLE);
        text_watchVideo.setText(R.string.your_reward);

        coins.setText("+" + increasedReward);
        menu.updateStats();
        menu.setBlocked(false);
        updateBlockedButtons();

        onCoinsUpdateListener.onCoinsUpdated(increasedReward);
    }

    private void updateRewardedButton(boolean forceToLog) {
        // The video button appears only when a video is ready and the base reward is positive.
        // With coinsAmount 0, the else branch always runs, which hides the button and unblocks the
        // menu and the retry button.
        if (isRewardedVideoAvailable() && coinsAmount > 0) {
            rewardBtn.setVisibility(View.VISIBLE);
            text_watchVideo.setVisibility(View.GONE);
            if (forceToLog) {
                logAvailable();
            }
        } else {
            rewardBtn.setVisibility(View.GONE);
            text_watchVideo.setVisibility(View.VISIBLE);
            text_watchVideo.setText(R.string.your_reward);
            if (forceToLog) {
                logNotAvailable();
            }
            typeNormal.setVisibility(View.VISIBLE);
            typeBlocked.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.frame_bg);
            menu.setBlocked(false);
            updateBlockedButtons();
        }
    }

    @Override
    public MenuView getMenu() {
        return menu;
    }

    /**
     * Clears the game flag in AppBackgroundHelper before leaving for MainActivity.
     */
    private void menuTabSelected(int idx) {
        AppBackgroundHelper.getInstance().setGame(false);

        openShopActivity(idx);
    }

    @OnClick(R.id.btn_2x_coins)
    void reward() {
        activity.showRewardedVideo(ADS_ID);
    }

    @Subscribe
    public void updateUi(UpdateDialogUiEvent event) {
        menu.updateStats();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities above it.
     * The "case" extra carries the menu index, and the launcher activity finishes afterwards.
     */
    private void openShopActivity(int idx) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("case", idx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        SoundUtils.stopBackgroundSound();
        activity.finish();
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        // Only shows an interstitial; the level restarts when a RetryLevelEvent arrives, not here.
        activity.showInterstitial(27);
    }

    @Override
    public void onBackPressed() {
        // Back opens menu tab 0 instead of dismissing the dialog.
        menu.openTab(0);
    }

    @Subscribe
    public void retry(RetryLevelEvent event) {
        retryGame();
    }

    private void retryGame() {
        String action = "Restart_new_map_and_shop level " + level.getLevel();
        Analytics.logEvent("Game", action);
        // Passing the same level that was lost restarts it.
        activity.startNextLevel(level);
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @Subscribe
    public void openMenu(MenuClickEvent event) {
        // Maps the event's ad type back to a menu index before opening MainActivity.
        menuTabSelected(DataManager.getInstance().getMenuIdFromAdType(event.getBtn_type()));
    }
}
