/*
 * Presents the end-of-run result for survival mode: the monster count as the score, the stored
 * last record and the coins earned, which it credits as soon as the dialog is created. The
 * constructor only stores the activity, count, coins and whether a reward video is ready, and
 * onCreate renders them. onCreate also sets the three dot indicators from shop, achievement-reward
 * and skill-point state. Otto events later turn the video button green, refresh the dots, or show
 * the doubled coin amount after a video. Navigation buttons open ShopActivity on a given tab or
 * relaunch the game, finishing the host activity either way.
 */
package com.jalsario.catapult.dialogs;

import android.app.Activity;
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
import com.jalsario.catapult.activity.ShopActivity;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.ShowRewardVideoEvent;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.events.VideoLoadedEvent;
import com.jalsario.catapult.fragment.CatapultShopFragment;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.otto.Subscribe;

public class GameOverDialog extends BaseDialog {

    @BindView(R.id.points)
    TextView score;
    @BindView(R.id.text_points)
    TextView maxScore;
    @BindView(R.id.coins)
    TextView tv_coins;
    @BindView(R.id.btn_2x_coins)
    ViewGroup btnreward;
    @BindView(R.id.text_watch_video)
    AppCompatTextView text_watchVideo;
    @BindView(R.id.dotIndicator)
    View dotIndicator;

    @BindView(R.id.dotAchievementIndicator)
    View dotAchievementIndicator;

    @BindView(R.id.dotSkillIndicator)
    View dotSkillIndicator;
    /**
     * Number of monsters, shown as the score; set only by the constructor.
     */
    private int monsters;
    private Activity activity;
    /**
     * Coins earned this run; credited once in onCreate and doubled only for display in videoEnded.
     */
    private int coins;
    /**
     * Whether a reward video was ready at construction; videoLoaded can later turn the button
     * green without changing this flag.
     */
    private boolean isVideoLoaded;

    public GameOverDialog(Activity context, int monsters, int coins, boolean isVideoLoaded) {
        super(context);
        activity = context;
        this.monsters = monsters;
        this.coins = coins;
        this.isVideoLoaded = isVideoLoaded;
    }

    /**
     * Otto handler for the end of the reward video: hides the 2x button and shows twice the earned
     * amount, e.g. coins 15 shows "+30". Only the text changes here, no coins are added, and only
     * the shop dot is refreshed.
     */
    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        btnreward.setVisibility(View.GONE);
        text_watchVideo.setText(R.string.doubled_reward);
        int doubleCoins = 2 * coins;
        tv_coins.setText("+" + doubleCoins);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Recomputes all three dots from current state, e.g. zero skill points hides dotSkillIndicator
     * and an affordable upgrade shows dotIndicator.
     */
    @Subscribe
    public void updateUi(UpdateDialogUiEvent updateDialogUiEvent){
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundUtils.stopBackgroundSound();
        score.setText(String.valueOf(monsters));
        // Grey means no video was ready when the dialog opened; videoLoaded switches it to green
        // later.
        btnreward.setBackgroundResource(isVideoLoaded ? R.drawable.green_button_2x : R.drawable.price_button_grey);
        SoundUtils.playSound(activity, SoundUtils.SOUND.FAIL_DIALOG);
        // Shows the stored last record; this dialog never writes it.
        maxScore.setText(String.valueOf(PreferenceUtils.getInstance().getLastRecord()));
        tv_coins.setText("+" + coins);
        // Coins are credited here, before any reward video, and also passed to PreferenceUtils;
        // videoEnded afterwards changes only the label.
        DataManager.getInstance().addCoins(coins);
        PreferenceUtils.getInstance().setCoins(coins);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void videoLoaded(VideoLoadedEvent videoLoadedEvent) {
        btnreward.setBackgroundResource(R.drawable.green_button_2x);
    }

    /**
     * Logs and posts ShowRewardVideoEvent on the main-thread bus; it is posted even while the
     * button is grey.
     */
    @OnClick(R.id.btn_2x_coins)
    void reward() {
        Analytics.logEvent("Ads", "Watched video in survival");
        MainThreadBus.getInstance().post(new ShowRewardVideoEvent());
    }

    /**
     * Map, back and system back all open shop tab 1; among the shop paths only this one plays a
     * click sound.
     */
    @OnClick(R.id.btn_map)
    void mapClick() {
        SoundUtils.playSound(activity,SoundUtils.SOUND.BUTTON_CLICK);
        // Clears the in-game flag before leaving, as every shop path in this dialog does.
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    @OnClick(R.id.btn_catapult)
    void catapultClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(2);
    }

    @OnClick(R.id.btn_hero)
    void heroClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(3);
    }

    @OnClick(R.id.btn_store)
    void storeClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(0);
    }

    @OnClick(R.id.btn_achievements)
    void achievementsClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(5);
    }

    /**
     * Opens ShopActivity with the tab index in the "case" extra (0 store, 1 map, 2 catapult, 3
     * hero, 5 achievements, as the click handlers pass them), then finishes the host activity.
     */
    private void openShopActivity(int position){
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("case", position);
        // CLEAR_TOP with SINGLE_TOP reuses a ShopActivity already in the task, delivering the
        // intent to it and dropping the activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Raises the provider's need-login flag first, then asks it to show the leaderboard over the
     * host activity.
     */
    @OnClick(R.id.btn_score)
    void showLeaderBoeard() {
        PlayServicesProvider.getInstance().setNeedLogin(true);
        PlayServicesProvider.getInstance().showLeaderboard(activity);
    }

    /**
     * Restarts by launching AndroidLauncher with no extras and finishing the host; the click sound
     * uses the application context because the activity is already finishing.
     */
    @OnClick(R.id.btn_retry)
    void retry() {
        Analytics.logEvent("Game", "Restart survival mode");
        activity.startActivity(new Intent(activity, AndroidLauncher.class));
        activity.finish();
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @OnClick(R.id.btn_back)
    void back() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    /**
     * The dialog's own back handling runs first (it cancels the dialog when cancelable), then the
     * same shop tab 1 route as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_game_over;
    }
}
