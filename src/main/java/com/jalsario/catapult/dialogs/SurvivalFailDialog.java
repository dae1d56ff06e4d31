/*
 * End-of-run dialog for survival mode that shows the monsters killed, the stored record and the
 * coins earned, and offers a rewarded video for a bigger payout. onCreate fills the views, credits
 * the base coins at once and decides whether to offer the video. After that, Otto events drive the
 * dialog: status changes re-check the offer, the end of the video shows the larger reward, and
 * retry or menu events restart the level or leave for MainActivity. While the menu is blocked,
 * tint overlays cover the score and retry buttons.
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
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;
import com.squareup.otto.Subscribe;

public class SurvivalFailDialog extends RewardedVideoDialog {

  private static final String ADS_ID = "SurvivalFail";

  @BindView(R.id.amount_money)
  OutlinedTextView rewardAmount;

  @BindView(R.id.text_points)
  TextView maxScore;

  @BindView(R.id.btn_2x_coins)
  ViewGroup btnreward;

  @BindView(R.id.menu)
  MenuView menu;

  @BindView(R.id.btn_score)
  View btnScore;

  @BindView(R.id.btn_score_tint)
  View btnScoreTint;

  @BindView(R.id.btn_retry)
  View btnRetry;

  @BindView(R.id.btn_retry_tint)
  View btnRetryTint;

  @BindView(R.id.points)
  TextView score;

  @BindView(R.id.coins)
  TextView tv_coins;

  @BindView(R.id.text_watch_video)
  AppCompatTextView text_watchVideo;

  private int monsters;
  private int coins;
  /**
   * The coin amount for a finished rewarded video, computed from coins in onCreate and used again
   * when the video ends.
   */
  private int increasedReward;
  private OnCoinsUpdateListener onCoinsUpdateListener;

  public SurvivalFailDialog(AndroidLauncher context, int monsters, int coins,
                            OnCoinsUpdateListener onCoinsUpdateListener) {
    super(context);

    this.monsters = monsters;
    this.coins = coins;
    this.onCoinsUpdateListener = onCoinsUpdateListener;
  }

  @Subscribe
  public void videoEnded(RewardVideoEndedEvent event) {
    // Leaves the blocked state: it shows the normal layout, unblocks the menu and re-enables the
    // score and retry buttons through updateBlockedButtons.
    typeNormal.setVisibility(View.VISIBLE);
    typeBlocked.setVisibility(View.GONE);
    parentLayout.setBackgroundResource(R.drawable.frame_bg);
    btnreward.setVisibility(View.GONE);
    text_watchVideo.setVisibility(View.VISIBLE);
    text_watchVideo.setText(R.string.your_reward);
    tv_coins.setText("+" + increasedReward);
    menu.updateStats();
    menu.setBlocked(false);
    updateBlockedButtons();
    // The listener receives increasedReward; the base coins were already credited to DataManager
    // in onCreate, and this dialog does not add the reward there itself.
    onCoinsUpdateListener.onCoinsUpdated(increasedReward);
  }

  @Subscribe
  public void updateUi(UpdateDialogUiEvent event) {
    menu.updateStats();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SoundUtils.stopBackgroundSound();

    score.setText(String.valueOf(monsters));
    SoundUtils.playSound(activity, SoundUtils.SOUND.FAIL_DIALOG);
    maxScore.setText(String.valueOf(PreferenceUtils.getInstance().getLastRecord()));
    tv_coins.setText("+" + coins);
    singleCoinsCount.setText("+" + coins);
    increasedReward = DataManager.getInstance().getRewardedCoins(coins);
    rewardAmount.setText(String.valueOf(increasedReward));
    doubleCoinsButton.setText(String.valueOf(increasedReward));

    // Base coins are credited as soon as the dialog is created, whether or not a video is watched
    // later.
    DataManager.getInstance().addCoins(coins);
    menu.updateStats();

    menu.setOnTabListener(new MenuView.OnTabListener() {
      @Override
      public void onTabSelected(int id) {
        activity.showInterstitial(DataManager.getInstance().getAdTypeForMenuClick(id));
      }

      @Override
      public void onBlockedClicked() {
        blinkButtons();
      }
    });

    // Passing true logs the offer's availability once here; later status events re-check the offer
    // without logging.
    updateRewardedButton(true);
  }

  @Override
  protected String getAdId() {
    return ADS_ID;
  }

  @Override
  protected void updateBlockedButtons() {
    // Each tint overlay sits over its button. When the menu is blocked, the overlay is shown and
    // takes clicks to blink the buttons, and the button is disabled; otherwise the overlay is
    // hidden and its listener removed.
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

  private void updateRewardedButton(boolean belog) {
    // No video is offered if none is available or the run earned no coins. For example, coins of 0
    // hides the button even when a video is ready, and the dialog drops to its unblocked layout.
    if (!isRewardedVideoAvailable() || coins <= 0) {
      btnreward.setVisibility(View.GONE);
      text_watchVideo.setVisibility(View.VISIBLE);
      text_watchVideo.setText(R.string.your_reward);
      if (belog) {
        logNotAvailable();
      }
      typeNormal.setVisibility(View.VISIBLE);
      typeBlocked.setVisibility(View.GONE);

      parentLayout.setBackgroundResource(R.drawable.frame_bg);
      menu.setBlocked(false);
      updateBlockedButtons();
    } else {
      btnreward.setVisibility(View.VISIBLE);
      text_watchVideo.setVisibility(View.GONE);
      if (belog) {
        logAvailable();
      }
    }
  }

  private void menuTabSelected(int menuId) {
    // Marks the game as not running before MainActivity is opened and this activity is finished.
    AppBackgroundHelper.getInstance().setGame(false);
    openShopActivity(menuId);
  }

  @OnClick(R.id.btn_2x_coins)
  void reward() {
    activity.showRewardedVideo(ADS_ID);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_survival_fail;
  }

  @Override
  public MenuView getMenu() {
    return menu;
  }

  private void openShopActivity(int adsType) {
    Intent intent = new Intent(activity, MainActivity.class);
    // The menu id travels as the "case" extra. The flags bring an existing MainActivity to the top
    // instead of stacking a new one, and the game activity is then finished.
    intent.putExtra("case", adsType);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
    activity.finish();
  }

  @OnClick(R.id.btn_score)
  void showLeaderBoeard() {
    PlayServicesProvider.getInstance().setNeedLogin(true);
    PlayServicesProvider.getInstance().showLeaderboard(activity);
  }

  @OnClick(R.id.btn_retry)
  void retry() {
    // The click only shows an interstitial; the restart happens in retryGame, which runs when a
    // RetryLevelEvent arrives.
    activity.showInterstitial(27);
  }

  private void retryGame() {
    Analytics.logEvent("Game", "Restart survival mode");
    activity.startNextLevel(null);
    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
  }

  @Override
  public void onBackPressed() {
    // Back does not dismiss the dialog; it opens menu tab 0 instead.
    menu.openTab(0);
  }

  @Subscribe
  public void retry(RetryLevelEvent event) {
    retryGame();
  }

  @Subscribe
  public void openMenu(MenuClickEvent event) {
    // Converts the event's button type back to a menu id before opening MainActivity.
    menuTabSelected(DataManager.getInstance().getMenuIdFromAdType(event.getBtn_type()));
  }
}
