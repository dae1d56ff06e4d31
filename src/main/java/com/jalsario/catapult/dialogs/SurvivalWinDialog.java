/*
 * Shows the end-of-survival result, meaning the monsters killed and the coins earned, plus an
 * optional rewarded-video offer for a larger coin amount. onCreate credits the base coins at once,
 * sends the monster count to the leaderboard, and calls updateRewardedButton to choose between
 * showing the video button and dropping into the unblocked state. Later changes come as Otto bus
 * events: a status change re-checks the button, a finished video shows the bigger reward and
 * passes it to the listener, and menu or retry events leave for MainActivity or restart the game.
 * The menu's blocked flag gates the score and retry buttons through updateBlockedButtons.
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
import com.jalsario.catapult.events.MenuClickEvent;
import com.jalsario.catapult.events.RetryLevelEvent;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;
import com.squareup.otto.Subscribe;

public class SurvivalWinDialog extends RewardedVideoDialog {

    /**
     * Ad placement id passed to showRewardedVideo and also returned by getAdId, so both name the
     * same placement.
     */
    private static final String ADS_ID = "SurvivalWin";

    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;
    @BindView(R.id.coins)
    TextView coinsN;
    @BindView(R.id.text_watch_video)
    AppCompatTextView text_watchVideo;
    @BindView(R.id.menu)
    MenuView menu;
    @BindView(R.id.amount_money)
    OutlinedTextView rewardAmount;
    @BindView(R.id.btn_score)
    View btnScore;
    @BindView(R.id.btn_score_tint)
    View btnScoreTint;
    @BindView(R.id.btn_retry)
    View btnRetry;
    @BindView(R.id.btn_retry_tint)
    View btnRetryTint;

    /**
     * Fixed at construction. monsters is displayed and sent to the leaderboard; coins is the base
     * reward credited in onCreate, and a value of zero or less suppresses the video offer.
     */
    private final int monsters;
    private final int coins;

    /**
     * Boosted amount computed in onCreate from DataManager.getRewardedCoins(coins). It stays 0
     * until onCreate has run, so videoEnded depends on onCreate coming first.
     */
    private int increasedReward;
    /**
     * Receives increasedReward when the video ends. It is dereferenced without a null check, so it
     * must be non-null whenever a video can finish.
     */
    private OnCoinsUpdateListener onCoinsUpdateListener;

    @BindView(R.id.text_points)
    TextView monsters_amount;

    public SurvivalWinDialog(AndroidLauncher activity, int monsters, int coins, OnCoinsUpdateListener onCoinsUpdateListener) {
        super(activity);
        this.monsters = monsters;
        this.coins = coins;
        this.onCoinsUpdateListener = onCoinsUpdateListener;
    }

    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        typeNormal.setVisibility(View.VISIBLE);
        typeBlocked.setVisibility(View.GONE);
        parentLayout.setBackgroundResource(R.drawable.frame_bg);
        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setVisibility(View.VISIBLE);
        text_watchVideo.setText(R.string.your_reward);
        coinsN.setText("+" + increasedReward);

        menu.updateStats();
        menu.setBlocked(false);
        updateBlockedButtons();
        onCoinsUpdateListener.onCoinsUpdated(increasedReward);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_survival_win;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The background music stops before the win sound plays, so the two do not overlap.
        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SoundUtils.SOUND.WIN_DIALOG);

        monsters_amount.setText(String.valueOf(monsters));

        // The plain and boosted amounts appear together. For example, with coins = 50 the labels
        // read "+50", and the video button shows whatever getRewardedCoins(50) returns.
        coinsN.setText("+" + coins);
        singleCoinsCount.setText("+" + coins);
        increasedReward = DataManager.getInstance().getRewardedCoins(coins);
        rewardAmount.setText(String.valueOf(increasedReward));
        doubleCoinsButton.setText(String.valueOf(increasedReward));

        PlayServicesProvider.getInstance().updateLeaderboard(activity, monsters);
        menu.setOnTabListener(new MenuView.OnTabListener() {
            @Override
            public void onTabSelected(int tabId) {
                // The tab id is mapped to an ad type for the interstitial. openMenu later maps a
                // MenuClickEvent's ad type back to a menu id.
                activity.showInterstitial(DataManager.getInstance().getAdTypeForMenuClick(tabId));
            }

            @Override
            public void onBlockedClicked() {
                blinkButtons();
            }
        });

        // The base coins are credited once, before updateStats, so the menu shows the new balance.
        DataManager.getInstance().addCoins(coins);
        menu.updateStats();

        // Passing true logs availability once, at creation. The later calls from videoLoaded pass
        // false, so the result is not logged again on each status change.
        updateRewardedButton(true);
    }

    @Override
    protected void updateBlockedButtons() {
        if (menu.isBlocked()) {
            btnScoreTint.setVisibility(View.VISIBLE);
            btnScoreTint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blinkButtons();
                }
            });
            btnScore.setEnabled(false);

            btnRetryTint.setVisibility(View.VISIBLE);
            btnRetryTint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blinkButtons();
                }
            });
            btnRetry.setEnabled(false);
        } else {
            btnScoreTint.setVisibility(View.GONE);
            btnScoreTint.setOnClickListener(null);
            btnScore.setEnabled(true);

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
     * The video is offered only when one is available and coins > 0. Otherwise the reward text is
     * shown and the dialog is forced into its unblocked state. For example, with coins = 0 the
     * button stays hidden even when a video is ready.
     */
    private void updateRewardedButton(boolean logResults) {
        if (isRewardedVideoAvailable() && (coins > 0)) {
            rewardBtn.setVisibility(View.VISIBLE);
            text_watchVideo.setVisibility(View.GONE);
            if (logResults) {
                logAvailable();
            }
        } else {
            rewardBtn.setVisibility(View.GONE);
            text_watchVideo.setVisibility(View.VISIBLE);
            text_watchVideo.setText(R.string.your_reward);
            if (logResults) {
                logNotAvailable();
            }

            typeNormal.setVisibility(View.VISIBLE);
            typeBlocked.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.frame_bg);
            menu.setBlocked(false);
            updateBlockedButtons();
        }
    }

    /**
     * Clears AppBackgroundHelper's game flag before opening MainActivity on the chosen tab.
     */
    private void menuTabSelected(int tabId) {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(tabId);
    }

    @Subscribe
    public void updateUi(UpdateDialogUiEvent event) {
        menu.updateStats();
    }

    @OnClick(R.id.btn_2x_coins)
    void reward() {
        // The reward is not paid here. It arrives later through RewardVideoEndedEvent in
        // videoEnded.
        activity.showRewardedVideo(ADS_ID);
    }

    @Override
    public MenuView getMenu() {
        return menu;
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        activity.showInterstitial(27);
    }

    private void openShopActivity(int tabId) {
        Analytics.logEvent("Game", "Finished survival");
        Intent homeIntent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on the back stack instead of
        // stacking a new one. The tab goes in the "case" extra, and the game activity then
        // finishes.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.putExtra("case", tabId);
        activity.startActivity(homeIntent);
        activity.finish();
    }

    @OnClick(R.id.btn_score)
    void showLeaderBoard() {
        // The login-needed flag is set before the leaderboard request.
        PlayServicesProvider.getInstance().setNeedLogin(true);
        PlayServicesProvider.getInstance().showLeaderboard(activity);
    }

    @Override
    public void onBackPressed() {
        menu.openTab(0);
    }

    private void retryGame() {
        Analytics.logEvent("Game", "Restart survival mode");
        // startNextLevel is called with null to begin a fresh survival run.
        activity.startNextLevel(null);
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @Subscribe
    public void retry(RetryLevelEvent event) {
        retryGame();
    }

    @Subscribe
    public void openMenu(MenuClickEvent event) {
        // The event carries an ad type, which DataManager converts back into a menu tab id.
        menuTabSelected(DataManager.getInstance().getMenuIdFromAdType(event.getBtn_type()));
    }

    @Override
    protected String getAdId() {
        return ADS_ID;
    }
}
