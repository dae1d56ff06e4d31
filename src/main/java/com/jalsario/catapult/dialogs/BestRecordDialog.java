/*
 * Shows the result screen after a survival run. When the dialog is created it plays the win sound,
 * shows the monster count and the coin reward, credits the coins and sends the count to the
 * leaderboard. The reward button posts ShowRewardVideoEvent on MainThreadBus. The Otto subscribers
 * then restyle that button, show the doubled figure or refresh the upgrade dot. Every navigation
 * button except retry and the leaderboard, plus the back key, goes through openShopActivity, which
 * finishes the hosting activity.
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
import com.jalsario.catapult.utils.SoundUtils.SOUND;
import com.squareup.otto.Subscribe;

public class BestRecordDialog extends BaseDialog {

    /**
     * Score shown in text_points and submitted to the leaderboard; it is fixed at construction.
     */
    private final int monsters;
    /**
     * Base coin reward: it is credited once in onCreate and shown as coins * 2 after a reward
     * video ends.
     */
    private final int coins;
    @BindView(R.id.text_points)
    TextView monsters_amount;
    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;
    @BindView(R.id.coins)
    TextView coinsN;
    @BindView(R.id.text_watch_video)
    AppCompatTextView text_watchVideo;
    /**
     * Badge that is visible only while CatapultShopFragment.canUpgrade returns true; it is
     * recomputed in onCreate, in videoEnded and on UpdateDialogUiEvent.
     */
    @BindView(R.id.dotIndicator)
    View dotIndicator;
    private final Activity activity;
    /**
     * Read only in onCreate to pick the first button background; later loads arrive through
     * videoLoaded and never update this field.
     */
    private boolean isVideoLoaded;

    /**
     * Only stores the values; all view work waits for onCreate, where the bound views are used.
     */
    public BestRecordDialog(final Activity activity, final int monsters, int coins, boolean isVideoLoaded) {
        super(activity);
        this.activity = activity;
        this.monsters = monsters;
        this.coins = coins;
        this.isVideoLoaded = isVideoLoaded;
    }

    /**
     * Otto subscriber for a finished reward video. It hides the button so it cannot be pressed
     * again, swaps the caption, shows the doubled amount and re-evaluates the upgrade dot.
     */
    @Subscribe
    public void videoEnded(RewardVideoEndedEvent rewardVideoEvent) {
        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setText(R.string.doubled_reward);

        // Display only: for example coins = 25 shows +50, and nothing extra is credited here.
        int coins2x = coins * 2;
        coinsN.setText("+" + coins2x);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void videoLoaded(VideoLoadedEvent videoLoadedEvent) {
        rewardBtn.setBackgroundResource(R.drawable.green_button_2x);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The background music is stopped before the win sound starts, so the two do not overlap.
        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SOUND.WIN_DIALOG);

        monsters_amount.setText(String.valueOf(monsters));

        // grey reward btn while the video is not loaded
        rewardBtn.setBackgroundResource(isVideoLoaded ? R.drawable.green_button_2x : R.drawable.price_button_grey);

        coinsN.setText("+" + coins);

        // The monster count is submitted as the score each time the dialog is created.
        PlayServicesProvider.getInstance().updateLeaderboard(activity, monsters);

        // Set coins
        DataManager.getInstance().addCoins(coins);
        PreferenceUtils.getInstance().setCoins(coins);
        // This check runs after both coin writes, so canUpgrade is evaluated on the state after
        // the reward.
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void updateUi(UpdateDialogUiEvent updateDialogUiEvent) {
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_awesome;
    }

    @OnClick(R.id.btn_2x_coins)
    void reward() {
        Analytics.logEvent("Ads", "Watched video in survival");
        MainThreadBus.getInstance().post(new ShowRewardVideoEvent());
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        Analytics.logEvent("Game", "Restart survival mode");
        activity.startActivity(new Intent(activity, AndroidLauncher.class));
        activity.finish();
        SoundUtils.playSound(App.getInstance(), SOUND.BUTTON_CLICK);
    }

    @OnClick(R.id.btn_map)
    void mapClick() {
        SoundUtils.playSound(activity, SOUND.BUTTON_CLICK);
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

    /**
     * Opens ShopActivity on the tab given by the "case" extra: 0 store, 1 map, 2 catapult, 3 hero,
     * as the click handlers choose. CLEAR_TOP with SINGLE_TOP reuses an existing ShopActivity in
     * the task instead of stacking a new one. finish then closes the activity that hosts this
     * dialog.
     */
    private void openShopActivity(int position) {
        Analytics.logEvent("Game", "Finished survival");
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("case", position);
        activity.startActivity(intent);
        activity.finish();
    }

    @OnClick(R.id.btn_score)
    void showLeaderBoard() {
        // Flags that a login is wanted before requesting the leaderboard; the dialog and the
        // activity stay open.
        PlayServicesProvider.getInstance().setNeedLogin(true);
        PlayServicesProvider.getInstance().showLeaderboard(activity);
    }

    @OnClick(R.id.btn_back)
    void back() {
        Analytics.logEvent("Game", "Finished survival");
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    @Override
    public void onBackPressed() {
        Analytics.logEvent("Game", "Finished survival");
        super.onBackPressed();
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }
}
