/*
 * Shows the result of a failed level. On creation it plays the fail sound, shows the level number
 * and the coin reward, credits the coins and sets three badge dots: upgrades, achievement rewards
 * and skill points. The reward button posts ShowRewardVideoEvent on MainThreadBus, and
 * RewardVideoEndedEvent then hides the button and shows the doubled figure. UpdateDialogUiEvent
 * recomputes all three dots. Retry relaunches the same level; the other buttons and the back key
 * go through openShopActivity, which picks a shop tab, stops the music and finishes the hosting
 * activity.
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
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.ShowRewardVideoEvent;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.fragment.CatapultShopFragment;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.utils.SoundUtils.SOUND;
import com.squareup.otto.Subscribe;

public class FailDialog extends BaseDialog {

    private Activity activity;
    /**
     * The failed level: its number is shown, put into the retry intent and used in the analytics
     * label.
     */
    private Level level;
    /**
     * Base reward, credited once in onCreate and shown doubled after a reward video.
     */
    private int coinsAmount;

    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;

    @BindView(R.id.coins)
    TextView coins;

    /**
     * Caption set to your_reward on creation and to doubled_reward once a video ends.
     */
    @BindView(R.id.text_watch_video)
    TextView text_watchVideo;

    @BindView(R.id.level)
    AppCompatTextView levelNumber;

    @BindView(R.id.dotIndicator)
    View dotIndicator;

    /**
     * Visible only while PlayServicesProvider.isRewardAvailable returns true.
     */
    @BindView(R.id.dotAchievementIndicator)
    View dotAchievementIndicator;

    /**
     * Visible only while LevelHelper reports more than zero skill points.
     */
    @BindView(R.id.dotSkillIndicator)
    View dotSkillIndicator;

    public FailDialog(Activity activity, Level level, int coinsAmount) {
        super(activity);
        this.activity = activity;
        this.level = level;
        this.coinsAmount = coinsAmount;
    }

    @Subscribe
    public void videoEnded(RewardVideoEndedEvent rewardVideoEvent) {
        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setText(R.string.doubled_reward);

        int coins2x = coinsAmount * 2;
        coins.setText("+" + coins2x);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SOUND.FAIL_DIALOG);

        coins.setText("+" + coinsAmount);
        // The label is the level string, a space and the number: with "Level" as the string and
        // level 7 it reads "Level 7".
        levelNumber.setText(activity.getString(R.string.level) + " " + level.getLevel());
        // The caption is set here because videoEnded later replaces it.
        text_watchVideo.setText(R.string.your_reward);

        // Set coins
        DataManager.getInstance().addCoins(coinsAmount);
        PreferenceUtils.getInstance().setCoins(coinsAmount);
        // The three dots are evaluated after the coin writes, each from its own source.
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);

        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_level_failed;
    }

    @OnClick(R.id.btn_2x_coins)
    void reward() {
        // No analytics event is logged before the video is requested.
        MainThreadBus.getInstance().post(new ShowRewardVideoEvent());
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        Analytics.logEvent("Game", "Restart_skills_items level " + level.getLevel());
        activity.startActivity(AndroidLauncher.newIntent(activity, level));
        activity.finish();
        SoundUtils.playSound(App.getInstance(), SOUND.BUTTON_CLICK);
    }

    @OnClick(R.id.btn_map)
    void mapClick() {
        SoundUtils.playSound(activity, SOUND.BUTTON_CLICK);
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.stopBackgroundSound();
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

    @Subscribe
    public void updateUi(UpdateDialogUiEvent updateDialogUiEvent){
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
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
     * Uses the same CLEAR_TOP with SINGLE_TOP launch to reuse an existing ShopActivity. The music
     * stops after startActivity and no analytics event is logged. finish closes the activity that
     * hosts this dialog.
     */
    private void openShopActivity(int position) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("case", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        SoundUtils.stopBackgroundSound();
        activity.finish();
    }

    @OnClick(R.id.btn_back)
    void back() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    @Override
    public void onBackPressed() {
        AppBackgroundHelper.getInstance().setGame(false);
        super.onBackPressed();
        openShopActivity(1);
    }
}
